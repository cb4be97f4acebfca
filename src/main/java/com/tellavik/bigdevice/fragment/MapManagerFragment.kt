/*
 * Shows the offline map areas stored in ObjectBox as a list, keeps each row in step with live
 * download callbacks, and lets the user resume, pause or delete an area or import tile zip
 * archives found in the map directories. Download callbacks write into concurrent maps keyed by
 * area name, and those maps are handed to the adapter. updateItemUI compares them with the
 * last-displayed caches and notifies only rows whose status or whole percent changed. The listener
 * is registered in onViewCreated before the delayed loadData builds the adapter, header and rows;
 * onDestroyView unregisters it, pauses running downloads, persists a snapshot of the rows and
 * clears every map. Deletion and zip scanning run on the IO dispatcher of the view lifecycle scope
 * and report progress through a shared loading dialog.
 */
package com.tellavik.bigdevice.fragment

import android.animation.ObjectAnimator
import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.adapter.AdapterMapManger
import com.tellavik.bigdevice.box.BoxManager
import com.tellavik.bigdevice.const_.Const
import com.tellavik.bigdevice.databinding.FragmentMapManagerBinding
import com.tellavik.bigdevice.databinding.HeaderStorageInfoBinding
import com.tellavik.bigdevice.entity.EventOfflineMapDeleted
import com.tellavik.bigdevice.entity.OfflineMapInfo
import com.tellavik.bigdevice.entity.OfflineMapInfo_
import com.tellavik.bigdevice.map.getMapDirsWithSource
import com.tellavik.bigdevice.utils.OfflineDownloadManager
import com.tellavik.bigdevice.utils.StorageUtils
import com.tellavik.common.ktx.postEvent
import com.tellavik.common.ktx.showAlertDialog
import com.tellavik.common.ktx.showToast
import com.tellavik.common.utils.KeyConstant
import com.tellavik.common.utils.LogUtil
import io.objectbox.query.QueryBuilder
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.zip.ZipInputStream
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.pow
import kotlin.math.sinh
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Registers itself with OfflineDownloadManager as a ProgressListener; the callbacks below post to
 * the UI thread with runOnUiThread before touching the adapter, so they are written to cope with
 * being called off the main thread.
 */
class MapManagerFragment : BaseMapFragment(), OfflineDownloadManager.ProgressListener {

    /**
     * Null outside the span from onCreateView to onDestroyView; the binding getter throws if it is
     * read after the view is destroyed.
     */
    private var _binding: FragmentMapManagerBinding? = null
    private val binding get() = _binding!!
    /**
     * Created in setupHeader; updateHeaderInfo uses a safe call, so it does nothing while the
     * header does not exist yet.
     */
    private var headerBinding: HeaderStorageInfoBinding? = null

    /**
     * Built only when the delayed loadData runs, so listener callbacks that arrive earlier find it
     * null and their notify calls are skipped through the safe calls.
     */
    internal var adapterMapManger: AdapterMapManger? = null
    /**
     * One slot shared by the delete progress dialog and the scan dialog: showing either overwrites
     * the reference, and onDestroyView, finishDeletion and handleDeletionError dismiss whatever is
     * stored here.
     */
    internal var alertDialog: AlertDialog? = null
    /**
     * The same list object is handed to the adapter, so rows are removed or reordered in place and
     * then announced to it; lookups elsewhere find a row by areaName rather than keeping an index.
     */
    internal var datas: ArrayList<OfflineMapInfo> = arrayListOf()
    /**
     * Reset to false in onDestroyView, so a recreated view starts as not loaded.
     */
    internal var isDataLoaded = false

    // 实时进度数据 - areaName -> progress (ConcurrentHashMap 遍历安全)
    internal val liveProgress = ConcurrentHashMap<String, Long>()
    // 实时状态数据 - areaName -> status (ConcurrentHashMap 遍历安全)
    internal val liveStatus = ConcurrentHashMap<String, OfflineDownloadManager.Status>()
    // 实时速率数据 - areaName -> speed
    private val liveSpeed = ConcurrentHashMap<String, Long>()
    // 实时耗时数据 - areaName -> elapsedTime (秒)
    private val liveElapsedTime = ConcurrentHashMap<String, Long>()

    /** 正在删除的区域名，防止重复删除 */
    private val deletingAreas = ConcurrentHashMap<String, Boolean>()

    // === 上一次已显示的状态缓存（用于避免不必要的 UI 刷新）===
    // areaName -> lastProgress (0-100)
    internal val lastDisplayedProgress = ConcurrentHashMap<String, Int>()
    // areaName -> lastStatus
    internal val lastDisplayedStatus = ConcurrentHashMap<String, OfflineDownloadManager.Status>()
    // areaName -> lastDisplayedTimeInfo
    private val lastDisplayedTimeInfo = ConcurrentHashMap<String, String>()

    // === 进度节流逻辑 ===
    private val lastProgressSaveTime = ConcurrentHashMap<String, Long>() // 上次保存到数据库时间
    /**
     * One throttle clock shared by onProgress and onSpeedUpdated, so a progress redraw also
     * restarts the window for speed callbacks of the same area, and the other way round.
     */
    private val lastProgressNotifyTime = ConcurrentHashMap<String, Long>() // 上次 UI 刷新时间

    // === 下载耗时统计 ===
    // areaName -> 下载开始时间戳 (用于计算实际下载耗时)
    private val downloadStartTimeMap = ConcurrentHashMap<String, Long>()

    // === 速度计算相关 ===
    // 上次计算速度的时间戳 (用于自己计算速度)
    private val lastSpeedCalcTime = ConcurrentHashMap<String, Long>()
    // 上次计算速度时的已下载数量 (用于自己计算速度)
    private val lastSpeedCalcCount = ConcurrentHashMap<String, Long>()

    private companion object {
        private const val TAG = "MapManagerFragment"
        // updateItemUI redraws a row only when its whole-number percent has moved by at least this
        // much; with 1, every percent step is drawn.
        private const val PROGRESS_CHANGE_THRESHOLD = 1
        // Minimum gap between two throttled redraws of one area; a callback within 1000 ms of the
        // last redraw still stores its value but does not redraw.
        private const val PROGRESS_UI_DEBOUNCE_MS = 1000L

        // 延迟常量
        private const val DELAY_DELETE_COMPLETE = 500L   // 删除完成延迟
        // Wait after onTabResume before the rows are reloaded from the database.
        private const val DELAY_REFRESH = 300L           // tab返回刷新延迟
        private const val DELAY_UPDATE_UI = 100L         // UI更新延迟
        // Delay between onViewCreated and the first loadData call.
        private const val DELAY_LOAD_DATA = 150L         // 首次加载数据延迟

        // 分批处理常量
        private const val TILE_YIELD_INTERVAL = 8192     // 每处理N个瓦片后让出线程，防止长时间占用IO线程
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMapManagerBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Returns the same layout that onCreateView inflates through view binding.
     */
    override fun getContentLayout() = R.layout.fragment_map_manager

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The listener is added before data is loaded, so early callbacks still fill the live
        // maps; updateItemUI ignores an area until datas contains it.
        OfflineDownloadManager.addListener(this)

        view.postDelayed({
            // isAdded and !isDetached skip the load if the fragment was removed during the
            // DELAY_LOAD_DATA wait.
            if (isAdded && !isDetached) {
                loadData()
            }
        }, DELAY_LOAD_DATA)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Unregistered first, so no new callback writes to the maps while they are cleared below.
        OfflineDownloadManager.removeListener(this)

        // 暂停所有下载中的任务
        datas.forEach { item ->
            if (OfflineDownloadManager.isDownloading(item.areaName)) {
                // Only areas present in datas are paused; downloads of areas not in the list are
                // left alone.
                OfflineDownloadManager.pauseDownload(item.areaName)
            }
        }

        // 退出时把当前的 datas 快照全量落盘，保留最终进度
        val snapshot = ArrayList(datas)
        // The copy is taken before datas can change. The write runs in a fresh IO scope because
        // the view lifecycle scope is cancelled as the view is destroyed.
        CoroutineScope(Dispatchers.IO).launch {
            PersistProgressAction(snapshot).run()
        }

        // Per-area state is cleared so a recreated view starts without stale progress, throttle
        // timestamps or display caches.
        liveProgress.clear()
        liveStatus.clear()
        liveSpeed.clear()
        liveElapsedTime.clear()
        deletingAreas.clear()

        // 清理所有缓存映射
        lastProgressNotifyTime.clear()
        lastProgressSaveTime.clear()
        downloadStartTimeMap.clear()
        lastSpeedCalcTime.clear()
        lastSpeedCalcCount.clear()
        lastDisplayedProgress.clear()
        lastDisplayedStatus.clear()
        lastDisplayedTimeInfo.clear()

        // Dismisses any delete or scan dialog that is still open.
        alertDialog?.dismiss()
        alertDialog = null

        _binding = null
        isDataLoaded = false
    }

    // ==================== 监听器 ====================

    override fun onProgress(areaName: String, completedCount: Long, totalCount: Long) {
        // 防止更新已完成的任务
        val existingItem = datas.find { it.areaName == areaName }
        // Completed rows are final: late progress callbacks for them are dropped so they cannot
        // pull the row back below 100%.
        if (existingItem?.isComplete == true) return

        // Covers the gap between the COMPLETED status callback and handleDownloadCompleted setting
        // isComplete on the IO thread.
        if (liveStatus[areaName] == OfflineDownloadManager.Status.COMPLETED) return

        // Stored before throttling, so the latest tile count is kept even when the redraw is
        // skipped.
        liveProgress[areaName] = completedCount

        // 节流：限制 UI 更新频率
        val now = System.currentTimeMillis()
        val lastNotify = lastProgressNotifyTime[areaName] ?: 0L
        // Example: callbacks at 0 ms, 400 ms and 1200 ms redraw at 0 and 1200 only; the count from
        // 400 ms is still stored above.
        if (now - lastNotify < PROGRESS_UI_DEBOUNCE_MS) return

        lastProgressNotifyTime[areaName] = now
        updateItemUI(areaName)
    }

    override fun onStatusChanged(areaName: String, status: OfflineDownloadManager.Status) {
        // Recorded even for areas that are not in datas.
        liveStatus[areaName] = status
        // 更新显示缓存中的状态
        if (status == OfflineDownloadManager.Status.COMPLETED || status == OfflineDownloadManager.Status.PAUSED) {
            // For these two states the display cache is set at once, so a later updateItemUI sees
            // no status change for them; their rows are redrawn through the handlers below.
            lastDisplayedStatus[areaName] = status
        }

        val index = datas.indexOfFirst { it.areaName == areaName }
        // Areas not in the list stop here, after liveStatus has been updated.
        if (index < 0) return

        when (status) {
            OfflineDownloadManager.Status.COMPLETED -> {
                // 使用协程在后台处理完成事件
                handleDownloadCompleted(areaName, index)
            }
            OfflineDownloadManager.Status.PAUSED -> {
                // 使用协程在后台处理暂停事件
                handleDownloadPaused(areaName, index)
            }
            else -> {
                // Other states redraw through updateItemUI, posted to the UI thread.
                activity?.runOnUiThread { updateItemUI(areaName) }
            }
        }
    }

    override fun onSpeedUpdated(areaName: String, speed: Long, elapsedSeconds: Long) {
        // 防止更新已完成的任务
        val existingItem = datas.find { it.areaName == areaName }
        if (existingItem?.isComplete == true) return

        // 保存速度和耗时到内存
        liveSpeed[areaName] = speed
        // elapsedSeconds is kept so handleDownloadCompleted can fall back to it when no start time
        // was recorded.
        liveElapsedTime[areaName] = elapsedSeconds

        // 节流：限制 UI 更新频率（与进度回调共用同一节流时间）
        val now = System.currentTimeMillis()
        val lastNotify = lastProgressNotifyTime[areaName] ?: 0L
        // Because onProgress uses the same timestamps, only the first of either callback in a 1000
        // ms window redraws the row.
        if (now - lastNotify < PROGRESS_UI_DEBOUNCE_MS) return

        lastProgressNotifyTime[areaName] = now
        updateItemUI(areaName)
    }

    // ==================== 状态处理辅助方法 ====================
    /**
     * 处理下载完成事件（在后台线程执行）
     */
    private fun handleDownloadCompleted(areaName: String, idx: Int) {
        // Runs on IO in the view lifecycle scope, so the job is cancelled together with the view.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            try {
                // The index is looked up again by name, since rows may have moved since the
                // callback arrived; getOrNull covers the area having left the list.
                val index = datas.indexOfFirst { it.areaName == areaName }
                val item = datas.getOrNull(index) ?: return@launch

                // Marks the row finished: currentCount is set to count so it reads as 100%, and
                // tileRangeJson is emptied, which makes handleContinueClick refuse to resume it.
                item.isComplete = true
                item.currentCount = item.count
                item.tileRangeJson = ""

                // Prefers the wall time since handleContinueClick recorded a start: started at 10
                // 000 ms and completed at 70 000 ms gives 60 000. Otherwise the last
                // elapsedSeconds is used (45 s gives 45 000 ms); with neither, the stored value
                // stays.
                val startTime = downloadStartTimeMap[areaName]
                if (startTime != null) {
                    item.downloadTime = System.currentTimeMillis() - startTime
                    downloadStartTimeMap.remove(areaName)
                } else {
                    liveElapsedTime[areaName]?.let { elapsed ->
                        item.downloadTime = elapsed * 1000 // 秒转毫秒
                    }
                }

                // All live and throttle entries for the area are dropped, leaving the item's saved
                // fields as the only source of its progress.
                lastSpeedCalcTime.remove(areaName)
                lastSpeedCalcCount.remove(areaName)
                liveSpeed.remove(areaName)
                liveElapsedTime.remove(areaName)
                liveProgress.remove(areaName)
                liveStatus.remove(areaName)
                lastProgressNotifyTime.remove(areaName)
                lastProgressSaveTime.remove(areaName)

                // Setting the cache to 100 and COMPLETED means updateItemUI's complete branch
                // finds nothing left to redraw for this area.
                lastDisplayedProgress[areaName] = 100
                lastDisplayedStatus[areaName] = OfflineDownloadManager.Status.COMPLETED
                lastDisplayedTimeInfo.remove(areaName)

                // Saved on the IO thread before switching to Main for the row update.
                BoxManager.putEntity(OfflineMapInfo::class.java, item)

                withContext(Dispatchers.Main) {
                    // Uses the index found by name above, not the idx passed by the callback.
                    HandleDownloadCompletedUpdate(index, this@MapManagerFragment, item).invoke()
                }
            } catch (e: Exception) {
                LogUtil.e("MapManagerFragment", "handleDownloadCompleted error: ${e.message}")
            }
        }
    }

    /**
     * 处理下载暂停事件（在后台线程执行）
     */
    private fun handleDownloadPaused(areaName: String, idx: Int) {
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            // The pause work runs on IO through HandleDownloadPausedTask, with the index from the
            // callback.
            HandleDownloadPausedTask(areaName, this@MapManagerFragment, idx).invoke()
        }
    }

    // ==================== UI 更新方法 ====================

    /**
     * 优化的UI更新方法，减少不必要的刷新
     */
    private fun updateItemUI(areaName: String) {
        val index = datas.indexOfFirst { it.areaName == areaName }
        // Areas not in the list are ignored.
        if (index < 0 || index >= datas.size) return

        val item = datas[index]
        // A complete row redraws once: the first call after completion sets the cache to COMPLETED
        // and 100 and clears the live data; later calls return without work.
        if (item.isComplete) {
            if (lastDisplayedStatus[areaName] != OfflineDownloadManager.Status.COMPLETED) {
                lastDisplayedStatus[areaName] = OfflineDownloadManager.Status.COMPLETED
                lastDisplayedProgress[areaName] = 100
                liveProgress.remove(areaName)
                liveStatus.remove(areaName)
                liveSpeed.remove(areaName)
                liveElapsedTime.remove(areaName)
                activity?.runOnUiThread { adapterMapManger?.notifyDataItemChanged(index) }
            }
            return
        }

        // Live values take priority over the item's stored ones; with no live status, a row that
        // is not complete is treated as PAUSED.
        val currentProgress = liveProgress[areaName] ?: item.currentCount
        val currentStatus = liveStatus[areaName] ?: run {
            if (item.isComplete) OfflineDownloadManager.Status.COMPLETED
            else OfflineDownloadManager.Status.PAUSED
        }

        // The percent is floored: 2 500 of 10 000 tiles gives 25, and 9 999 of 10 000 gives 99. A
        // count of 0 yields 0 instead of dividing by zero, and coerceIn clamps any overshoot to
        // 100.
        val newProgress = if (item.count > 0) {
            (currentProgress * 100 / item.count).toInt().coerceIn(0, 100)
        } else 0

        // -1 means the row was never drawn, so the first call always counts as a progress change.
        val oldProgress = lastDisplayedProgress[areaName] ?: -1
        val oldStatus = lastDisplayedStatus[areaName]

        val statusChanged = oldStatus != currentStatus
        val progressChanged = kotlin.math.abs(newProgress - oldProgress) >= PROGRESS_CHANGE_THRESHOLD
        // A row showing 100% but not yet COMPLETED redraws on every call that gets this far, until
        // its status changes.
        val isNearCompletion = newProgress == 100 && currentStatus != OfflineDownloadManager.Status.COMPLETED

        if (statusChanged || progressChanged || isNearCompletion) {
            // The caches are updated before the post, so the next call compares against what is
            // about to be drawn.
            lastDisplayedProgress[areaName] = newProgress
            lastDisplayedStatus[areaName] = currentStatus
            activity?.runOnUiThread {
                adapterMapManger?.notifyDataItemChanged(index)
            }
        }
    }

    // ==================== 按钮操作 ====================

    private fun handleContinueClick(item: OfflineMapInfo) {
        // Resuming needs the saved tile range; a null or empty one, such as after
        // handleDownloadCompleted cleared it, shows a toast instead.
        if (item.tileRangeJson.isNullOrEmpty()) {
            showToast(getString(R.string.cannot_resume_download), Gravity.CENTER)
            return
        }

        val areaName = item.areaName

        // Marked DOWNLOADING before startDownload, so the redraw below already shows the running
        // state.
        liveStatus[areaName] = OfflineDownloadManager.Status.DOWNLOADING

        // The start time survives pauses and is removed only on completion or view teardown, so
        // downloadTime spans from the first resume to completion, paused time included.
        if (!downloadStartTimeMap.containsKey(areaName)) {
            downloadStartTimeMap[areaName] = System.currentTimeMillis()
        }

        // A row with no tiles yet starts from clean speed and display state. Otherwise the speed
        // baseline is seeded with the current time and count, for example 3 000 tiles.
        if (item.currentCount <= 0) {
            liveSpeed.remove(areaName)
            liveElapsedTime.remove(areaName)
            lastSpeedCalcTime.remove(areaName)
            lastSpeedCalcCount.remove(areaName)
            lastDisplayedProgress.remove(areaName)
            lastDisplayedTimeInfo.remove(areaName)
        } else {
            lastSpeedCalcTime[areaName] = System.currentTimeMillis()
            lastSpeedCalcCount[areaName] = item.currentCount
        }

        // The row is redrawn before the download is started.
        updateItemUI(areaName)

        OfflineDownloadManager.startDownload(item)
    }

    private fun handlePauseClick(item: OfflineMapInfo) {
        // Completed rows are ignored.
        if (item.isComplete) return
        OfflineDownloadManager.pauseDownload(item.areaName)
    }

    private fun handleDeleteClick(item: OfflineMapInfo, position: Int) {
        // A running download is paused before the confirm dialog opens, and it stays paused if the
        // user cancels.
        if (OfflineDownloadManager.isDownloading(item.areaName)) {
            OfflineDownloadManager.pauseDownload(item.areaName)
        }

        val dialog = requireActivity().showAlertDialog(
            getString(R.string.clear_all),
            onPositiveClick = { deleteLoading(item, position) }
        )

        setupDeleteDialogKeys(dialog, item, position)
    }

    /**
     * Expects a dialog whose buttons already exist; on a dialog not yet created, getButton returns
     * null and the calls below would throw.
     */
    private fun setupDeleteDialogKeys(dialog: android.app.AlertDialog, item: OfflineMapInfo, position: Int) {
        val negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
        val positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)

        // Confirm starts focused, so a single OK press deletes.
        positiveButton.requestFocus()
        positiveButton.isSelected = true

        // Returning true consumes every key on this dialog, including key-up events. The volume
        // keys toggle focus between the two buttons.
        dialog.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    KeyEvent.KEYCODE_BACK -> dialog.dismiss()
                    KeyConstant.KEY_OK -> {
                        dialog.dismiss()
                        // OK always closes the dialog but deletes only when the positive button
                        // had focus, so OK on the cancel button just closes it.
                        if (positiveButton.isFocused) deleteLoading(item, position)
                    }
                    // With two buttons, either volume key swaps focus; if neither button has
                    // focus, the press does nothing.
                    KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN -> {
                        when {
                            positiveButton.isFocused -> negativeButton.requestFocus()
                            negativeButton.isFocused -> positiveButton.requestFocus()
                        }
                    }
                }
            }
            true
        }
    }

    private fun registerLongClickListener() {
        // A long press opens the same confirm dialog with the same key handling as
        // setupDeleteDialogKeys, but unlike handleDeleteClick it does not pause a running download
        // first.
        adapterMapManger?.setOnItemLongClickListener { _, position, item ->
            val dialog = requireActivity().showAlertDialog(
                getString(R.string.clear_all),
                onPositiveClick = { deleteLoading(item, position) }
            )
            val negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
            val positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)

            positiveButton.requestFocus()
            positiveButton.isSelected = true

            dialog.setOnKeyListener { _, keyCode, event ->
                if (event.action == KeyEvent.ACTION_DOWN) {
                    when (keyCode) {
                        KeyEvent.KEYCODE_BACK -> dialog.dismiss()
                        KeyConstant.KEY_OK -> {
                            dialog.dismiss()
                            if (positiveButton.isFocused) deleteLoading(item, position)
                        }
                        KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN -> {
                            when {
                                positiveButton.isFocused -> negativeButton.requestFocus()
                                negativeButton.isFocused -> positiveButton.requestFocus()
                            }
                        }
                    }
                }
                true
            }
            true
        }
    }

    // ==================== 数据加载 ====================

    private fun loadData() {
        // The adapter must exist before setupHeader adds the header to it and before
        // registerLongClickListener attaches to it.
        setupAdapter()
        setupHeader()
        registerLongClickListener()

        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            try {
                // Sorted newest downloadTime first: times 0, 60 000 and 5 000 come out as 60 000,
                // 5 000, 0.
                val mapInfos = BoxManager.getEntity(OfflineMapInfo::class.java)
                    .sortedWith { a, b ->
                        val ax = a.downloadTime
                        val ay = b.downloadTime
                        ay.compareTo(ax)
                    }

                withContext(Dispatchers.Main) {
                    // The sorted rows are handed to LoadDataUpdate on the main thread.
                    LoadDataUpdate(this@MapManagerFragment, mapInfos).invoke()
                }
            } catch (e: Exception) {
                LogUtil.e("MapManagerFragment", "loadData error: ${e.message}")
                // If the read fails, LoadDataFailed runs on the main thread.
                withContext(Dispatchers.Main) { LoadDataFailed(this@MapManagerFragment).invoke() }
            }
        }
    }

    private fun setupAdapter() {
        // Row button clicks route back to the handlers above. datas and the live and
        // last-displayed maps are passed in so the adapter can read each row's current state when
        // notified.
        adapterMapManger = AdapterMapManger(
            R.layout.item_area,
            datas,
            onDeleteClickListener = { item, pos -> handleDeleteClick(item, pos) },
            onContinueClickListener = { item, _ -> handleContinueClick(item) },
            onPauseClickListener = { item, _ -> handlePauseClick(item) },
            liveProgress = liveProgress,
            liveStatus = liveStatus,
            liveSpeed = liveSpeed,
            liveElapsedTime = liveElapsedTime,
            cachedProgress = lastDisplayedProgress,
            cachedStatus = lastDisplayedStatus,
            cachedTimeInfo = lastDisplayedTimeInfo,
        )
        binding.rvArea.adapter = adapterMapManger
    }

    // ==================== 头部 ====================

    private fun setupHeader() {
        headerBinding = HeaderStorageInfoBinding.inflate(layoutInflater)
        // A view inflated without a parent has no layout params, so the full width is set here.
        headerBinding!!.root.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // The count and the storage figures are filled in before the header joins the adapter.
        updateHeaderInfo()
        bindHeader(headerBinding!!)

        adapterMapManger?.addHeaderView(headerBinding!!.root)
    }

    /**
     * 更新下载数量
     * 使用缓存数据，避免重复从数据库加载
     */
    internal fun updateHeaderInfo() {
        // Counts rows that are not complete and have a non-zero updateTime; three rows, one
        // complete and one never updated, give 1.
        headerBinding?.apply {
            // 使用内存中的数据来统计，而不是从数据库加载
            val downloadingCount = datas.count { !it.isComplete && it.updateTime != 0L }
            tvDownloadCount.text = getString(R.string.download_count, downloadingCount)
        }
    }

    private var animator: ObjectAnimator? = null

    /**
     * 启动旋转动画
     */
    private fun startRotation(progressBar: ProgressBar?) {
        animator = ObjectAnimator.ofFloat(progressBar, "rotation", 0f, 360f).apply {
            duration = 1000 // 设置旋转一圈的时间（毫秒）
            repeatCount = ObjectAnimator.INFINITE // 设置无限重复
            repeatMode = ObjectAnimator.RESTART // 从头开始重复
            start()
        }
    }

    fun pauseRotation() {
        // 暂停动画
        animator?.pause()
    }

    fun resumeRotation() {
        // 恢复动画
        animator?.resume()
    }

    fun stopRotation() {
        // 停止动画并清理
        animator?.cancel()
        animator = null
    }

    // ==================== 数据操作 ====================

    /**
     * 收集需要删除的文件/目录
     */
    private fun collectFilesToDelete(item: OfflineMapInfo): List<File> {
        // Gathers from every map directory the area's directory and its archives: split parts such
        // as area_3.zip, area_3.tmp or area_3.tmp_new, plus area.zip, area.zip.tmp and
        // area.zip.tmp_new.
        val filesToDelete = mutableListOf<File>()
        // The area name is escaped so characters such as '.' or '(' match literally, and matches
        // must cover the whole file name.
        val zipFilePattern = Regex("${Regex.escape(item.areaName)}_\\d+\\.(zip|tmp|tmp_new)")

        getMapDirsWithSource().forEach { (mapDir, _) ->
            if (!mapDir.exists()) return@forEach

            val dir = item.getAreaDir(mapDir)
            val parentDir = dir.parentFile ?: return filesToDelete

            if (dir.exists()) {
                filesToDelete.add(dir)
            }

            // Only regular files in the parent are matched; listFiles returns null on an I/O
            // error, which adds nothing.
            parentDir.listFiles { file ->
                file.isFile && zipFilePattern.matches(file.name)
            }?.let { filesToDelete.addAll(it) }

            val singleZipFile = File(parentDir, "${item.areaName}.zip")
            if (singleZipFile.exists()) {
                filesToDelete.add(singleZipFile)
            }

            val singleZipTmpFile = File(parentDir, "${item.areaName}.zip.tmp")
            if (singleZipTmpFile.exists()) {
                filesToDelete.add(singleZipTmpFile)
            }

            val singleZipTmpNewFile = File(parentDir, "${item.areaName}.zip.tmp_new")
            if (singleZipTmpNewFile.exists()) {
                filesToDelete.add(singleZipTmpNewFile)
            }

            // The logged count is cumulative across the directories scanned so far.
            LogUtil.d(TAG, "collectFilesToDelete: 找到 ${filesToDelete.size} 个文件/目录待删除")
        }

        return filesToDelete
    }

    /**
     * 估算删除操作的总工作量
     */
    private fun estimateDeletionWork(filesToDelete: List<File>): Int {
        // A directory weighs as many units as its direct entries, at least 1, and a file weighs 1:
        // a folder of 40 entries plus two zips gives 42. The result is never below 1, so the
        // percent division in executeDeletionWithProgress cannot divide by zero.
        var totalWork = 0
        for (file in filesToDelete) {
            try {
                totalWork += if (file.isDirectory) {
                    val fileCount = file.listFiles()?.size ?: 0
                    maxOf(fileCount, 1)
                } else {
                    1
                }
            } catch (e: Exception) {
                totalWork++
            }
        }
        return maxOf(totalWork, 1)
    }

    /**
     * 执行文件删除操作，同时更新进度
     */
    private suspend fun executeDeletionWithProgress(
        filesToDelete: List<File>,
        totalWork: Int,
        onProgress: suspend (Int) -> Unit
    ) {
        var deletedCount = 0
        var failed = false

        for (file in filesToDelete.asSequence()) {
            if (!NonCancellable.isActive) return

            try {
                val fileWork: Int
                // Work per item is measured the same way as in estimateDeletionWork and is counted
                // before deleteRecursively removes it, so the running total ends near totalWork.
                if (file.isDirectory) {
                    val fileCount = file.listFiles()?.size ?: 0
                    if (!file.deleteRecursively()) failed = true
                    fileWork = maxOf(fileCount, 1)
                } else {
                    // A file whose delete call failed but which no longer exists is not counted as
                    // a failure.
                    if (!file.delete() && file.exists()) failed = true
                    fileWork = 1
                }

                deletedCount += fileWork

                // Example: with totalWork 42, after the 40-entry folder deletedCount is 40, and
                // 40*100/42 gives 95. coerceIn caps it at 100 if the folder gained entries after
                // the estimate.
                val progress = ((deletedCount * 100) / totalWork).coerceIn(0, 100)
                onProgress(progress)

            } catch (e: Exception) {
                LogUtil.e(TAG, "deleteLoading: 删除失败 ${file.path}: ${e.message}")
                // Errors are recorded and the loop moves on to the remaining items; the exception
                // thrown at the end makes deleteLoading skip the database removal.
                failed = true
            }
        }
        if (failed) throw IOException("Some files could not be deleted")
    }

    /**
     * Throttle state kept across calls to updateDeleteProgress; it is not reset between deletions.
     */
    private var lastProgressUpdate = 0L
    private var lastProgressValue = -1

    internal fun updateDeleteProgress(
        progressBar: ProgressBar?,
        progressText: TextView?,
        progress: Int
    ) {
        val currentTime = System.currentTimeMillis()
        // Redraws only when the value changed and either 300 ms have passed or it moved by 5 or
        // more. From 20, a 22 arriving 100 ms later is skipped, while a 25, or a 22 after 300 ms,
        // is shown.
        if (progress != lastProgressValue &&
            (currentTime - lastProgressUpdate >= 300 || kotlin.math.abs(progress - lastProgressValue) >= 5)
        ) {

            lastProgressValue = progress
            lastProgressUpdate = currentTime

            try {
                progressBar?.progress = progress
                progressText?.text = getString(R.string.deleting) + " $progress%"
            } catch (e: Exception) {
                LogUtil.w(TAG, "updateDeleteProgress: UI更新失败: ${e.message}")
            }
        }
    }

    internal fun deleteLoading(item: OfflineMapInfo, position: Int) {
        // putIfAbsent returns the earlier value, so a second delete of the same area while the
        // first is running is dropped; the finally block below releases the marker.
        if (deletingAreas.putIfAbsent(item.areaName, true) == true) {
            LogUtil.w(TAG, "deleteLoading: Already deleting: ${item.areaName}")
            return
        }

        val dialogView = LayoutInflater.from(requireContext())
            .inflate(R.layout.dialog_loading_delete, null)
        val progressBar = dialogView.findViewById<ProgressBar>(R.id.progress_bar)!!
        val progressText = dialogView.findViewById<TextView>(R.id.progress_text)!!

        try {
            // Not cancelable, so back cannot close it during deletion; finishDeletion or
            // handleDeletionError closes it.
            alertDialog = AlertDialog.Builder(requireContext())
                .setView(dialogView)
                .setCancelable(false)
                .create()
            alertDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            alertDialog?.show()
        } catch (e: Exception) {
            LogUtil.e(TAG, "deleteLoading: Failed to show dialog: ${e.message}")
            // If the dialog cannot be shown, the marker is released and nothing is deleted.
            deletingAreas.remove(item.areaName)
            return
        }

        // Deletion runs on IO; each progress step and the final outcome switch to Main.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            val areaName = item.areaName
            try {
                try {
                    val filesToDelete = collectFilesToDelete(item)
                    val totalWork = estimateDeletionWork(filesToDelete)

                    executeDeletionWithProgress(filesToDelete, totalWork) { progress ->
                        withContext(Dispatchers.Main) {
                            updateDeleteProgress(progressBar, progressText, progress)
                        }
                    }

                    // The database record is removed only when every file was deleted; otherwise
                    // the IOException leads to handleDeletionError and the row stays.
                    removeFromDatabase(item)
                    withContext(Dispatchers.Main) {
                        finishDeletion(item, position)
                    }
                } catch (e: Exception) {
                    LogUtil.e(TAG, "deleteLoading: Deletion failed: ${e.message}")
                    withContext(Dispatchers.Main) {
                        handleDeletionError(e)
                    }
                }
            } finally {
                // Released in finally, so any outcome, including cancellation of the scope, lets
                // the area be deleted again.
                deletingAreas.remove(areaName)
            }
        }
    }

    private fun removeFromDatabase(item: OfflineMapInfo) {
        try {
            // Removes every record whose areaName matches exactly, case-sensitive; if none matched
            // and the item has an id, that id is removed directly.
            val deleteCount = BoxManager.boxStore.boxFor(OfflineMapInfo::class.java)
                .query()
                .equal(
                    OfflineMapInfo_.areaName, item.areaName,
                    QueryBuilder.StringOrder.CASE_SENSITIVE
                )
                .build()
                .remove()

            if (deleteCount.toInt() == 0 && item.id > 0) {
                BoxManager.boxStore.boxFor(OfflineMapInfo::class.java).remove(item.id)
            }

            LogUtil.d(TAG, "removeFromDatabase: 删除数据库记录: $deleteCount")
        } catch (e: Exception) {
            LogUtil.e(TAG, "removeFromDatabase: 数据库删除失败: ${e.message}")
            // Rethrown so deleteLoading reports the failure instead of finishing the deletion.
            throw e
        }
    }

    /**
     * 删除完成后 UI 清理
     */
    internal fun finishDeletion(item: OfflineMapInfo, position: Int) {
        try {
            alertDialog?.dismiss()
            alertDialog = null

            // The position from the click is used when it is in range; otherwise the row is looked
            // up by name.
            if (position >= 0 && position < datas.size) {
                datas.removeAt(position)
            } else {
                val index = datas.indexOfFirst { it.areaName == item.areaName }
                if (index >= 0) {
                    datas.removeAt(index)
                }
            }

            lastDisplayedProgress.remove(item.areaName)
            lastDisplayedStatus.remove(item.areaName)
            lastDisplayedTimeInfo.remove(item.areaName)

            adapterMapManger?.notifyDataSetChanged()

            // The deleted area's name is broadcast as an EventOfflineMapDeleted.
            postEvent(EventOfflineMapDeleted(item.areaName))

            showToast(getString(R.string.done), Gravity.CENTER)

            // The header count is recomputed from the shortened list.
            updateHeaderInfo()

        } catch (e: Exception) {
            LogUtil.e(TAG, "finishDeletion: UI清理失败: ${e.message}")
        }
    }

    /**
     * 删除失败错误处理
     */
    internal fun handleDeletionError(error: Exception) {
        // The row and the database record stay; only the dialog is closed and a toast is shown.
        try {
            alertDialog?.dismiss()
            alertDialog = null
            showToast(getString(R.string.delete_failed), Gravity.CENTER)
        } catch (e: Exception) {
            LogUtil.e(TAG, "handleDeletionError: 错误处理失败: ${e.message}")
        }
    }

    // ==================== 存储信息 ====================

    private fun bindHeader(binding: HeaderStorageInfoBinding) {
        // Internal storage figures are always shown; SD figures appear only when getSdCardInfo
        // returns non-null, otherwise placeholders are shown and the bar is hidden.
        val internal = StorageUtils.getInternalStorageInfo()
        val sd = StorageUtils.getSdCardInfo(requireContext())

        binding.tvInternalUsage.text = getString(R.string.used) + "${internal.usedPercentage}%"
        // Commas in the formatted sizes become dots, so 1,5GB is shown as 1.5GB.
        binding.tvInternalUsed.text = getString(R.string.used) + "${internal.getUsedFormatted().replace(",", ".")}"
        binding.tvInternalFree.text =
            getString(R.string.storage_free_label, internal.getFreeFormatted().replace(",", "."))
        binding.progressInternal.progress = internal.usedPercentage

        if (sd != null) {
            binding.tvSdUsage.text = getString(R.string.used) + "${sd.usedPercentage}%"
            binding.tvSdUsed.text = getString(R.string.used) + "${sd.getUsedFormatted().replace(",", ".")}"
            binding.tvSdFree.text = getString(R.string.storage_free_label, sd.getFreeFormatted().replace(",", "."))
            binding.progressSd.progress = sd.usedPercentage
            binding.progressSd.visibility = View.VISIBLE
        } else {
            binding.tvSdUsage.text = getString(R.string.storage_sd_not_detected)
            binding.tvSdUsed.text = getString(R.string.storage_free_label, "0GB")
            binding.tvSdFree.text = getString(R.string.storage_free_label, "0GB")
            binding.progressSd.progress = 0
            binding.progressSd.visibility = View.GONE
        }

        binding.lLRefreshSources.setOnClickListener {
            // Disabled at once so a second tap cannot start a parallel scan; refreshZipData itself
            // re-enables it only when its dialog fails to show.
            binding.lLRefreshSources.isEnabled = false
            refreshZipData(binding)
        }
    }

    // ==================== ZIP 扫描 ====================

    data class ZoomBounds(val minX: Int, val maxX: Int, val minY: Int, val maxY: Int)

    /**
     * Scans the map directories for zip archives of areas not yet in the database. For each new
     * area it derives the tile count, size and bounding box, saves a new OfflineMapInfo and passes
     * the new records to ZipResultAction.
     */
    private fun refreshZipData(binding: HeaderStorageInfoBinding) {
        val dialogView = LayoutInflater.from(requireContext())
            .inflate(R.layout.dialog_loading_delete, null)
        val progressBar = dialogView.findViewById<ProgressBar>(R.id.progress_bar)!!
        val progressText = dialogView.findViewById<TextView>(R.id.progress_text)!!
        progressText.text = getString(R.string.scanning)
        try {
            alertDialog = AlertDialog.Builder(requireContext())
                .setView(dialogView)
                .setCancelable(false)
                .create()
            alertDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            alertDialog?.show()
        } catch (e: Exception) {
            LogUtil.e(TAG, "refreshZipData: 显示弹窗失败: ${e.message}")
            // No scan will run, so the refresh button is enabled again.
            binding.lLRefreshSources.isEnabled = true
            return
        }

        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            try {
                val mapDirs = getMapDirsWithSource()
                if (mapDirs.isEmpty()) {
                    withContext(Dispatchers.Main) { DirNotExistsAction(this@MapManagerFragment, binding).run() }
                    return@launch
                }

                // Names already stored are skipped later, so a rescan does not duplicate areas.
                val existingDatNames = BoxManager.getEntity(OfflineMapInfo::class.java)
                    .map { it.areaName }
                    .toHashSet()

                val zipFiles = mutableListOf<Pair<File, String>>()
                for ((mapDir, source) in mapDirs) {
                    if (!mapDir.exists()) continue
                    // In effect every regular file with the zip extension is accepted, since the
                    // second pattern matches any name ending in .zip.
                    val files = mapDir.listFiles { file ->
                        file.isFile && file.extension == "zip" &&
                                !file.name.endsWith(".tmp") &&
                                !file.name.endsWith(".tmp_new") &&
                                (file.name.matches(Regex(".+_\\d+\\.zip")) || file.name.matches(Regex(".+\\.zip")))
                    }
                    files?.forEach { file -> zipFiles.add(file to source) }
                }

                if (zipFiles.isEmpty()) {
                    withContext(Dispatchers.Main) { NoNewMapsAction(this@MapManagerFragment, binding).run() }
                    return@launch
                }

                // Split parts are grouped under one area by dropping a trailing _digits suffix:
                // alps_1.zip, alps_2.zip and alps.zip all form the group alps.
                val zipGroups = zipFiles.groupBy { it.first.nameWithoutExtension.replace(Regex("_\\d+$"), "") }
                val totalFiles = zipFiles.size
                var processedFiles = 0
                val resultList = mutableListOf<OfflineMapInfo>()

                for ((mapName, datZipFiles) in zipGroups) {
                    if (existingDatNames.contains(mapName)) {
                        // Archives of known areas still count toward progress, so the count
                        // reaches totalFiles.
                        processedFiles += datZipFiles.size
                        withContext(Dispatchers.Main) {
                            ScanProgressAction(progressBar, totalFiles, Ref.IntRef().apply { element = processedFiles }, progressText, this@MapManagerFragment, mapName).run()
                        }
                        continue
                    }

                    var totalSize = 0L
                    var totalTiles = 0L
                    var maxZoom = -1
                    var minX = Int.MAX_VALUE
                    var maxX = Int.MIN_VALUE
                    var minY = Int.MAX_VALUE
                    var maxY = Int.MIN_VALUE
                    var useSource = ""

                    for ((zipFile, source) in datZipFiles) {
                        // Counted before the empty check, so skipped empty archives still advance
                        // progress.
                        processedFiles++
                        if (zipFile.length() <= 0L) {
                            withContext(Dispatchers.Main) {
                                ZipEmptyProgressAction(progressBar, totalFiles, Ref.IntRef().apply { element = processedFiles }, progressText, this@MapManagerFragment, zipFile).run()
                            }
                            continue
                        }

                        totalSize += zipFile.length()
                        // A rough estimate of one entry per 2 048 bytes, at least 100: a 1 000
                        // 000-byte archive gives 488.
                        val estimatedTiles = (zipFile.length() / 2048).toInt().coerceAtLeast(100)
                        val result = processZipFileForScan(
                            zipFile, estimatedTiles,
                            onProgress = ZipProgressReporter(Ref.LongRef(), progressText, this@MapManagerFragment, Ref.IntRef().apply { element = processedFiles }, totalFiles, zipFile)
                        )

                        withContext(Dispatchers.Main) {
                            ZipDoneProgressAction(progressBar, totalFiles, Ref.IntRef().apply { element = processedFiles }, progressText, this@MapManagerFragment, zipFile).run()
                        }

                        if (result != null) {
                            // Bounds from each part are merged by their outer edges, and maxZoom
                            // becomes the highest zoom seen in any part.
                            val (files, bounds, zoom) = result
                            totalTiles += files
                            if (bounds.minX < minX) minX = bounds.minX
                            if (bounds.maxX > maxX) maxX = bounds.maxX
                            if (bounds.minY < minY) minY = bounds.minY
                            if (bounds.maxY > maxY) maxY = bounds.maxY
                            if (zoom > maxZoom) maxZoom = zoom
                        }
                        // The group keeps the source of the last archive processed.
                        useSource = source
                    }

                    // Groups in which no tile entry parsed get no record.
                    if (totalTiles == 0L || maxZoom < 0) continue

                    // 瓦片范围四边对应的经纬度
                    val north = tileYToLat(minY.toDouble(), maxZoom)
                    // maxX + 1 and maxY + 1 give the far edges of the last tile. Example at zoom 1
                    // with x and y both 0: west -180, east 0, north about 85.05, south 0.
                    val west = tileXToLng(minX.toDouble(), maxZoom)
                    val east = tileXToLng((maxX + 1).toDouble(), maxZoom)
                    val south = tileYToLat((maxY + 1).toDouble(), maxZoom)

                    // The centre is the midpoint of the bounds, so north 85.05 and south 0 give
                    // about 42.5. The corners are passed as north-west, north-east, south-east,
                    // south-west, and the size string gets totalSize / 1024.
                    val info = OfflineMapInfo(
                        mapName,
                        (north + south) / 2.0,
                        (west + east) / 2.0,
                        totalTiles,
                        Const.getSizeStr(totalSize / 1024),
                        totalTiles,
                        512,
                        north, west,
                        north, east,
                        south, east,
                        south, west,
                        true,
                        null,
                        "scan",
                        useSource,
                        0L
                    )

                    // A failed save is logged, the area is left out of resultList, and the scan
                    // continues with the next group.
                    try {
                        BoxManager.putEntity(OfflineMapInfo::class.java, info)
                        resultList.add(info)
                        LogUtil.d(TAG, "refreshZipData: 已存入数据库: $mapName")
                    } catch (e: Exception) {
                        LogUtil.e(TAG, "refreshZipData: 存入数据库失败: ${e.message}")
                    }
                }

                withContext(Dispatchers.Main) { ZipResultAction(this@MapManagerFragment, resultList, binding).run() }

            } catch (e: Exception) {
                LogUtil.e(TAG, "refreshZipData: 扫描异常: ${e.message}")
                // Any other error ends the scan and goes to ScanFailedAction on the main thread.
                withContext(Dispatchers.Main) { ScanFailedAction(this@MapManagerFragment, binding, e).run() }
            }
        }
    }

    /**
     * Streams the archive's entries and reads tile paths of the form z/.../x_y.ext. It returns the
     * tile count across all zooms, the x and y bounds at the deepest zoom, and that zoom, or null
     * when no entry parses.
     */
    private suspend fun processZipFileForScan(
        zipFile: File,
        estimatedEntries: Int = 100,
        onProgress: suspend (Int) -> Unit,
    ): Triple<Long, ZoomBounds, Int>? {
        // Bounds are kept per zoom as [minX, maxX, minY, maxY]; only the entry for the final
        // maxZoom is returned.
        val zoomBounds = mutableMapOf<Int, IntArray>()
        var totalFiles = 0L
        var maxZoom = -1
        var processedEntries = 0

        ZipInputStream(FileInputStream(zipFile)).use { zipIn ->
            var entry = zipIn.nextEntry
            while (entry != null) {
                processedEntries++

                // 每处理一批条目后让出线程，避免长时间阻塞 IO 线程
                if (processedEntries % TILE_YIELD_INTERVAL == 0) {
                    Thread.yield()
                }

                val progress = processedEntries

                // Progress is the number of entries read, reported every 50 entries and once more
                // when it equals the estimate: with an estimate of 488, reports come at 50, 100,
                // …, 450, 488, 500.
                if (processedEntries % 50 == 0 || progress == estimatedEntries) {
                    onProgress(progress)
                }

                if (!entry.isDirectory) {
                    // Example: 12/2150_1420.png gives z 12, x 2150 and y 1420. A name without
                    // exactly one underscore is not counted, and one with non-numeric parts is
                    // dropped by the empty catch.
                    val parts = entry.name.split("/")
                    if (parts.size >= 2) {
                        try {
                            val z = parts[0].toInt()
                            val lastPart = parts.last().substringBefore(".")
                            val xy = lastPart.split("_")
                            if (xy.size == 2) {
                                val x = xy[0].toInt()
                                val y = xy[1].toInt()
                                val bounds = zoomBounds.getOrPut(z) { intArrayOf(Int.MAX_VALUE, Int.MIN_VALUE, Int.MAX_VALUE, Int.MIN_VALUE) }
                                bounds[0] = minOf(bounds[0], x); bounds[1] = maxOf(bounds[1], x)
                                bounds[2] = minOf(bounds[2], y); bounds[3] = maxOf(bounds[3], y)
                                totalFiles++
                                if (z > maxZoom) maxZoom = z
                            }
                        } catch (_: Exception) {
                        }
                    }
                }
                // The use block closes the stream even when reading throws.
                zipIn.closeEntry()
                entry = zipIn.nextEntry
            }
        }

        // An archive without tile entries gives null and adds nothing to its group.
        if (totalFiles == 0L || maxZoom < 0) return null
        val b = zoomBounds[maxZoom]!!
        return Triple(totalFiles, ZoomBounds(b[0], b[1], b[2], b[3]), maxZoom)
    }

    /**
     * Web Mercator tile column to longitude: x / 2^zoom maps columns onto 0..1 across 360°, so x 2
     * at zoom 2 gives 0.
     */
    private fun tileXToLng(x: Double, zoom: Int): Double = x / 2.0.pow(zoom) * 360.0 - 180.0
    /**
     * Latitude of a tile row's top edge, computed as atan(sinh(π(1 − 2y/2^zoom))); y 0 gives about
     * 85.05, and y = 2^(zoom−1) gives 0.
     */
    private fun tileYToLat(y: Double, zoom: Int): Double =
        atan(sinh((1.0 - y * 2.0 / 2.0.pow(zoom)) * PI)) * 180.0 / PI

    // ==================== 刷新和Tab恢复 ====================

    private fun refreshData() {
        // Reads and orders the rows as loadData does, but without rebuilding the adapter or
        // header; failures are only logged.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            try {
                val mapInfos = BoxManager.getEntity(OfflineMapInfo::class.java)
                    .sortedWith { a, b ->
                        val ax = a.downloadTime
                        val ay = b.downloadTime
                        ay.compareTo(ax)
                    }

                withContext(Dispatchers.Main) {
                    RefreshDataAction(this@MapManagerFragment, mapInfos).run()
                }
            } catch (e: Exception) {
                LogUtil.e(TAG, "refreshData error: ${e.message}")
            }
        }
    }

    override fun onTabResume() {
        super.onTabResume()
        // The rows are reloaded DELAY_REFRESH after the tab returns, with the same guard as the
        // first load.
        view?.postDelayed({
            if (isAdded && !isDetached) {
                refreshData()
            }
        }, DELAY_REFRESH)
    }

    /**
     * Sorts datas in place, newest downloadTime first, in the same order as the database reads;
     * the adapter is not notified here.
     */
    internal fun sortDataList() {
        val list = datas
        if (list.size > 1) {
            list.sortWith { a, b ->
                val ax = a.downloadTime
                val ay = b.downloadTime
                ay.compareTo(ax)
            }
        }
    }

    /**
     * Left empty; the view is set up in onCreateView and onViewCreated.
     */
    override fun onFragmentCreated(savedInstanceState: Bundle?) {}
}
