/*
 * Shows the offline map areas stored in ObjectBox, mirrors live download progress and status from
 * OfflineDownloadManager, deletes an area's files and record behind a progress dialog, and imports
 * tile zip archives found in the map directory. The `datas` list is the single source for the
 * adapter, and every structural change to it is made on the main thread. Download callbacks go
 * through concurrent maps keyed by area name. Delete and scan share the one `alertDialog` slot.
 * onCreated registers the listener and loads rows, onResume reloads them, and onDestroy
 * unregisters first, then pauses downloads and writes a snapshot.
 */
package com.tellavik.bigdevice.activity

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.adapter.AdapterMapManger
import com.tellavik.bigdevice.box.BoxManager
import com.tellavik.bigdevice.const_.Const
import com.tellavik.bigdevice.databinding.ActivityMapManagerBinding
import com.tellavik.bigdevice.entity.EventOfflineMapDeleted
import com.tellavik.bigdevice.entity.OfflineMapInfo
import com.tellavik.bigdevice.entity.OfflineMapInfo_
import com.tellavik.bigdevice.map.getMapDir
import com.tellavik.bigdevice.utils.OfflineDownloadManager
import com.tellavik.bigdevice.utils.OfflineDownloadManager.Status
import com.tellavik.common.base.BaseActivity
import com.tellavik.common.ktx.buildIntent
import com.tellavik.common.ktx.postEvent
import com.tellavik.common.ktx.showAlertDialog
import com.tellavik.common.ktx.showToast
import com.tellavik.common.utils.KeyConstant
import com.tellavik.common.utils.LogUtil
import io.objectbox.query.QueryBuilder
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import kotlin.math.abs
import kotlin.math.atan
import kotlin.math.exp
import kotlin.math.pow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

/**
 * Acts as the ProgressListener for OfflineDownloadManager. onProgress is documented as running off
 * the main thread, so every adapter update here is posted to Main with runOnUiThread or
 * withContext.
 */
class MapManagerActivity : BaseActivity(),
    OfflineDownloadManager.ProgressListener {
    /**
     * Assigned in onCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityMapManagerBinding

    // 离线地图列表数据
    var datas = ArrayList<OfflineMapInfo>()

    // 离线地图列表适配器
    var adapterMapManger: AdapterMapManger? = null

    // 删除loading弹窗
    var alertDialog: AlertDialog? = null

    // 删除进度的UI刷新节流
    private var lastProgressUpdate = 0L
    /**
     * Starts at -1 so the first percentage, even 0, differs from it and is drawn. Together with
     * lastProgressUpdate it lives on the activity, so both values carry over from one deletion to
     * the next.
     */
    private var lastProgressValue = -1

    /**
     * TILE_YIELD_INTERVAL and PROGRESS_UI_DEBOUNCE_MS are used by the zip import as well as by
     * download progress.
     */
    companion object {
        /** 进度周期性保存间隔（30秒），避免频繁写数据库 */
        private const val PROGRESS_SAVE_INTERVAL_MS = 30_000L
        /** 瓦片逐条处理让出阈值，每 8192 条 yield 一次 */
        private const val TILE_YIELD_INTERVAL = 8192
        /**
         * 进度上报 UI 防抖阈值（200ms）。
         */
        private const val PROGRESS_UI_DEBOUNCE_MS = 200L
    }

    // 运行时状态
    val liveProgress = ConcurrentHashMap<String, Long>()
    /**
     * Written by onStatusChanged and handleContinueClick. onProgress reads it to ignore updates
     * once an area is COMPLETED. This map and liveProgress are public, so code outside the class
     * can read them.
     */
    val liveStatus = ConcurrentHashMap<String, Status>()
    private val liveSpeed = ConcurrentHashMap<String, Long>()
    private val liveElapsedTime = ConcurrentHashMap<String, Long>()
    // 正在删除的地区（线程安全）
    private val deletingAreas = ConcurrentHashMap<String, Boolean>()
    // 进度周期性保存记录：areaName → 上次保存的时间戳
    private val lastProgressSaveTime = ConcurrentHashMap<String, Long>()
    // 速度计算相关
    private val lastSpeedCalcTime = ConcurrentHashMap<String, Long>()
    private val lastSpeedCalcCount = ConcurrentHashMap<String, Long>()
    private val downloadStartTime = ConcurrentHashMap<String, Long>()
    // 进度通知节流（200ms）
    private val lastProgressNotifyTime = ConcurrentHashMap<String, Long>()

    override fun getContentLayout(): Int {
        return R.layout.activity_map_manager
    }

    /**
     * The listener is registered before the rows load. A status callback that arrives before
     * binding finds no row (index -1) and is ignored. The refresh icon starts a zip rescan and the
     * back icon finishes the activity.
     */
    override fun onCreated(savedInstanceState: Bundle?) {
        binding = ActivityMapManagerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.titleView.setRightIvRes(R.drawable.ic_baseline_refresh_24) {
            refreshZipData()
        }.setLeftIvRes(R.drawable.ic_back) { finish() }
        OfflineDownloadManager.addListener(this) // 注册 OfflineDownloadManager 的监听器
        loadData()
    }

    private fun loadData() {
        // The ObjectBox read runs on IO, and the rows are handed to ListBinder on Main because
        // binding touches views.
        lifecycleScope.launch(Dispatchers.IO) {
            // 从objectbox中读取下载的离线地图信息
            val listData = BoxManager.getEntity(OfflineMapInfo::class.java)
            withContext(Dispatchers.Main) {
                ListBinder(this@MapManagerActivity, listData).bind()
            }
        }
    }

    override fun setListenerScope() {

    }

    /**
     * This also runs right after the first onCreated, so at startup the rows are read twice: once
     * by loadData and once here.
     */
    override fun onResume() {
        super.onResume()
        // 实时更新数据
        refreshData()
    }

    /**
     * 更新数据
     */
    private fun refreshData() {
        // Clears and refills the same ArrayList instead of assigning a new one, so anything
        // holding this list instance sees the new contents.
        lifecycleScope.launch(Dispatchers.IO) {
            val listData = BoxManager.getEntity(OfflineMapInfo::class.java)
            withContext(Dispatchers.Main) {
                datas.clear()
                datas.addAll(listData)
                adapterMapManger?.notifyDataSetChanged()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // 1. 先取消监听，防止在保存过程中继续收到回调
        OfflineDownloadManager.removeListener(this)

        // 2. 暂停所有下载
        datas.forEach { item ->
            if (OfflineDownloadManager.isDownloading(item.areaName)) {
                OfflineDownloadManager.pauseDownload(item.areaName)
            }
        }

        // 3. 复制 datas（避免在 IO 线程遍历时 datas 被修改）
        val snapshot = ArrayList(datas)

        // 4. 在 IO 线程中批量写盘（使用独立的 CoroutineScope，因为 lifecycleScope 即将被取消）
        CoroutineScope(Dispatchers.IO).launch {
            // A failed save is logged, and the rest of the snapshot is still written.
            // Records already in the database are kept as saved there.
            val savedNames = BoxManager.getEntity(OfflineMapInfo::class.java).map { it.areaName }.toHashSet()
            // Only areas with no stored row are inserted. A row that already exists keeps whatever
            // maybeSaveProgressPeriodic or onStatusChanged last wrote, not the in-memory snapshot.
            snapshot.forEach { item ->
                if (item.areaName in savedNames) return@forEach
                try {
                    BoxManager.putEntity(OfflineMapInfo::class.java, item)
                } catch (e: Exception) {
                    LogUtil.e("onDestroy", "save failed: ${e.message}")
                }
            }
        }
        // 5. 清理内存缓存（避免 Activity 引用泄漏）
        liveProgress.clear()
        liveStatus.clear()
        deletingAreas.clear()
        lastProgressNotifyTime.clear()
        lastProgressSaveTime.clear()

        // 6. 关闭可能打开的弹窗，防止 WindowLeaked
        alertDialog?.dismiss()
        alertDialog = null
    }

    /**
     * 监听下载进度的变化
     * 回调通知
     * **注意：此方法在后台线程被调用，不能直接操作 UI
     */
    override fun onProgress(areaName: String, completedCount: Long, totalCount: Long) {
        // 已完成的地区（COMPLETED状态）不再接收进度更新
        val currentStatus = liveStatus[areaName]
        // Keeps the cached count at its final value when progress callbacks arrive after
        // completion.
        if (currentStatus == Status.COMPLETED) return

        // 1. 更新内存中的进度缓存，供 UI 实时显示百分比。
        liveProgress[areaName] = completedCount
        // 2. 周期性保存进度到数据库（每 30 秒一次）。
        //    进度完成（COMPLETED）会由 onStatusChanged 最终覆盖保存，这里只保中间进度。
        maybeSaveProgressPeriodic(areaName, completedCount)
        // 3. UI 刷新防抖：最小间隔 PROGRESS_UI_DEBOUNCE_MS（200ms）。
        val now = System.currentTimeMillis()
        // The debounce is per area. Example: a notify at t=1000 ms blocks the UI refresh for that
        // area until t=1200, but the cache update and periodic save above still run.
        val lastNotify = lastProgressNotifyTime[areaName] ?: 0L
        if (now - lastNotify < PROGRESS_UI_DEBOUNCE_MS) return
        lastProgressNotifyTime[areaName] = now
        // 4. 定位变更的条目索引，在主线程局部刷新该行，其他列表项不重绘。
        runOnUiThread {
            // The row is looked up by name on the main thread because rows may be removed or
            // replaced between the callback and this block running.
            val idx = datas.indexOfFirst { it.areaName == areaName }
            if (idx >= 0) {
                adapterMapManger?.notifyItemChanged(idx)
            }
        }
    }

    override fun onSpeedUpdated(
        areaName: String,
        speed: Long,
        elapsedSeconds: Long
    ) {
    }

    /**
     * 周期性保存进度：距上次保存超过 PROGRESS_SAVE_INTERVAL_MS（30秒）才写一次数据库。
     * 数据库写入在 IO 线程。
     */
    private fun maybeSaveProgressPeriodic(areaName: String, completedCount: Long) {
        // A missing timestamp defaults to 0, so the first progress for an area saves at once, and
        // later ones save at most every 30 s.
        val now = System.currentTimeMillis()
        val lastSave = lastProgressSaveTime[areaName] ?: 0L
        if (now - lastSave < PROGRESS_SAVE_INTERVAL_MS) return
        // The timestamp is set before the write is launched, so a failed write still waits a full
        // interval before the next attempt.
        lastProgressSaveTime[areaName] = now
        // An area without a row in `datas` is skipped, but its timestamp has already been
        // advanced.
        val item = datas.firstOrNull { it.areaName == areaName } ?: return
        // copy() 创建新对象，避免直接修改 datas 数组中的原对象（线程安全）
        val updated = item.copy(currentCount = completedCount)
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                BoxManager.putEntity(OfflineMapInfo::class.java, updated)
            } catch (e: Exception) {
                LogUtil.e("maybeSaveProgressPeriodic", "$areaName save failed: ${e.message}")
            }
        }
    }

    /**
     * 监听下载状态的变化
     */
    override fun onStatusChanged(areaName: String, status: Status) {
        // 同步更新内存状态
        liveStatus[areaName] = status

        // idx is taken once, on the callback thread. The async branches check idx < datas.size
        // again before using it, because the list can shrink in the meantime.
        val idx = datas.indexOfFirst { it.areaName == areaName }
        if (idx < 0) return

        when (status) {
            Status.COMPLETED -> {
                // 下载真正完成时才更新状态为已完成
                lifecycleScope.launch(Dispatchers.IO) {
                    try {
                        // Changes the shared row object itself, so the in-memory row and the
                        // stored row agree. Example: count 5000 with currentCount 4870 becomes
                        // 4870 → 5000. The empty tileRangeJson is what handleContinueClick
                        // rejects, so the row cannot be resumed afterwards.
                        val item = datas.getOrNull(idx) ?: return@launch
                        item.isComplete = true
                        item.currentCount = item.count  // 下载完成时 currentCount = 总数
                        item.tileRangeJson = ""          // 清空断点续传数据（已完成不需要）
                        BoxManager.putEntity(OfflineMapInfo::class.java, item)

                        withContext(Dispatchers.Main) {
                            if (idx < datas.size) {
                                adapterMapManger?.notifyItemChanged(idx)
                            }
                        }
                    } catch (e: Exception) {
                        LogUtil.e("onStatusChanged", "COMPLETED save failed: ${e.message}")
                    }
                }
            }
            Status.PAUSED -> {
                // Reloads the stored record instead of keeping the in-memory row, so the row picks
                // up whatever was persisted for the pause. The row is replaced only if the name at
                // idx still matches. Otherwise the row is just redrawn.
                lifecycleScope.launch(Dispatchers.IO) {
                    // 从数据库读取暂停时保存的记录
                    val saved = BoxManager.getEntity(OfflineMapInfo::class.java)
                        .firstOrNull { it.areaName == areaName }
                    withContext(Dispatchers.Main) {
                        if (idx < datas.size) {
                            if (saved != null && datas[idx].areaName == areaName) {
                                datas[idx] = saved
                            }
                            adapterMapManger?.notifyItemChanged(idx)
                        }
                    }
                }
            }
            else -> {
                // 其他状态仅更新UI，不更新库里的 isComplete 字段
                runOnUiThread {
                    // 再次查询，防止异步下载期间用户删除了该地区导致数组越界
                    if (idx < datas.size) {
                        // Other statuses only redraw the row; the state shown comes from
                        // liveStatus, which was already written above.
                        adapterMapManger?.notifyItemChanged(idx)
                    }
                }
            }
        }
    }


    /**
     * 处理继续按钮点击事件
     */
    fun handleContinueClick(item: OfflineMapInfo) {
        // Completed rows are ignored. A row without tileRangeJson has no resume data, so the user
        // gets a toast instead of a restart.
        if (item.isComplete) return
        if (item.tileRangeJson.isNullOrEmpty()) {
            showToast(getString(R.string.cannot_resume_download), Gravity.CENTER)
            return
        }
        // The status is set before startDownload so the row redraws as downloading straight away,
        // without waiting for the manager's first callback.
        liveStatus[item.areaName] = Status.DOWNLOADING
        val idx = datas.indexOfFirst { it.areaName == item.areaName }
        adapterMapManger?.notifyItemChanged(idx)
        OfflineDownloadManager.startDownload(item)
    }

    /**
     * 处理暂停按钮点击事件
     */
    fun handlePauseClick(item: OfflineMapInfo) {
        // 暂停下载
        OfflineDownloadManager.pauseDownload(item.areaName)
    }

    /**
     * 处理删除按钮点击事件
     * @param item 要删除的离线地图信息
     * @param position 要删除的条目在列表中的位置
     */
    fun handleDeleteClick(item: OfflineMapInfo, position: Int) {
        // 如果正在下载，先暂停
        if (OfflineDownloadManager.isDownloading(item.areaName)) {
            // Pausing happens before the dialog opens, so no tiles are written while the user
            // decides. Choosing Cancel does not resume the download.
            OfflineDownloadManager.pauseDownload(item.areaName)
        }
        // 给取消按钮设置默认焦点
        val alertDialog = showAlertDialog(getString(R.string.clear_all)) {
            // 执行删除
            deleteLoading(item, position)
        }
        // 确认按钮（-1 代表确定），取消按钮（-2 代表取消）。这里设置默认点击取消
        val btnOk = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
        // 请求焦点：取消按钮在左侧，使用 -2
        val btnCancel: Button = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
        // Cancel gets the default focus, so pressing OK without moving focus closes the dialog
        // without deleting anything.
        btnCancel.requestFocus()
        btnCancel.isSelected = true // Selected 并不等同于焦点，这里只是让按钮呈现选中效果
        // 监听按键 - 焦点方向上下切换
        alertDialog.setOnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    // The dialog always closes. Deletion runs only if the positive button holds
                    // focus. Both this path and the dialog's confirm callback go through
                    // deleteLoading, whose deletingAreas guard stops a second run for the same
                    // area.
                    KeyConstant.KEY_OK -> {
                        alertDialog.dismiss()
                        if(btnOk.isFocused) {
                            deleteLoading(item, position) // OK键的事件
                        }
                    }

                    KeyEvent.KEYCODE_BACK -> {
                        alertDialog.dismiss()
                    }

                    // The volume keys move focus between the two buttons; if neither button has
                    // focus, nothing changes.
                    KeyEvent.KEYCODE_VOLUME_UP,
                    KeyEvent.KEYCODE_VOLUME_DOWN -> {
                        if (btnOk.isFocused) {
                            btnCancel.requestFocus()
                        } else if (btnCancel.isFocused) {
                            btnOk.requestFocus()
                        }
                    }

                }
            }
            true // 这个表示拦截所有操作，不让系统把事件继续传递给下面或者光标
        }
    }

    /**
     * 列表项长按事件
     */
    fun registerLongClickListener() {
        // Shows the same confirm dialog as handleDeleteClick, but it does not pause a running
        // download before asking.
        adapterMapManger?.setOnItemLongClickListener { _, position, model ->
            val alertDialog = showAlertDialog(getString(R.string.clear_all)) {
                // 执行删除
                deleteLoading(model, position)
            }
            // 确认按钮（-1 代表确定），取消按钮（-2 代表取消）。这里设置默认点击取消
            val btnOk = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
            // 请求焦点：取消按钮在左侧，使用 -2
            val btnCancel: Button = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
            btnCancel.requestFocus()
            btnCancel.isSelected = true // Selected 并不等同于焦点，这里只是让按钮呈现选中效果
            // 监听按键 - 焦点方向上下切换
            alertDialog.setOnKeyListener { v, keyCode, event ->
                if (event.action == KeyEvent.ACTION_DOWN) {
                    when (keyCode) {
                        KeyConstant.KEY_OK -> {
                            alertDialog.dismiss()
                            if(btnOk.isFocused) {
                                deleteLoading(model, position) // OK键的事件
                            }
                        }

                        KeyEvent.KEYCODE_BACK -> {
                            alertDialog.dismiss()
                        }
                        KeyEvent.KEYCODE_VOLUME_UP,
                        KeyEvent.KEYCODE_VOLUME_DOWN -> {
                            if (btnOk.isFocused) {
                                btnCancel.requestFocus()
                            } else if (btnCancel.isFocused) {
                                btnOk.requestFocus()
                            }
                        }

                    }
                }
                true // 这个表示拦截所有操作，不让系统把事件继续传递给下面或者光标
            }
            true // 返回 true 表示消费事件
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Opens CompassActivity and still passes the key to super, so the default handling of that
        // key also runs.
        if(keyCode == KeyConstant.KEY_MAP){
            startActivity(buildIntent(CompassActivity::class.java))
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 删除离线地图(显示进度弹窗)
     * @param item 离线地图信息
     * @param position 条目位置
     */
    fun deleteLoading(item: OfflineMapInfo, position: Int) {
        // 使用 putIfAbsent 确保标记的原子性
        val wasAbsent = deletingAreas.putIfAbsent(item.areaName, true) == true
        // putIfAbsent returns the previous value, so `true` here means a deletion for this name is
        // already running. Example: a second confirm for the same area while its files are being
        // removed returns here.
        if (wasAbsent) {
            LogUtil.w("deleteLoading", "Already deleting: ${item.areaName}")
            return
        }
        // 显示弹窗
        val dialogView = View.inflate(activity, R.layout.dialog_loading_delete, null)
        // The `!!` throws if dialog_loading_delete lacks either id.
        val progressBar = dialogView.findViewById<ProgressBar>(R.id.progress_bar)!!
        val progressText = dialogView.findViewById<TextView>(R.id.progress_text)!!
        try {
            // Overwrites the shared alertDialog slot. finishDeletion and handleDeletionError
            // dismiss whatever dialog the slot holds when they run.
            alertDialog = AlertDialog.Builder(activity)
                .setView(dialogView)
                .setCancelable(false)
                .create()
            alertDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            alertDialog?.show()
        } catch (e: Exception) { // 如果 show() 失败，至少要移除标记（否则会永久封锁这个地区）
            LogUtil.e("deleteLoading", "Failed to show dialog: ${e.message}")
            deletingAreas.remove(item.areaName)
            return
        }
        // All file and database work runs on IO, and each progress value is sent to Main. The
        // finally block clears the area's mark on success, on failure and on cancellation, so the
        // area can be deleted again later.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // 1.收集要删除的文件列表
                val filesToDelete = collectFilesToDelete(item)
                // 2.估算总工作量（文件数+目录内部文件数）
                val totalWork = estimateDeletionWork(filesToDelete)
                // 3.执行删除并更新进度
                executeDeletionWithProgress(filesToDelete, totalWork) { progress ->
                    withContext(Dispatchers.Main) {
                        updateDeleteProgress(progressBar, progressText, progress)
                    }
                }
                // 4.从数据库删除记录
                removeFromDatabase(item)
                // 5.删除完成
                withContext(Dispatchers.Main) {
                    // Reached only if removeFromDatabase did not throw, so the row leaves the list
                    // only after its record is gone.
                    finishDeletion(item, position)
                }
            } catch (e: Exception) {
                LogUtil.e("deleteLoading", "Deletion failed: ${e.message}")
                withContext(Dispatchers.Main) {
                    // Files that were removed before the failure stay removed. The list row and
                    // the database record remain unless the database step itself had already
                    // succeeded.
                    handleDeletionError(e)
                }
            } finally {
                deletingAreas.remove(item.areaName)
            }
        }
    }

    /**
     * 收集要删除的文件和目录列表
     * - 所有文件和目录都放进同一个 list，后续在同一套逻辑里处理。
     * - 只收集实际存在的路径。
     */
    private fun collectFilesToDelete(item: OfflineMapInfo): List<File> {
        val files = mutableListOf<File>()
        // If the area directory has no parent, the list comes back empty: nothing on disk is
        // touched, but deleteLoading still removes the database record.
        val parentDir = item.getAreaDir(getMapDir()).parentFile ?: return files // 地区目录的上级目录
        // 目录
        val areaDir = item.getAreaDir(getMapDir())
        if (areaDir.exists()) files.add(areaDir)
        // 相关文件（zip 和各种临时文件）
        listOf(
            "${item.areaName}.zip",
            "${item.areaName}.zip.tmp",
            "${item.areaName}.zip.tmp_new",
            "${item.areaName}.tar.gz"
        ).forEach { name ->
            val f = File(parentDir, name)
            // Archives are looked for next to the area directory under names built from areaName.
            // Example: an area "north" checks north.zip, north.zip.tmp, north.zip.tmp_new and
            // north.tar.gz.
            if (f.exists()) files.add(f)
        }
        LogUtil.d("deleteLoading","Found ${files.size} files/dirs to delete for ${item.areaName}")
        return files
    }

    /**
     * 估算删除操作的总工作量
     * - 文件直接算 1 个单位。
     * - 目录会尝试统计内部文件数量，增加一些异常保护，避免权限或其他问题直接中断整个删除流程。
     * - 最小返回值保证至少为 1，防止后续计算里出现除零。
     */
    private fun estimateDeletionWork(files: List<File>): Int {
        var total = 0
        for (f in files) {
            try {
                // Only the direct children of a directory are counted, not the whole tree.
                // Example: a directory with 12 entries plus one zip gives 13. An empty or
                // unlistable directory counts as 1.
                if (f.isDirectory) {
                    val children = f.listFiles()
                    total += maxOf(children?.size ?: 0, 1)
                    continue
                }
            } catch (e: Exception) { // 权限问题或 IO 错误，按 1 个单位计算但不中断流程
                LogUtil.w("deleteLoading","Failed to estimate work for ${f.path}: ${e.message}")
            }
            total += 1
        }
        return maxOf(total, 1)
    }

    /**
     * 执行删除操作并更新进度
     */
    private suspend fun executeDeletionWithProgress(
        files: List<File>,
        totalWork: Int,
        onProgress: suspend (Int) -> Unit
    ) {
        var completed = 0
        // 逐个删除文件/目录；每删一个就更新一次进度，目录内部不再细粒度更新。
        for (f in files) {
            if (!isActive) return
            try {
                // The work for a directory is measured the same way as in estimateDeletionWork,
                // just before deleting it, so the totals match when nothing changed between the
                // two passes.
                val workDone = if (f.isDirectory) {
                    // 记录目录删除前的工作量（内部文件数）
                    val beforeCount = f.listFiles()?.size ?: 0
                    // 删除目录
                    f.deleteRecursively()
                    // 更新进度为目录原先包含的文件数
                    maxOf(beforeCount, 1)
                } else {
                    f.delete()
                    1
                }
                completed += workDone
                // 每删除完一个文件/目录就刷新一次进度
                // 目录内部文件数计入进度计算
                val percent = (completed * 100 / totalWork).coerceIn(0, 100)
                // onProgress suspends while it switches to Main, so the next file waits until its
                // UI update has been posted.
                onProgress(percent)
            } catch (e: Exception) {
                LogUtil.e("deleteLoading","Failed to delete ${f.path}: ${e.message}")
                // 即使单个文件删除失败，也继续处理其他文件
            }
        }
    }

    /**
     * 更新删除进度（带节流）
     * - 每 300ms 最多刷新一次 UI（或者进度变动超过 5% 时立即刷新），
     *   避免每处理一个小文件就切到主线程更新控件，造成主线程抖动。
     */
    fun updateDeleteProgress(progressBar:ProgressBar?, progressText: TextView?, progress: Int) {
        val now = System.currentTimeMillis()//记录当前时间
        // A value equal to the last one drawn is always skipped.
        if (progress == lastProgressValue) return
        // Otherwise the update is skipped only if it is within 300 ms of the last draw and moves
        // by less than 5 points. Example: 40 drawn at t=0; 42 at t=100 is skipped; 46 at t=150 is
        // drawn because it moved 6 points.
        if (now - lastProgressUpdate < 300 && abs(progress - lastProgressValue) < 5) {
            return
        }
        lastProgressValue = progress
        lastProgressUpdate = now
        try {
            // Both views are nullable and set inside a try, so a failure to update them is only
            // logged.
            progressBar?.progress = progress
            progressText?.text = "${getString(R.string.deleting)} $progress%"
        } catch (e: Exception) {
            LogUtil.w("updateDeleteProgress","UI update failed: ${e.message}")
        }
    }

    /**
     * 从ObjectBox中删除离线地图
     */
    private fun removeFromDatabase(item: OfflineMapInfo) {
        try {
            // Removes every row whose areaName matches exactly, case-sensitive, and returns how
            // many were removed.
            val removed = BoxManager.boxStore
                .boxFor(OfflineMapInfo::class.java)
                .query()
                .equal(OfflineMapInfo_.areaName, item.areaName, QueryBuilder.StringOrder.CASE_SENSITIVE)
                .build()
                .remove()
            // 如果按 areaName 没删到（removed == 0），再尝试用 ID 删一下
            if (removed.toInt() == 0 && item.id > 0) {
                // 如果按 ID 也删不到，写一条日志，方便后面排查数据脏数据问题
                val removedById = BoxManager.boxStore.boxFor(OfflineMapInfo::class.java).remove(item.id)
                // Falls back to removing by id when the name matched nothing and the row has a
                // positive id.
                if (!removedById) {
                    LogUtil.w("removeFromDatabase","Failed to remove by ID: ${item.id}")
                }
            }
            LogUtil.d("removeFromDatabase","Removed $removed records for ${item.areaName}")
        } catch (e: Exception) {
            LogUtil.e("removeFromDatabase","Database removal failed: ${e.message}")
            // Rethrown so deleteLoading skips finishDeletion and shows the error instead.
            throw e
        }
    }

    /**
     * 删除完成
     */
    fun finishDeletion(item: OfflineMapInfo, position: Int) {
        try {
            alertDialog?.dismiss() // 先关闭弹窗，再调整 UI
            alertDialog = null
            // 根据 position（条目位置）先校验，如果不匹配，退而求其次，直接根据名字再找一次。
            if (position >= 0 && position < datas.size) {
                datas.removeAt(position)
                adapterMapManger?.notifyDataSetChanged() // 更新UI
            } else {
                // 双重验证（确保列表索引的准确性）
                val correctIndex = datas.indexOfFirst { it.areaName == item.areaName }
                if (correctIndex >= 0) {
                    datas.removeAt(correctIndex)
                    adapterMapManger?.notifyDataSetChanged()
                }
            }
            // 发送事件通知其他组件可能需要更新刷新
            postEvent(EventOfflineMapDeleted(item.areaName))
            showToast(getString(R.string.done), Gravity.CENTER)
        } catch (e: Exception) {
            // UI 相关异常一般不会影响数据一致性，这里只记日志即可
            LogUtil.e("finishDeletion","UI cleanup failed: ${e.message}")
        }
    }

    /**
     * Scans getMapDir() for .zip files, parses each archive not yet recorded into an
     * OfflineMapInfo, stores it, and appends the new rows to the list. It reuses the delete dialog
     * layout and the shared alertDialog slot.
     */
    private fun refreshZipData() {
        // 1. 显示进度提示
        val dialogView = View.inflate(activity, R.layout.dialog_loading_delete, null)
        val progressBar = dialogView.findViewById<ProgressBar>(R.id.progress_bar)!!
        val progressText = dialogView.findViewById<TextView>(R.id.progress_text)!!
        progressText.text = getString(R.string.scanning)
        try {
            alertDialog = AlertDialog.Builder(activity)
                .setView(dialogView)
                .setCancelable(false)
                .create()
            alertDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            alertDialog?.show()
        } catch (e: Exception) {
            LogUtil.e("refreshZipData", "❌ 显示弹窗失败: ${e.message}")
            return
        }
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                LogUtil.e("refreshZipData", "====== 开始扫描 ======")
                val mapDir = getMapDir()
                LogUtil.e("refreshZipData", "mapDir=${mapDir.absolutePath}, exists=${mapDir.exists()}")
                // A missing map directory closes the dialog without a toast.
                if (!mapDir.exists()) {
                    LogUtil.e("refreshZipData", "❌ mapDir 不存在，终止")
                    withContext(Dispatchers.Main) {
                        alertDialog?.dismiss()
                        alertDialog = null
                    }
                    return@launch
                }
                // 2. 获取数据库已有记录（避免重复导入）
                val existingList = BoxManager.getEntity(OfflineMapInfo::class.java)
                // Names are taken from the database when the scan starts and compared with file
                // names minus ".zip". Example: north.zip matches a stored row named "north" and is
                // skipped.
                val existingNames = existingList.map { it.areaName }.toHashSet()
                LogUtil.e("refreshZipData", "数据库已有 ${existingNames.size} 条记录: $existingNames")

                // 3. 获取所有zip文件
                val zipFiles = mapDir.listFiles { file ->
                    file.isFile && file.extension == "zip" &&
                            !file.name.endsWith(".tmp") &&
                            !file.name.endsWith(".tmp_new")
                }
                // File.listFiles returns null when the path is not a directory or cannot be read.
                if (zipFiles == null) {
                    LogUtil.e("refreshZipData", "❌ listFiles 返回 null，终止")
                    withContext(Dispatchers.Main) {
                        alertDialog?.dismiss()
                        alertDialog = null
                    }
                    return@launch
                }
                LogUtil.e("refreshZipData", "目录下共 ${zipFiles.size} 个 zip 文件:")
                zipFiles.forEach { LogUtil.e("refreshZipData", "  → ${it.name} (${it.length()} bytes)") }

                val newItems = mutableListOf<OfflineMapInfo>()

                zipFiles.forEachIndexed { index, zipFile ->
                    val areaName = zipFile.nameWithoutExtension

                    // ✅ 显示当前进度
                    withContext(Dispatchers.Main) {
                        // The bar moves per file, before the skip checks, so skipped files still
                        // count toward it. Example: with 4 zips it shows 25, 50, 75 and 100.
                        progressBar.progress = (index + 1) * 100 / zipFiles.size
                        progressText.text = "${getString(R.string.scanning)} ${index + 1}/${zipFiles.size} ${zipFile.name}"
                    }

                    // 跳过已存在的
                    if (existingNames.contains(areaName)) {
                        LogUtil.e("refreshZipData", "跳过已有记录: $areaName")
                        return@forEachIndexed
                    }
                    if (zipFile.length() <= 0) {
                        LogUtil.e("refreshZipData", "跳过空文件: ${zipFile.name}")
                        return@forEachIndexed
                    }

                    // 按文件大小估算 entry 数量（至少 100）
                    val estimatedTotalEntries = maxOf((zipFile.length() / 2048).toInt(), 100)
                    LogUtil.e("refreshZipData", "开始解析: ${zipFile.name} (${zipFile.length()} bytes, estimatedEntries≈$estimatedTotalEntries)")

                    // Each file gets its own debounce clock. Because it starts at 0, the first
                    // report for each file is shown.
                    var lastUiUpdateMs = 0L
                    val item = processZipFile(zipFile, areaName, estimatedTotalEntries,
                        onProgress = { processed ->
                            val now = System.currentTimeMillis()
                            if (now - lastUiUpdateMs >= PROGRESS_UI_DEBOUNCE_MS) {
                                lastUiUpdateMs = now
                                withContext(Dispatchers.Main) {
                                    progressText.text = "${getString(R.string.scanning)} ${index + 1}/${zipFiles.size} ${zipFile.name}: $processed"
                                }
                            }
                        }
                    )
                    if (item == null) {
                        LogUtil.e("refreshZipData", "❌ 解析失败，返回 null: ${zipFile.name}")
                        return@forEachIndexed
                    }
                    LogUtil.e("refreshZipData", "✅ 解析成功: $areaName, count=${item.count}, size=${item.sizeStr}")
                    // The row is added before the database write, so if the write fails the row
                    // appears for this session but is gone after the next reload.
                    newItems.add(item)

                    try {
                        BoxManager.putEntity(OfflineMapInfo::class.java, item)
                        LogUtil.e("refreshZipData", "✅ 已存入数据库: $areaName")
                    } catch (e: Exception) {
                        LogUtil.e("refreshZipData", "❌ 存入数据库失败: ${e.message}")
                    }
                }

                LogUtil.e("refreshZipData", "扫描完成，新增 ${newItems.size} 条")

                withContext(Dispatchers.Main) {
                    alertDialog?.dismiss()
                    alertDialog = null
                    // New rows are appended after the existing ones without sorting.
                    datas.addAll(newItems)
                    adapterMapManger?.notifyDataSetChanged()
                    showToast(getString(R.string.done), Gravity.CENTER)
                }

            } catch (e: Exception) {
                // An exception stops the remaining files. Rows already written stay in the
                // database but only appear after the next refreshData, because newItems is
                // discarded.
                LogUtil.e("refreshZipData", "❌ 扫描异常: ${e.message}")
                withContext(Dispatchers.Main) {
                    alertDialog?.dismiss()
                    alertDialog = null
                    showToast("${e.message}", Gravity.CENTER)
                }
            }
        }
    }
    /**
     * 解析zip文件获取离线地图信息
     */
    private suspend fun processZipFile(zipFile: File, areaName: String,
                                       estimatedTotalEntries: Int,
                                       onProgress: suspend (Int) -> Unit): OfflineMapInfo? {
        // Maps each zoom level to its tile range [minX, maxX, minY, maxY].
        val zoomTileCount = mutableMapOf<Int, IntArray>()
        var tileCount = 0L
        var maxZoom = -1
        var totalEntries = 0
        LogUtil.e("refreshZipData", "  打开 ZIP: ${zipFile.name}")
        // Entries are read in order; closeEntry skips each entry's data, so only the names are
        // examined.
        ZipInputStream(zipFile.inputStream()).use { zipInputStream ->
            var entry: ZipEntry?
            while (zipInputStream.nextEntry.also { entry = it } != null) {
                totalEntries++

                if (totalEntries % TILE_YIELD_INTERVAL == 0) yield()
                // Progress is reported every 50 entries, and also when the count reaches the
                // size-based estimate.
                if (totalEntries % 50 == 0 || totalEntries == estimatedTotalEntries) {
                    onProgress(totalEntries)
                }
                if (entry!!.isDirectory) {
                    zipInputStream.closeEntry()
                    continue
                }
                // Tile paths are read as zoom/…/x_y.ext: the first segment is the zoom, and the
                // last segment's stem is split on "_" into x and y. Example: "14/8790_4203.png"
                // gives zoom 14, x 8790, y 4203. Names that fail to parse are skipped silently and
                // not counted.
                val path = entry!!.name
                val parts = path.split("/")
                if (parts.size >= 2) {
                    try {
                        val zoom = parts[0].toInt()
                        val filename = parts.last().substringBefore(".")
                        val coords = filename.split("_")
                        if (coords.size == 2) {
                            val x = coords[0].toInt()
                            val y = coords[1].toInt()
                            // The sentinels make the first tile at a zoom set all four bounds.
                            val range = zoomTileCount.getOrPut(zoom) {
                                intArrayOf(Int.MAX_VALUE, Int.MIN_VALUE, Int.MAX_VALUE, Int.MIN_VALUE)
                            }
                            range[0] = minOf(range[0], x)
                            range[1] = maxOf(range[1], x)
                            range[2] = minOf(range[2], y)
                            range[3] = maxOf(range[3], y)
                            tileCount++
                            if (zoom > maxZoom) maxZoom = zoom
                        }
                    } catch (_: Exception) {
                    }
                }
                zipInputStream.closeEntry()
            }
        }
        LogUtil.e("refreshZipData", "  遍历完成: 总entry=$totalEntries, 有效tile=$tileCount, zoom级别=${zoomTileCount.keys.sorted()}")
        // An archive with no parseable tile produces no row.
        if (tileCount == 0L || maxZoom < 0) {
            LogUtil.e("refreshZipData", "  ❌ 无有效瓦片数据, tileCount=$tileCount, maxZoom=$maxZoom")
            return null
        }
        // Only the range at the highest zoom is used for the bounds.
        val range = zoomTileCount[maxZoom]!!
        val minTileX = range[0].toDouble()
        val maxTileX = range[1].toDouble()
        val minTileY = range[2].toDouble()
        val maxTileY = range[3].toDouble()
        val tlLat = tileYToLat(minTileY, maxZoom)
        val tlLng = tileXToLng(minTileX, maxZoom)
        val trLat = tileYToLat(minTileY, maxZoom)
        // Tile numbers mark a tile's top-left corner, so the right and bottom edges use the next
        // index. Example: zoom 2 with x from 1 to 2 gives west -90 and east (2+1)/4*360-180 = 90.
        val trLng = tileXToLng(maxTileX + 1, maxZoom)
        val blLat = tileYToLat(maxTileY + 1, maxZoom)
        val blLng = tileXToLng(minTileX, maxZoom)
        val brLat = tileYToLat(maxTileY + 1, maxZoom)
        val brLng = tileXToLng(maxTileX + 1, maxZoom)
        // The center is the plain average of the corner degrees, not a midpoint in Mercator space.
        val centerLat = (tlLat + brLat) / 2.0
        val centerLng = (tlLng + brLng) / 2.0
        // The file length is converted to whole KiB by integer division before formatting.
        val sizeStr = Const.getSizeStr(zipFile.length() / 1024)
        LogUtil.e("refreshZipData", "  使用最高zoom=$maxZoom, tile范围=[$minTileX,$minTileY]~[$maxTileX,$maxTileY]")
        LogUtil.e("refreshZipData", "  边界: TL=[$tlLat,$tlLng] BR=[$brLat,$brLng]")
        LogUtil.e("refreshZipData", "  中心: [$centerLat,$centerLng], 总瓦片=$tileCount, 大小=$sizeStr")
        // 四角顺序：左上、右上、右下、左下
        return OfflineMapInfo(
            areaName,
            centerLat,
            centerLng,
            tileCount,
            sizeStr,
            tileCount,
            256,
            tlLat, tlLng,
            trLat, trLng,
            brLat, brLng,
            blLat, blLng,
            true,
            """{"source":"external_import"}"""
        )
    }

    /**
     * Longitude is linear in x. Example: x=0 gives -180, and x=2^z gives 180.
     */
    private fun tileXToLng(x: Double, z: Int): Double = x / 2.0.pow(z) * 360.0 - 180.0
    private fun tileYToLat(y: Double, z: Int): Double {
        // 0.5*(exp(n)-exp(-n)) is sinh(n), so the result is atan(sinh(n)) in degrees. Example: y=0
        // gives about 85.05, and y=2^(z-1) gives n=0, which is latitude 0.
        val n = Math.PI - 2.0 * Math.PI * y / 2.0.pow(z)
        return 180.0 / Math.PI * atan(0.5 * (exp(n) - exp(-n)))
    }

    /**
     * 处理删除错误
     */
    fun handleDeletionError(error: Exception) {
        // Wrapped in a try so a failure to close the dialog or show the toast is only logged.
        try {
            alertDialog?.dismiss()
            alertDialog = null
            showToast("删除失败: ${error.message}", Gravity.CENTER)
            LogUtil.e("deleteLoading", "Deletion error")
        } catch (e: Exception) {
            LogUtil.e("handleDeletionError", "Error handling failed: ${e.message}")
        }
    }

}
