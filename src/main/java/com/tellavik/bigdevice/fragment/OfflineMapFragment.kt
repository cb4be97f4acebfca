package com.tellavik.bigdevice.fragment

import android.content.Context
import android.content.DialogInterface
import android.graphics.Point
import android.os.Bundle
import android.os.Environment
import android.os.StatFs
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.activity.CompassActivity
import com.tellavik.bigdevice.activity.MainMapActivity
import com.tellavik.bigdevice.activity.MapContainerActivity
import com.tellavik.bigdevice.activity.MapManagerActivity
import com.tellavik.bigdevice.adapter.AdapterSelMapZoom
import com.tellavik.bigdevice.adapter.GadInfoWindowFence
import com.tellavik.bigdevice.box.BoxManager
import com.tellavik.bigdevice.const_.Const
import com.tellavik.bigdevice.databinding.DialogDownMapOptionBinding
import com.tellavik.bigdevice.databinding.DialogDownProgressBinding
import com.tellavik.bigdevice.databinding.FragmentOfflineMapBinding
import com.tellavik.bigdevice.databinding.InfowindowFenceBinding
import com.tellavik.bigdevice.entity.EventOfflineMapDeleted
import com.tellavik.bigdevice.entity.JPosition
import com.tellavik.bigdevice.entity.MapZoom
import com.tellavik.bigdevice.entity.OfflineMapInfo
import com.tellavik.bigdevice.entity.OfflineMapInfo_
import com.tellavik.bigdevice.map.JMap
import com.tellavik.bigdevice.map.JMapFactory
import com.tellavik.bigdevice.map.getMapDir
import com.tellavik.bigdevice.map.getMapDirWithSource
import com.tellavik.bigdevice.map.model.JInfoWindow
import com.tellavik.bigdevice.map.model.JMarker
import com.tellavik.bigdevice.map.model.JPolygon
import com.tellavik.bigdevice.map.model.OsmMarker
import com.tellavik.bigdevice.map.utils.JMapCoord
import com.tellavik.bigdevice.utils.OfflineDownloadManager
import com.tellavik.common.ktx.EventIsRotation
import com.tellavik.common.ktx.buildIntent
import com.tellavik.common.ktx.getIntBySp
import com.tellavik.common.ktx.getStringBySp
import com.tellavik.common.ktx.postEvent
import com.tellavik.common.ktx.putIntToSp
import com.tellavik.common.ktx.putString2Sp
import com.tellavik.common.ktx.showAlertDialog
import com.tellavik.common.ktx.showToast
import com.tellavik.common.utils.KeyConstant
import com.tellavik.common.utils.LogUtil
import io.objectbox.query.QueryBuilder
import java.io.File
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.tan
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker

/**
 * Receives map clicks and camera-idle events from JMap, osmdroid marker clicks for OSM markers,
 * and download callbacks from OfflineDownloadManager, so the same instance is handed to all three
 * sources.
 */
class OfflineMapFragment : BaseMapFragment(), JMap.OnMapEventListener, Marker.OnMarkerClickListener,
    OfflineDownloadManager.ProgressListener {

    /**
     * Delays are in milliseconds; they give the map view and the download manager time to settle
     * before the fragment reads the map or redraws fences.
     */
    private companion object {
        private const val TAG = "OfflineMapFragment"
        private const val TIP_INFO_DEBOUNCE_MS = 350L
        private const val DELAY_TAB_RESUME = 500L
        private const val DELAY_REFRESH_FENCES = 500L
        private const val DELAY_INIT_MAP = 100L
        private const val DELAY_REFRESH_AFTER_DELETE = 300L
    }

    /**
     * Reasons computeTileInfoInternal can reject a selection; TOO_LARGE_IT_RU applies only when
     * the default language is it or ru, TOO_LARGE to all other languages.
     */
    private enum class ComputeError {
        TOO_LARGE_IT_RU,
        TOO_LARGE,
        INSUFFICIENT_STORAGE
    }

    /**
     * Carries the background tile computation back to the main thread in one value; lat comes from
     * the top-left corner and lng from the bottom-right corner, and error is null when the
     * download may go ahead.
     */
    private data class TileComputeResult(
        val tileInfos: List<TileInfo>,
        val totalCount: Long,
        val size: Long,
        val isChanRegion: Boolean,
        val lat: Double,
        val lng: Double,
        val sc: Int = 512,
        val error: ComputeError? = null
    )

    private lateinit var binding: FragmentOfflineMapBinding
    /**
     * Null until the JMapFactory.getMapAsync callback in initMap runs, so every map call uses a
     * safe call or returns early.
     */
    private var jMap: JMap? = null
    var isShow = false
    /**
     * clickJMarker, clickJosmMarker and isMarkerClick track the marker whose info window is open,
     * so onMapClick knows there is something to close.
     */
    private var clickJMarker: JMarker? = null
    private var clickJosmMarker: Marker? = null
    private var infowindowBinding: InfowindowFenceBinding? = null
    private var isMarkerClick = false
    /**
     * Reset to 2 each time applyComputeResult runs.
     */
    private var scale = 2
    /**
     * Highest zoom offered in the level list for languages other than it and ru; endZ_IT is the
     * limit for those two, and both lists begin at startZ.
     */
    private var endZ = 20
    private var endZ_IT = 18
    private var startZ = 1
    /**
     * Overwritten with the text typed in the naming dialog before any download starts, and copied
     * into the new OfflineMapInfo.
     */
    var areaName = "0110011001"
    /**
     * Record of the download this fragment started or resumed; replaced by startDownLoadMapUi,
     * saveFenceInfo and resumePendingDownload, and written to the database when a download pauses.
     */
    var mOfflineMapInfo: OfflineMapInfo? = null
    /**
     * One slot shared by both progress-dialog builders; showOrUpdateDownloadDialog reads isShowing
     * from it to avoid opening a second dialog.
     */
    private var dialog : AlertDialog ? = null
    /**
     * Created only when a progress dialog is built, so updateDownloadProgressUI checks
     * isInitialized before touching it.
     */
    private lateinit var dialogDownProgressBinding : DialogDownProgressBinding
    /**
     * Volatile because updateTipInfo reads it again after its background calculation, and listener
     * callbacks change it from coroutines.
     */
    @Volatile
    private var isDownloading = false
    /**
     * Name the listener callbacks are matched against; set when a download starts or resumes,
     * cleared on completion or cancel.
     */
    private var currentDownloadAreaName: String? = null
    /**
     * These counters mirror the manager's latest values and are written under progressUpdateLock
     * from callback threads.
     */
    private var downloadCompletedCount = 0L
    private var downloadTotalCount = 0L
    private var downloadTotalTimeMillis = 0L  // 总耗时（毫秒），用于下载完成提示
    private var downloadSpeed = 0L          // 当前速度 (瓦片/秒)
    private var downloadElapsedSeconds = 0L // 已用时间（秒）
    /**
     * True when both corners of the last computed selection lie inside the region
     * JMapCoord.outOfChina checks.
     */
    private var isChan = false//是否在中国

    private var adapterSelMapZoom: AdapterSelMapZoom? = null
    /**
     * Tile ranges of the last computation, one entry per selected zoom level; refilled by
     * applyComputeResult and read by TileRangeJsonTask through the fragment reference.
     */
    var xys = CopyOnWriteArrayList<TileInfo>()

    /**
     * Total tile count of the last computation; becomes the download total and
     * OfflineMapInfo.count.
     */
    private var count = 0L
    /**
     * Zoom levels shown in the option dialog; each MapZoom's isSel decides whether that level
     * counts in estimates and downloads.
     */
    private var mapZooms = CopyOnWriteArrayList<MapZoom>()
    /**
     * Markers and polygons drawn for saved areas, kept so hideFence can remove them before a
     * redraw.
     */
    private var jMarkers = CopyOnWriteArrayList<JMarker>()
    private var fencePolygons = CopyOnWriteArrayList<JPolygon>() // 存储围栏区域绘制的多边形
    /**
     * While false, updateTipInfo does not write the estimate text; key handling and map clicks
     * clear it briefly.
     */
    private var isRefreshing = true

    /**
     * When true, computeImgCount keeps only the zoom level equal to the map's current zoom instead
     * of every listed level.
     */
    var isXiufu = false
    private var downloadStatus = OfflineDownloadManager.Status.IDLE
    /**
     * Starts at -1 so the first progress callback always differs by more than the 0.5 threshold
     * and reaches the UI.
     */
    private var lastDisplayedProgress = -1.0
    private var lastDisplayedStatus: OfflineDownloadManager.Status? = null
    /**
     * Guards the download counters, speed fields and last-displayed values shared by callback
     * threads and the main thread.
     */
    private val progressUpdateLock = Any()

    /**
     * Pending debounced estimate; cancelled and replaced on every camera-idle event and cancelled
     * in onDestroyView.
     */
    private var tipInfoJob: Job? = null

    override fun getContentLayout(): Int = R.layout.fragment_offline_map

    /**
     * The listener is registered at once, while map setup waits DELAY_INIT_MAP and the fence
     * refresh waits DELAY_REFRESH_FENCES, so progress of a running download can be received before
     * the map exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentOfflineMapBinding.bind(view)
        OfflineDownloadManager.addListener(this)
        // The fragment may have been removed during the delay, hence the isAdded and isDetached
        // check before reaching for the activity or binding.
        view.postDelayed({
            if (isAdded && !isDetached) {
                initMap()
                setListenerScope()
                postEvent(EventIsRotation())
                // Runs after initMap so a restored progress dialog appears over a ready view.
                resumePendingDownload()
            }
        }, DELAY_INIT_MAP)
        // This refresh can run before the map callback sets jMap; addPolygon and addMarker are
        // then skipped through safe calls, and initMap triggers another refresh once the map
        // exists.
        lifecycleScope.launch {
            delay(DELAY_REFRESH_FENCES)
            if (isAdded && !isDetached) {
                refreshFencesAndMarkersAsync()
            }
        }
    }

    /**
     * Removes the listener first so later callbacks do not reach a view that is going away, then
     * clears drawn fences before the map is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        OfflineDownloadManager.removeListener(this)
        tipInfoJob?.cancel()
        // 清除地图围栏和标记
        hideFence()
        jMap?.onDestroy()
        // Dismissing can throw if the dialog's window is already gone; the exception is ignored
        // and the slot is cleared either way.
        try {
            dialog?.dismiss()
        } catch (e: Exception) {

        }
        dialog = null
    }

    /**
     * Re-enters the tab: tells other screens this is not the main map, resumes the map, reattaches
     * any running download's dialog, then redraws fences after DELAY_TAB_RESUME.
     */
    override fun onTabResume() {
        super.onTabResume()
        Const.mainMap = false
        postEvent(EventIsRotation())
        jMap?.onResume()
        restoreDownloadUIState()

        lifecycleScope.launch {
            delay(DELAY_TAB_RESUME)
            if (isAdded && !isDetached) {
                refreshFencesAndMarkersAsync()
            }
        }
    }

    override fun onTabPause() {
        super.onTabPause()
        jMap?.onPause()
    }

    /**
     * Accepts a callback only for the area being tracked; if the name differs but matches
     * mOfflineMapInfo, that name is adopted so a download restored after recreation keeps
     * updating.
     */
    override fun onProgress(areaName: String, completedCount: Long, totalCount: Long) {
        if (areaName != currentDownloadAreaName) {
            if (mOfflineMapInfo?.areaName != areaName) {
                return
            }
            currentDownloadAreaName = areaName
        }
        
        // Counters are always stored, but the UI is refreshed only when the percentage moved by at
        // least 0.5 or the status changed. Example: 37 of 200 gives 18.5; if 18.2 was last shown
        // the delta is 0.3 and nothing is posted.
        synchronized(progressUpdateLock) {
            downloadCompletedCount = completedCount
            downloadTotalCount = totalCount
            
            val progress = if (totalCount > 0) completedCount * 100.0 / totalCount else 0.0
            val progressDelta = kotlin.math.abs(progress - lastDisplayedProgress)
            if (progressDelta < 0.5 && lastDisplayedStatus == downloadStatus) {
                return
            }
            lastDisplayedProgress = progress
            lastDisplayedStatus = downloadStatus
            
            // Example: 18.5 becomes 18; coerceIn keeps the bar in 0..100 if completed exceeds
            // total.
            val progressPercent = progress.toInt().coerceIn(0, 100)
            // Views may only be touched on the main thread, and this callback can arrive on a
            // worker thread.
            lifecycleScope.launch(Dispatchers.Main) {
                updateDownloadProgressUI(areaName, completedCount, totalCount, progressPercent)
            }
        }
    }

    /**
     * Status is recorded under the lock so onProgress compares against the newest value; UI
     * reactions for each status run on Main. Statuses other than the five listed are ignored.
     */
    override fun onStatusChanged(areaName: String, status: OfflineDownloadManager.Status) {
        synchronized(progressUpdateLock) {
            downloadStatus = status
            lastDisplayedStatus = status
        }
        
        lifecycleScope.launch(Dispatchers.Main) {
            when (status) {
                // A DOWNLOADING status can arrive for a download started elsewhere, so the area is
                // adopted and the dialog opened if none is showing.
                OfflineDownloadManager.Status.DOWNLOADING -> {
                    currentDownloadAreaName = areaName
                    isDownloading = true
                    showOrUpdateDownloadDialog()
                }
                OfflineDownloadManager.Status.PAUSED -> {
                    handleDownloadPaused(areaName)
                }
                OfflineDownloadManager.Status.RESUMED -> {
                    handleDownloadResumed(areaName)
                }
                OfflineDownloadManager.Status.COMPLETED -> {
                    updateDownloadCompleteUI(areaName)
                }
                OfflineDownloadManager.Status.CANCELLED -> {
                    isDownloading = false
                    currentDownloadAreaName = null
                }
                else -> {}
            }
        }
    }
    
    /**
     * Used for the COMPLETED status; it only closes the dialog and clears tracking, while the
     * refresh and completion prompt come from onDownloadCompleted.
     */
    private fun updateDownloadCompleteUI(areaName: String) {
        // 关闭下载进度对话框
        try {
            dialog?.dismiss()
        } catch (e: Exception) {
        }
        isDownloading = false
        currentDownloadAreaName = null
    }

    /**
     * The time is stored before the area filter so handleDownloadCompleted can fall back to it; a
     * completion is accepted when it matches either the tracked name or mOfflineMapInfo.
     */
    override fun onDownloadCompleted(areaName: String, totalTimeMillis: Long) {
        downloadTotalTimeMillis = totalTimeMillis
        if (areaName != currentDownloadAreaName && areaName != mOfflineMapInfo?.areaName) {
            return
        }
        handleDownloadCompleted(areaName)
    }

    /**
     * Only stores the values; they are shown the next time onProgress posts an update.
     */
    override fun onSpeedUpdated(areaName: String, speed: Long, elapsedSeconds: Long) {
        // 只更新速度信息，由 onProgress 触发 UI 刷新
        synchronized(progressUpdateLock) {
            downloadSpeed = speed
            downloadElapsedSeconds = elapsedSeconds
        }
    }

    /**
     * 刷新下载进度UI
     */
    private fun updateDownloadProgressUI(areaName: String, completedCount: Long, totalCount: Long, progressPercent: Int) {
        // 检查 dialogDownProgressBinding 是否已初始化
        if (!::dialogDownProgressBinding.isInitialized) {
            // The binding exists only after a progress dialog was built once; before that there is
            // nothing to update.
            return
        }
        
        val dialogShowing = dialog?.isShowing == true
        // If the dialog was dismissed while the manager still reports DOWNLOADING, it is rebuilt
        // instead of drawing into a hidden view.
        if (!dialogShowing) {
            // 如果对话框已关闭但下载还在继续，显示下载中状态
            if (downloadStatus == OfflineDownloadManager.Status.DOWNLOADING) {
                showOrUpdateDownloadDialog()
            }
            return
        }
        
        try {
            // Max is set again because this binding may belong to a dialog built by either
            // builder.
            dialogDownProgressBinding.pb.max = 100
            dialogDownProgressBinding.pb.progress = progressPercent
            dialogDownProgressBinding.tvPb.text = completedCount.toString()
            // 更新最大值
            dialogDownProgressBinding.tvPbMax.text = totalCount.toString()
            
            // 构建额外信息文本
            val timeInfo = buildTimeInfo()
            
            // The time text is built from speed and elapsed fields but is only written to the log
            // here.
            LogUtil.d( TAG, "下载进度: $progressPercent%, $timeInfo")
            
        } catch (e: Exception) {
            LogUtil.e( TAG, "updateDownloadProgressUI error: ${e.message}")
        }
    }
    
    /**
     * 构建时间信息文本
     */
    private fun buildTimeInfo(): String {
        // Joins up to three parts with " | ", skipping any part whose value is zero, so an empty
        // string results before the first speed update.
        val sb = StringBuilder()
        
        // 1. 已用时间
        if (downloadElapsedSeconds > 0) {
            sb.append("已用: ${formatTime(downloadElapsedSeconds)}")
        }
        
        // 2. 速度
        if (downloadSpeed > 0) {
            if (sb.isNotEmpty()) sb.append(" | ")
            sb.append("速度: $downloadSpeed 瓦片/秒")
        }
        
        // 3. 预计剩余时间
        val remaining = downloadTotalCount - downloadCompletedCount
        // ETA uses integer division. Example: 900 tiles left at 30 tiles per second gives 30,
        // shown as formatTime(30); with 20 left at 30 per second the result is 0 and the part is
        // omitted.
        if (remaining > 0 && downloadSpeed > 0) {
            val etaSeconds = remaining / downloadSpeed
            if (etaSeconds > 0) {
                if (sb.isNotEmpty()) sb.append(" | ")
                sb.append("预计剩余: ${formatTime(etaSeconds)}")
            }
        }
        
        return sb.toString()
    }

    /**
     * 显示或更新下载进度对话框
     */
    private fun showOrUpdateDownloadDialog() {
        // Rebuilds the progress dialog from the stored counters; used when a download is resumed,
        // restored or found running with no visible dialog.
        try {
            // 检查对话框是否已经在显示
            val dialogShowing = dialog?.isShowing == true
            if (dialogShowing) {
                // Returning early keeps a second dialog from stacking over the visible one.
                return // 对话框已经显示，直接返回
            }

            // A new binding replaces the old one, so later progress updates go to this dialog's
            // views.
            dialogDownProgressBinding = DialogDownProgressBinding.inflate(LayoutInflater.from(requireContext()))
            dialogDownProgressBinding.pb.max = 100
            dialogDownProgressBinding.tvPbMax.text = downloadTotalCount.toString()
            val builder = AlertDialog.Builder(requireContext())
                .setView(dialogDownProgressBinding.root)
                .setMessage(requireContext().getString(R.string.downloading))
                .setNegativeButton(R.string.save_downloaded) { _, _ ->
                    // 点击"保存已下载的瓦片"：只保存已下载的瓦片，并暂停下载
                    val btnDismiss = dialog?.getButton(DialogInterface.BUTTON_NEGATIVE)
                    // Disabling the button stops repeated taps from sending more pause requests
                    // while the dialog closes.
                    btnDismiss?.isEnabled = false
                    pauseAndSaveDownload()
                }
                .setCancelable(false)
            
            // Not cancelable, so only the save button or the OK key closes it.
            dialog = builder.create()
            
            // Sets and then clears the same window flag, so the flag ends cleared and the dialog
            // can take key focus.
            dialog?.window?.let { window ->
                window.setFlags(8, 8)
                window.clearFlags(8)
            }
            
            // 显示对话框
            dialog?.show()
            
            // 确保按钮获得焦点 
            val btnDismiss = dialog?.getButton(DialogInterface.BUTTON_NEGATIVE)
            // Focus is requested after show because the button exists only once the dialog is
            // displayed.
            btnDismiss?.requestFocus()
            
            // 设置按键监听器，支持 502 键
            dialog?.setOnKeyListener { _, keyCode, event ->
                if (event.action == KeyEvent.ACTION_DOWN) {
                    when (keyCode) {
                        KeyConstant.KEY_OK -> {
                            dialog?.dismiss()
                            pauseAndSaveDownload()
                        }
                    }
                }
                // Returning true consumes every key, so keys other than OK do nothing while this
                // dialog is open.
                true
            }
            
            // 恢复当前进度显示
            val percent = if (downloadTotalCount > 0) {
                (downloadCompletedCount * 100 / downloadTotalCount).toInt().coerceIn(0, 100)
            } else 0
            // Integer percentage. Example: 37 of 200 gives 3700/200 = 18.
            dialogDownProgressBinding.pb.progress = percent
            dialogDownProgressBinding.tvPb.text = downloadCompletedCount.toString()
        } catch (e: Exception) {
            // Any failure, such as requireContext on a detached fragment, is logged and no dialog
            // is shown.
            LogUtil.e(TAG, "showOrUpdateDownloadDialog error: ${e.message}")
        }
    }
    
    /**
     * 暂停下载并保存已下载的瓦片
     */
    private fun pauseAndSaveDownload() {
        // 暂停下载
        currentDownloadAreaName?.let { areaName ->
            OfflineDownloadManager.pauseDownload(areaName)
            
            // 保存当前进度到数据库
            mOfflineMapInfo?.currentCount = downloadCompletedCount
            
            // The record is written on the IO dispatcher; currentCount was set just before, so the
            // saved row holds the count at the moment of pausing. With no tracked area nothing is
            // paused or saved, but the flag is still cleared and the dialog closed.
            lifecycleScope.launch(Dispatchers.IO) {
                try {
                    mOfflineMapInfo?.let {
                        BoxManager.putEntity(OfflineMapInfo::class.java, it)
                    }
                } catch (e: Exception) {
                    LogUtil.e(TAG, "pauseAndSaveDownload: save failed: ${e.message}")
                }
            }
        }
        
        isDownloading = false
        
        // 关闭对话框
        try {
            dialog?.dismiss()
        } catch (e: Exception) {
        }
    }

    /**
     * 处理下载完成事件
     * @param areaName 区域名称
     */
    private fun handleDownloadCompleted(areaName: String) {
        // Clears tracking first so a late progress callback for this area no longer reopens the
        // dialog.
        isDownloading = false
        currentDownloadAreaName = null
        
        // 关闭下载进度对话框
        try {
            dialog?.dismiss()
        } catch (e: Exception) {
            // 忽略异常
        }
        
        // 优先从下载管理器的状态获取 downloadTimeMillis，没有状态时使用 onDownloadCompleted 回调传入的时间
        // 时间无效时再从数据库查询，最后使用 mOfflineMapInfo 中的 downloadTime
        val downloadState = OfflineDownloadManager.getState(areaName)
        // Time source order: the manager's stored state, then the value from onDownloadCompleted,
        // then the database row, then mOfflineMapInfo.downloadTime.
        var downloadTimeMillis = downloadState?.downloadTimeMillis ?: downloadTotalTimeMillis
        
        if (downloadTimeMillis <= 0) {
            try {
                // areaName is matched case-insensitively; findUnique is expected to see at most
                // one row per name, and the naming dialog asks before reusing a name.
                val dbInfo = BoxManager.boxStore.boxFor(OfflineMapInfo::class.java)
                    .query()
                    .equal(OfflineMapInfo_.areaName, areaName, QueryBuilder.StringOrder.CASE_INSENSITIVE)
                    .build()
                    .findUnique()
                // A null row or null time leaves the value at 0 so the next fallback is tried.
                downloadTimeMillis = dbInfo?.downloadTime ?: 0L
            } catch (e: Exception) {
                LogUtil.e(TAG, "handleDownloadCompleted: 查询数据库失败: ${e.message}")
            }
        }
        
        // 如果仍然无效，使用 mOfflineMapInfo 中已有的 downloadTime
        if (downloadTimeMillis <= 0 && (mOfflineMapInfo?.downloadTime ?: 0L) > 0) {
            downloadTimeMillis = mOfflineMapInfo?.downloadTime ?: 0L
        }
        
        // 保存最终进度值（因为后续处理使用协程，变量可能已改变）
        val finalCount = downloadCompletedCount
        // Snapshotted because later callbacks can change these fields before the coroutine below
        // runs.
        val finalTotalCount = downloadTotalCount
        
        // The resolved time only feeds this log line; showCompletionDialog reads
        // mOfflineMapInfo.downloadTime on its own.
        LogUtil.d(TAG, "下载完成: $areaName, 瓦片: $finalCount/$finalTotalCount, 耗时: ${formatTime(downloadTimeMillis / 1000)}")
        
        // Switches straight back to Main; the isAdded check skips the UI work if the fragment went
        // away meanwhile.
        lifecycleScope.launch(Dispatchers.IO) {
            // 刷新地图瓦片和围栏，并提示下载完成
            withContext(Dispatchers.Main) {
                if (isAdded && !isDetached) {
                    // Order matters: tiles are reloaded and fences redrawn before the prompt that
                    // may leave this screen.
                    refreshMapWithOfflineTiles()
                    refreshFencesAndMarkersAsync()
                    showCompletionDialog()
                }
            }
        }
    }
    
    /**
     * 处理下载暂停事件
     */
    private fun handleDownloadPaused(areaName: String) {
        // Stores the current count into the record so resumePendingDownload can later find it by
        // currentCount > 0.
        isDownloading = false
        // 保存进度到数据库（用于恢复下载）
        mOfflineMapInfo?.currentCount = downloadCompletedCount
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                mOfflineMapInfo?.let {
                    BoxManager.putEntity(OfflineMapInfo::class.java, it)
                }
            } catch (e: Exception) {
                LogUtil.e(TAG, "handleDownloadPaused: save failed: ${e.message}")
            }
        }
        // The dialog may already be closed by pauseAndSaveDownload; a second dismiss is harmless
        // and any exception is ignored.
        try { dialog?.dismiss() } catch (e: Exception) {}
    }
    
    /**
     * 处理下载恢复事件
     */
    private fun handleDownloadResumed(areaName: String) {
        // Reopens the progress dialog from the stored counters, unless one is already showing.
        isDownloading = true
        showOrUpdateDownloadDialog()
    }
    
    /**
     * 检查并恢复待处理的下载（根据 currentCount 判断未完成的下载）
     */
    private fun resumePendingDownload() {
        // Reads all records on IO and picks the first that is incomplete, has a positive
        // currentCount and non-empty tile ranges.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // 查找有 currentCount > 0 但未完成的下载记录
                val allRecords = BoxManager.getEntity(OfflineMapInfo::class.java)
                val pendingDownloads = allRecords.filter { 
                    !it.isComplete 
                    && it.currentCount > 0 
                    && !it.tileRangeJson.isNullOrEmpty() 
                }
                
                if (pendingDownloads.isNotEmpty()) {
                    // 找到第一个待恢复的下载
                    val infoToResume = pendingDownloads.first()
                    withContext(Dispatchers.Main) {
                        // mOfflineMapInfo is set even when the manager is not running that
                        // download, so later callbacks for that area are accepted by onProgress.
                        mOfflineMapInfo = infoToResume
                        // 检查下载管理器是否有该任务
                        val state = OfflineDownloadManager.getState(infoToResume.areaName)
                        // The UI is restored only when the manager still reports DOWNLOADING;
                        // paused or unknown downloads leave the dialog closed.
                        if (state != null && state.status == OfflineDownloadManager.Status.DOWNLOADING) {
                            // 下载还在进行，恢复UI
                            currentDownloadAreaName = infoToResume.areaName
                            restoreDownloadUIState()
                        }
                    }
                }
            } catch (e: Exception) {
                LogUtil.e(TAG, "resumePendingDownload error: ${e.message}")
            }
        }
    }
    
    /**
     * 恢复下载UI状态（从下载管理器获取状态）
     */
    private fun restoreDownloadUIState() {
        // Copies the manager's counters into the fragment fields, then opens the dialog and draws
        // the current percentage; nothing happens without a tracked area or a running state.
        currentDownloadAreaName?.let { areaName ->
            val state = OfflineDownloadManager.getState(areaName)
            if (state != null && state.status == OfflineDownloadManager.Status.DOWNLOADING) {
                isDownloading = true
                downloadCompletedCount = state.completedCount
                downloadTotalCount = state.totalCount
                downloadStatus = state.status
                downloadSpeed = state.speedTilesPerSec
                downloadElapsedSeconds = state.elapsedSeconds
                showOrUpdateDownloadDialog()
                // 更新UI显示当前进度
                val progress = if (downloadTotalCount > 0) {
                    (downloadCompletedCount * 100 / downloadTotalCount).toInt().coerceIn(0, 100)
                } else 0
                // Called after the dialog is built so the isInitialized and isShowing checks pass.
                updateDownloadProgressUI(areaName, downloadCompletedCount, downloadTotalCount, progress)
            }
        }
    }

    private fun initMap() {
        // The callback runs when the map is ready; everything that needs jMap is set up inside it.
        JMapFactory.getMapAsync(requireActivity() as AppCompatActivity, binding.mapContainer, true, false, true) {
            jMap = it
            jMap?.onMapEventListener = this
            jMap?.setInfoWindow(JInfoWindow(GadInfoWindowFence(requireActivity())))

            // Satellite or normal type is chosen from the stored "AMAP" value, and only for that
            // map provider.
            if (JMapFactory.mapType == JMapFactory.MapType.A_MAP) {
                if (getIntBySp("AMAP") == 2) {
                    jMap?.setMapType(AMap.MAP_TYPE_SATELLITE)
                } else {
                    jMap?.setMapType(AMap.MAP_TYPE_NORMAL)
                }
            }

            // it and ru get zoom levels 1 to 18, other languages 1 to 20, all selected by default.
            // The list is rebuilt every time this callback runs.
            mapZooms.clear()
            // Example: for language "ru" the list holds zooms 1 to 18 (18 entries); for "en" it
            // holds 1 to 20 (20 entries).
            if (Locale.getDefault().getLanguage() == "it" || Locale.getDefault().getLanguage() == "ru") {
                for (i in startZ..endZ_IT) {
                    mapZooms.add(MapZoom(i, true))
                }
            } else {
                for (i in startZ..endZ) {
                    mapZooms.add(MapZoom(i, true))
                }
            }
            
            // 恢复上次保存的地图中心点和缩放级别
            restoreCameraPosition()
            
            // 使用协程异步加载围栏数据
            lifecycleScope.launch {
                refreshFencesAndMarkersAsync()
            }
        }
    }

    // 后台加载围栏数据，避免阻塞主线程
    private suspend fun refreshFencesAndMarkersAsync() {
        // 后台线程查询数据库
        val fenceList = withContext(Dispatchers.IO) {
            // Only completed records are drawn; a failing query yields an empty list, which still
            // clears the old drawing below.
            try {
                // 只查询已完成的围栏
                BoxManager.boxStore
                    .boxFor(OfflineMapInfo::class.java)
                    .query()
                    .equal(OfflineMapInfo_.isComplete, true)
                    .build()
                    .find()
            } catch (e: Exception) {
                LogUtil.e(TAG, "refreshFencesAndMarkersAsync: query failed: ${e.message}")
                emptyList()
            }
        }
        
        // 切换到主线程更新UI
        withContext(Dispatchers.Main) {
            // 清除旧的围栏后重新绘制
            hideFence()
            // Clearing first keeps each area from being drawn twice when refreshes overlap.
            drawFencesFromData(fenceList)
        }
    }
    
    // 解析围栏数据并在地图上绘制
    private fun drawFencesFromData(fenceList: List<OfflineMapInfo>) {
        // An empty list leaves the map clear since hideFence already ran.
        if (fenceList.isEmpty()) return
        
        // Records with any of the four checked corner values exactly 0.0 are skipped;
        // saveFenceInfo stores 0.0 when a corner could not be read.
        fenceList.forEach { fence ->
            if (fence.isComplete && 
                fence.topLeftLat != 0.0 && fence.topLeftLng != 0.0 &&
                fence.bottomRightLat != 0.0 && fence.bottomRightLng != 0.0) {
                
                // Read per record from the stored "OSM" value; it decides whether positions are
                // passed with isNeedCoord set.
                val isGps = getIntBySp("OSM") != 3
                
                // 构建围栏的四个角点（按顺序：左上、右上、右下、左下，闭合多边形）
                val fencePoints = listOf(
                    JPosition(fence.topLeftLat, fence.topLeftLng, isNeedCoord = isGps),
                    JPosition(fence.topRightLat, fence.topRightLng, isNeedCoord = isGps),
                    JPosition(fence.bottomRightLat, fence.bottomRightLng, isNeedCoord = isGps),
                    JPosition(fence.bottomLeftLat, fence.bottomLeftLng, isNeedCoord = isGps),
                    JPosition(fence.topLeftLat, fence.topLeftLng, isNeedCoord = isGps) // 闭合：回到起点
                )
                
                // 绘制围栏区域（多边形）
                val polygon = jMap?.addPolygon(
                    fencePoints, 
                    0x20FF0000, // 填充色：半透明红色
                    0x80FF0000.toInt(), // 边框色：红色
                    3f // 边框宽度
                )
                // Kept so hideFence can remove it; a null result, such as when jMap is not ready,
                // is dropped.
                polygon?.let {
                    fencePolygons.add(it)
                }
                
                // 在围栏中心点显示标记
                val centerLat = (fence.topLeftLat + fence.bottomRightLat) / 2.0
                // Midpoint of the two opposite corners. Example: top-left longitude 116.0 and
                // bottom-right 116.4 give 116.2.
                val centerLng = (fence.topLeftLng + fence.bottomRightLng) / 2.0
                
                // The record itself is passed as the marker tag, which onMarkerClick and render
                // rely on to find the area's details.
                val new = jMap?.addMarker(
                    JPosition(centerLat, centerLng, isNeedCoord = isGps),
                    R.mipmap.fence_location,
                    0.5f,
                    0.5f,
                    98f,
                    fence.areaName,
                    fence,
                    true
                )
                new?.let {
                    jMarkers.add(it)
                    // OSM markers need their own click listener because osmdroid delivers clicks
                    // through Marker.OnMarkerClickListener, not through JMap.
                    if (JMapFactory.mapType == JMapFactory.MapType.OSM_MAP) {
                        it.oMarker?.setOnMarkerClickListener(this@OfflineMapFragment)
                    }
                }
            }
        }
    }
    
    /**
     * 恢复地图相机位置（地图中心点和缩放级别）
     * 从 SharedPreferences 读取上次保存的地图中心点
     */
    private fun restoreCameraPosition() {
        // 检查是否是 OSM 地图类型
        try {
            // The map type key selects which pair of stored center keys and zoom values is used;
            // the default "0.0" means no saved center and leaves the camera where it is.
            if (getStringBySp("MAP_TYPE").equals("OSM")) {
                val lat = getStringBySp("OSMLAT", "0.0")
                val lng = getStringBySp("OSMLNG", "0.0")
                if (lat != "0.0" && lng != "0.0") {
                    // 恢复 OSM 地图中心点
                    if (Locale.getDefault().language == "ru" || Locale.getDefault().language == "it") {
                        // it and ru use a lower zoom than other languages for each provider;
                        // refreshMapWithOfflineTiles repeats the same four values.
                        jMap?.moveCamera(JPosition(lat!!.toDouble(), lng!!.toDouble()), 9.511f)
                    } else {
                        jMap?.moveCamera(JPosition(lat!!.toDouble(), lng!!.toDouble()), 12.69f)
                    }
                }
            } else {
                // 高德地图
                val lat = getStringBySp("AMAPLAT", "0.0")
                val lng = getStringBySp("AMAPLNG", "0.0")
                if (lat != "0.0" && lng != "0.0") {
                    // 恢复高德地图中心点
                    if (Locale.getDefault().language == "ru" || Locale.getDefault().language == "it") {
                        jMap?.moveCamera(JPosition(lat!!.toDouble(), lng!!.toDouble()), 9.57f)
                    } else {
                        jMap?.moveCamera(JPosition(lat!!.toDouble(), lng!!.toDouble()), 12.733f)
                    }
                }
            }
        } catch (e: Exception) {
            // Covers values that cannot be parsed as Double.
            LogUtil.e( TAG, "restoreCameraPosition error: ${e.message}")
        }
    }

    private fun setListenerScope() {
        // Without a working connection only a toast is shown; on a non-Wi-Fi connection the user
        // must confirm before tiles are computed.
        binding.btnDownLoad.setOnClickListener {
            if (!Const.isNetPingUsable(requireContext())) {
                showToast(requireContext().getString(R.string.no_int), Gravity.CENTER)
            } else if (!Const.isConnectedWifi(requireContext())) {
                activity?.showAlertDialog(
                    requireContext().getString(R.string.notconnectwifi)
                ) {
                    computeImgCount()
                }?.apply {
                    // 设置按键监听器，确保 502 键能被处理
                    setOnKeyListener { _, keyCode, event ->
                        if (event.action == KeyEvent.ACTION_DOWN) {
                            when (keyCode) {
                                KeyConstant.KEY_OK -> {
                                    dismiss()
                                    computeImgCount()
                                }
                            }
                        }
                        true
                    }
                }
            } else {
                computeImgCount()
            }
        }
    }

    /**
     * Keys handled here return true so the host stops processing them; anything else returns
     * false.
     */
    override fun handleKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyConstant.KEY_OK -> {
                // OK starts a download only while the button is selected; the volume keys toggle
                // that selection.
                if (binding.btnDownLoad.isSelected) {
                    handleDownloadClick()
                    return true
                }
            }
            KeyConstant.KEY_MAP -> {
                requireActivity().startActivity(buildIntent(CompassActivity::class.java))
                return true
            }
            // Both volume keys flip the selection, so one press selects and the next deselects.
            KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_VOLUME_UP -> {
                binding.btnDownLoad.isSelected = !binding.btnDownLoad.isSelected
                return true
            }
            KeyConstant.KEY_MAP_ADD -> {
                if (JMapFactory.mapType == JMapFactory.MapType.OSM_MAP) {
                    // The two provider branches differ only in the last argument passed for
                    // zoom-out, not for zoom-in.
                    jMap?.changeCamera(
                        CameraUpdateFactory.zoomIn(),
                        null,
                        true
                    )
                } else {
                    jMap?.changeCamera(
                        CameraUpdateFactory.zoomIn(),
                        null,
                        true
                    )
                }
                return true
            }
            KeyConstant.KEY_MAP_MINUS -> {
                if (JMapFactory.mapType == JMapFactory.MapType.OSM_MAP) {
                    jMap?.changeCamera(CameraUpdateFactory.zoomOut(), null, false)
                } else {
                    jMap?.changeCamera(
                        CameraUpdateFactory.zoomOut(),
                        null,
                        true
                    )
                }
                return true
            }
        }
        return false
    }

    private fun handleDownloadClick() {
        // Unlike the button path in setListenerScope, this refuses to start while a download is
        // running.
        if (isDownloading) {
            showToast("下载正在进行中...", Gravity.CENTER)
            return
        }
        if (!Const.isNetPingUsable(requireContext())) {
            showToast(requireContext().getString(R.string.no_int), Gravity.CENTER)
        } else if (!Const.isConnectedWifi(requireContext())) {
            activity?.showAlertDialog(
                requireContext().getString(R.string.notconnectwifi)
            ) {
                computeImgCount()
            }?.apply {
                // 设置按键监听器，确保 502 键能被处理
                setOnKeyListener { _, keyCode, event ->
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        when (keyCode) {
                            KeyConstant.KEY_OK -> {
                                dismiss()
                                computeImgCount()
                            }
                        }
                    }
                    true
                }
            }
        } else {
            computeImgCount()
        }
    }

    private fun computeImgCount() {
        // Returns silently if the map is not ready or a corner cannot be converted.
        val map = jMap ?: return
        val left = binding.mapContainer.left
        val top = binding.mapContainer.top
        val right = binding.mapContainer.right
        val bottom = binding.mapContainer.bottom
        val pt1 = map.xy2LatLng(left, top) ?: return
        val pt2 = map.xy2LatLng(right, bottom) ?: return
        // The converted point's x goes into the latitude slot and y into longitude, the same order
        // updateTipInfo uses.
        val jPosition1 = JPosition(pt1.x.toDouble(), pt1.y.toDouble())
        val jPosition2 = JPosition(pt2.x.toDouble(), pt2.y.toDouble())

        // 提取选中的缩放级别
        val selectedZooms = if (isXiufu) {
            // 修复模式：只选择当前缩放级别
            mapZooms.filter { it.zoom == map.getCurrentZoom().toInt() }
        } else {
            // 正常模式：选择所有级别
            mapZooms.toList()
        }

        // 异步计算瓦片信息
        lifecycleScope.launch {
            // Tile math runs on the Default dispatcher; applyComputeResult then runs back on the
            // main thread because lifecycleScope launches there.
            val result = withContext(Dispatchers.Default) {
                computeTileInfoInternal(jPosition1, jPosition2, selectedZooms)
            }
            applyComputeResult(result)
        }
    }

    private fun computeTileInfoInternal(
        topLeft: JPosition,
        bottomRight: JPosition,
        selectedZooms: List<MapZoom>
    ): TileComputeResult {
        // One TileInfo is added per selected zoom level, so the capacity fits the usual case.
        val tileInfoList = ArrayList<TileInfo>(selectedZooms.size)
        var totalCount = 0L
        
        // 如果两个点都在中国范围内，则认为是中国地区
        val isChanRegion = !JMapCoord.outOfChina(topLeft.lat, topLeft.lng) && !JMapCoord.outOfChina(bottomRight.lat, bottomRight.lng)

        for (element in selectedZooms) {
            // Levels unticked in the option dialog are skipped and add nothing to the count.
            if (!element.isSel) continue

            // 经纬度转瓦片坐标
            val tileStart = latLng2Xy(topLeft.lat, topLeft.lng, element.zoom.toDouble())
            val tileEnd = latLng2Xy(bottomRight.lat, bottomRight.lng, element.zoom.toDouble())

            // Min and max make the range correct whichever corner yields the larger tile index.
            val minX = minOf(tileStart.x, tileEnd.x)
            val maxX = maxOf(tileStart.x, tileEnd.x)
            val minY = minOf(tileStart.y, tileEnd.y)
            val maxY = maxOf(tileStart.y, tileEnd.y)

            // Inclusive range product. Example: x from 3 to 5 and y from 10 to 11 gives 3 * 2 = 6
            // tiles.
            val count = (maxX - minX + 1L) * (maxY - minY + 1L)
            totalCount += count

            tileInfoList.add(TileInfo(minX, maxX, minY, maxY, element.zoom))
        }

        // 计算大小
        val averageSizePerImage = 42L
        // size is compared after multiplying by 1024 against byte limits, so it counts 1024-byte
        // units. Example: 100,000 tiles give 4,200,000, times 1024 is 4,300,800,000 bytes.
        val size = totalCount * averageSizePerImage
        
        // First matching case wins. With the example above, it and ru pass the 10,737,418,240-byte
        // limit, other languages exceed 2,147,483,648 and get TOO_LARGE; free space is checked
        // only after the language limit passes.
        val error = when {
            // it和ru语言：不能超过10G
            (Locale.getDefault().language == "it" || Locale.getDefault().language == "ru") && 
            size * 1024 > 10L * 1024 * 1024 * 1024 -> ComputeError.TOO_LARGE_IT_RU
            
            // 其他语言：不能超过2G
            Locale.getDefault().language != "it" && Locale.getDefault().language != "ru" && 
            size * 1024 > 2L * 1024 * 1024 * 1024 -> ComputeError.TOO_LARGE
            
            // 空间不足
            size * 1024 > getSDAvailableSize() -> ComputeError.INSUFFICIENT_STORAGE
            
            else -> null
        }

        // sc is fixed at 512 here and later becomes the record's tileSize.
        return TileComputeResult(
            tileInfos = tileInfoList,
            totalCount = totalCount,
            size = size,
            isChanRegion = isChanRegion,
            lat = topLeft.lat,
            lng = bottomRight.lng,
            sc = 512,
            error = error
        )
    }

    private fun applyComputeResult(result: TileComputeResult) {
        // 更新状态（必须在主线程）
        xys.clear()
        // xys is refilled even when an error follows, so it always matches the latest computation.
        xys.addAll(result.tileInfos)
        count = result.totalCount
        // Reset on every computation, whatever the outcome.
        scale = 2
        isChan = result.isChanRegion

        // 根据错误类型显示不同的提示
        when (result.error) {
            ComputeError.TOO_LARGE_IT_RU -> {
                showToast(requireContext().getString(R.string.no_more_than_10g), Gravity.CENTER)
            }
            ComputeError.TOO_LARGE -> {
                showToast(requireContext().getString(R.string.no_more_than_1g), Gravity.CENTER)
            }
            // Offers to open the map manager so the user can free space; confirming or pressing OK
            // switches there.
            ComputeError.INSUFFICIENT_STORAGE -> {
                activity?.showAlertDialog(
                    requireContext().getString(R.string.insufficient_memory),
                    requireContext().getString(R.string.no),
                    requireContext().getString(R.string.yes)
                ) {
                    switchToMapManagerFragment()
                }?.apply {
                    // 设置按键监听器，确保 502 键能被处理
                    setOnKeyListener { _, keyCode, event ->
                        if (event.action == KeyEvent.ACTION_DOWN) {
                            when (keyCode) {
                                KeyConstant.KEY_OK -> {
                                    dismiss()
                                    switchToMapManagerFragment()
                                }
                            }
                        }
                        true
                    }
                }
            }
            // Only an error-free result reaches the naming dialog, with the size already formatted
            // as text.
            null -> {
                // 没有错误，显示下载对话框
                showDownMapDialog(Const.getSizeStr(result.size), result.lat, result.lng, result.sc)
            }
        }
    }
    
    /**
     * 切换到 MapManagerFragment（从容器 Activity 切换 Tab）。
     * 当存储不足时调用，跳转到地图管理界面。
     */
    private fun switchToMapManagerFragment() {
        try {
            // Inside the container activity the tab is switched in place; otherwise the container
            // is opened with default_tab 1.
            val container = requireActivity() as? MapContainerActivity
            if (container != null) {
                // 在容器 Activity 中，直接切换 Tab
                container.switchTabSafe(1)  // Tab 1 是 MapManagerFragment
            } else {
                // 单独打开时，打开 MapContainerActivity 并定位到 Tab 1
                val intent = buildIntent(MapContainerActivity::class.java).apply {
                    putExtra("default_tab", 1)
                }
                startActivity(intent)
            }
        } catch (e: Exception) {
            // Any failure falls back to opening MapManagerActivity directly.
            LogUtil.e("OfflineMapFragment", "switchToMapManagerFragment error: ${e.message}")
            // 降级方案：直接打开 MapManagerActivity
            requireActivity().startActivity(buildIntent(MapManagerActivity::class.java))
        }
    }

    private fun getSDAvailableSize(): Long {
        // Free bytes are blockSize times availableBlocks; the map directory wins when it exists,
        // is writable and reports more than 0.
        var result = 0L
        try {
            // 优先地图目录（如果存在且可写）
            val sdcardDir: File? = getMapDir()
            if (sdcardDir?.exists() == true && sdcardDir.canWrite()) {
                val statfs = StatFs(sdcardDir.path)
                val blockSize = statfs.blockSize.toLong()
                val availableBlocks = statfs.availableBlocks.toLong()
                result = blockSize * availableBlocks
                if (result > 0) {
                    return result
                }
            }
            // 其次ExternalStorage
            val externalDir = Environment.getExternalStorageDirectory()
            // External storage is the fallback; if it is not writable either the result is 0, so
            // any non-empty selection then fails the space check.
            result = if (externalDir.exists() && externalDir.canWrite()) {
                val statfs = StatFs(externalDir.path)
                val blockSize = statfs.blockSize.toLong()
                val availableBlocks = statfs.availableBlocks.toLong()
                blockSize * availableBlocks
            } else {
                0L
            }
        } catch (e: Exception) {
            LogUtil.e("OfflineMapFragment", "getSDAvailableSize error: ${e.message}")
            // An error also yields 0 free bytes.
            result = 0L
        }
        return result
    }

    // 隐藏软键盘
    private fun hideSoftKeyboard(view: View) {
        // Failures such as a detached fragment are logged rather than thrown, since these helpers
        // run from key and dismiss handlers.
        try {
            val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        } catch (e: Exception) {
            LogUtil.e("OfflineMapFragment", "hideSoftKeyboard error: ${e.message}")
        }
    }

    // 显示软键盘
    private fun showSoftKeyboard(view: View) {
        try {
            val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        } catch (e: Exception) {
            LogUtil.e("OfflineMapFragment", "showSoftKeyboard error: ${e.message}")
        }
    }

    /**
     * 显示离线地图选项对话框
     * @param mapSize 地图大小（字符串）
     * @param lat 纬度
     * @param lng 经度
     * @param scaleValue 缩放比例
     */
    private fun showDownMapDialog(mapSize: String, lat: Double, lng: Double, scaleValue: Int) {
        // A fresh binding is inflated each time, so the dialog never reuses views from an earlier
        // one.
        val dialogDownMapOptionBinding = DialogDownMapOptionBinding.inflate(
            LayoutInflater.from(requireContext())
        )
        // The zoom list adapter shares mapZooms, so ticking a level here changes later estimates
        // too.
        initMapZoomRv(dialogDownMapOptionBinding.rv)

        val ad: AlertDialog = AlertDialog.Builder(requireContext())
            .setView(dialogDownMapOptionBinding.root)
            .setCancelable(false)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.confirm) { _, _ ->
                areaName = dialogDownMapOptionBinding.etAreaName.text.toString()
                // An empty name shows a toast; the dialog still closes because it is the standard
                // positive button.
                if (areaName.isEmpty()) {
                    showToast(R.string.pls_enter_area_name, Gravity.CENTER)
                } else {
                    // 在子线程中检查地图名称是否已存在
                    lifecycleScope.launch(Dispatchers.IO) {
                        // Existence is checked off the main thread, ignoring case; a match asks
                        // whether to overwrite before downLoadMap runs.
                        val existingArea = BoxManager.boxStore
                            .boxFor(OfflineMapInfo::class.java)
                            .query()
                            .equal(OfflineMapInfo_.areaName, areaName, QueryBuilder.StringOrder.CASE_INSENSITIVE)
                            .build()
                            .findUnique()
                        
                        // 在主线程中更新UI
                        withContext(Dispatchers.Main) {
                            if (existingArea != null) {
                                // 名称已存在，确认是否覆盖
                                activity?.showAlertDialog(
                                    requireContext().getString(R.string.coverage)
                                ) {
                                    // 点击"是"：开始下载
                                    downLoadMap(mapSize, lat, lng, scaleValue)
                                }?.apply {
                                    // Same set-then-clear of the window flag, leaving it cleared
                                    // so the prompt takes key focus.
                                    window?.setFlags(8, 8)
                                    window?.clearFlags(8)
                                    
                                    // 设置按键监听器，确保 502 键能被处理
                                    setOnKeyListener { _, keyCode, event ->
                                        if (event.action == KeyEvent.ACTION_DOWN) {
                                            when (keyCode) {
                                                KeyConstant.KEY_OK -> {
                                                    dismiss()
                                                    // 重新打开离线选项对话框
                                                    showDownMapDialog(mapSize, lat, lng, scaleValue)
                                                }
                                            }
                                        }
                                        true
                                    }
                                }
                            } else {
                                downLoadMap(mapSize, lat, lng, scaleValue)
                            }
                        }
                    }
                }
            }
            .create()

        // Done before show so the window takes focus and key input from its first frame.
        ad.window?.let { window ->
            // 确保移除 FLAG_NOT_FOCUSABLE，以便接收输入事件
            window.setFlags(8, 8)
            window.clearFlags(8)
        }
        
        // Buttons can be fetched only after show, which is why focus handling comes after it.
        ad.show()
        val btnNegative = ad.getButton(AlertDialog.BUTTON_NEGATIVE)
        val btnPositive = ad.getButton(AlertDialog.BUTTON_POSITIVE)
        
        // 默认焦点在名称输入框
        dialogDownMapOptionBinding.etAreaName.clearFocus()
        // Focus is requested 200 ms later, once the dialog window is attached; an immediate
        // request would not open the keyboard.
        dialogDownMapOptionBinding.etAreaName.postDelayed({
            dialogDownMapOptionBinding.etAreaName.requestFocus()
            // 打开软键盘
            val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(dialogDownMapOptionBinding.etAreaName, InputMethodManager.SHOW_IMPLICIT)
        }, 200)
        
        // 对话框关闭时，关闭软键盘
        ad.setOnDismissListener {
            // Closing by any route also hides the keyboard.
            hideSoftKeyboard(dialogDownMapOptionBinding.etAreaName)
        }
        
        // Volume keys rotate focus through the name field and the two buttons in opposite
        // directions; OK acts on whatever is focused.
        ad.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    KeyEvent.KEYCODE_BACK -> {
                        // 返回键：关闭软键盘
                        hideSoftKeyboard(dialogDownMapOptionBinding.etAreaName)
                        ad.dismiss()
                    }
                    // Volume up order: field, confirm, cancel, field. The keyboard is hidden on
                    // leaving the field and shown on returning.
                    KeyEvent.KEYCODE_VOLUME_UP -> {
                        // 音量加：循环切换焦点：EditText -> 确定 -> 取消 -> EditText
                        if (dialogDownMapOptionBinding.etAreaName.isFocused) {
                            // 当前在EditText -> 切换到确定按钮（关闭软键盘）
                            btnPositive.requestFocus()
                            hideSoftKeyboard(dialogDownMapOptionBinding.etAreaName)
                        } else if (btnPositive.isFocused) {
                            // 当前在确定按钮 -> 切换到取消按钮
                            btnNegative.requestFocus()
                        } else if (btnNegative.isFocused) {
                            // 当前在取消按钮 -> 切换到EditText（打开软键盘）
                            dialogDownMapOptionBinding.etAreaName.requestFocus()
                            showSoftKeyboard(dialogDownMapOptionBinding.etAreaName)
                        }
                    }
                    KeyEvent.KEYCODE_VOLUME_DOWN -> {
                        // 音量减：循环切换焦点：EditText -> 取消 -> 确定 -> EditText
                        if (dialogDownMapOptionBinding.etAreaName.isFocused) {
                            // 当前在EditText -> 切换到取消按钮（关闭软键盘）
                            btnNegative.requestFocus()
                            hideSoftKeyboard(dialogDownMapOptionBinding.etAreaName)
                        } else if (btnNegative.isFocused) {
                            // 当前在取消按钮 -> 切换到确定按钮
                            btnPositive.requestFocus()
                        } else if (btnPositive.isFocused) {
                            // 当前在确定按钮 -> 切换到EditText（打开软键盘）
                            dialogDownMapOptionBinding.etAreaName.requestFocus()
                            showSoftKeyboard(dialogDownMapOptionBinding.etAreaName)
                        }
                    }
                    // OK repeats the confirm flow by hand because key presses do not trigger the
                    // button click listener.
                    KeyConstant.KEY_OK -> { // 502 键 - 处理按钮点击
                        when {
                            btnNegative.hasFocus() -> {
                                // 取消：关闭对话框
                                ad.dismiss()
                            }
                            dialogDownMapOptionBinding.etAreaName.hasFocus() -> {
                                // EditText：弹出软键盘
                                val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                                imm.showSoftInput(dialogDownMapOptionBinding.etAreaName, InputMethodManager.SHOW_IMPLICIT)
                            }
                            // Same name check as the positive button, except that here OK on the
                            // overwrite prompt starts the download.
                            btnPositive.hasFocus() -> {
                                // 确定：执行确定操作
                                areaName = dialogDownMapOptionBinding.etAreaName.text.toString()
                                if (areaName.isEmpty()) {
                                    showToast(R.string.pls_enter_area_name, Gravity.CENTER)
                                } else {
                                    // 在子线程中检查地图名称是否已存在
                                    lifecycleScope.launch(Dispatchers.IO) {
                                        val existingArea = BoxManager.boxStore
                                            .boxFor(OfflineMapInfo::class.java)
                                            .query()
                                            .equal(OfflineMapInfo_.areaName, areaName, QueryBuilder.StringOrder.CASE_INSENSITIVE)
                                            .build()
                                            .findUnique()
                                        
                                        // 在主线程中更新UI
                                        withContext(Dispatchers.Main) {
                                            if (existingArea != null) {
                                                // 名称已存在，确认是否覆盖
                                                activity?.showAlertDialog(
                                                    requireContext().getString(R.string.coverage)
                                                ) {
                                                    downLoadMap(mapSize, lat, lng, scaleValue)
                                                }?.apply {
                                                    window?.setFlags(8, 8)
                                                    window?.clearFlags(8)
                                                    
                                                    // 设置按键监听器，确保 502 键能被处理
                                                    setOnKeyListener { _, keyCode, event ->
                                                        if (event.action == KeyEvent.ACTION_DOWN) {
                                                            when (keyCode) {
                                                                KeyConstant.KEY_OK -> {
                                                                    dismiss()
                                                                    downLoadMap(mapSize, lat, lng, scaleValue)
                                                                }
                                                            }
                                                        }
                                                        true
                                                    }
                                                }
                                            } else {
                                                downLoadMap(mapSize, lat, lng, scaleValue)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Returning false lets the dialog's default key handling run after the actions above.
            false
        }
    }

    /**
     * 经纬度转地图瓦片坐标（墨卡托投影）。
     * 使用标准 Web 地图瓦片坐标系算法。
     *
     * @param lat 纬度
     * @param lng 经度
     * @param zoom 缩放级别
     * @return 瓦片坐标（X, Y）
     */
    private fun latLng2Xy(lat: Double, lng: Double, zoom: Double): Point {
        // n is the number of tiles per axis at this zoom. Example: zoom 1, lat 0, lng 0 gives x =
        // floor(180/360 * 2) = 1 and y = floor((1 - ln(1)/PI)/2 * 2) = 1, so Point(1, 1).
        val n = 2.0.pow(zoom)
        val lonDeg = lng
        val latRad = Math.toRadians(lat)

        // 计算 X 坐标
        val xtile = ((lonDeg + 180.0) / 360.0 * n).let { Math.floor(it) }.toInt()

        // 计算 Y 坐标
        val ytile = (
            (1.0 - ln(tan(latRad) + 1.0 / cos(latRad)) / PI) / 2.0 * n
        ).let { floor(it) }.toInt()

        // Values are not clamped, so latitudes near the poles or longitude 180 can fall outside 0
        // until n - 1.
        return Point(xtile, ytile)
    }

    /**
     * 瓦片信息数据类，包含起始和结束的瓦片坐标及缩放级别。
     */
    data class TileInfo(
        val startX: Int,
        val endX: Int,
        val startY: Int,
        val endY: Int,
        val zoom: Int
    )

    /**
     * 初始化地图缩放级别列表的 RecyclerView
     */
    private fun initMapZoomRv(rv: RecyclerView) {
        /**
         * The adapter holds the same mapZooms list, so checkbox changes alter the fragment's
         * selection directly.
         */
        adapterSelMapZoom = AdapterSelMapZoom(R.layout.item_map_zoom, mapZooms)
        rv.adapter = adapterSelMapZoom
        adapterSelMapZoom!!.addOnClickListener(R.id.cb_zoom)
        adapterSelMapZoom!!.setOnItemChildClickListener(ZoomCheckUpdater::invoke)
    }

    /**
     * 下载地图离线瓦片数据
     */
    private fun downLoadMap(mapSize: String, lat: Double, lng: Double, scaleValue: Int) {
        // Tile ranges are turned into text on the Default dispatcher; the record and dialog are
        // built on Main afterwards.
        lifecycleScope.launch {
            // 在后台线程序列化瓦片范围信息
            val tileRangeJson = withContext(Dispatchers.Default) {
                TileRangeJsonTask(this@OfflineMapFragment).run()
            }
            
            // 切换到主线程执行 UI 更新
            withContext(Dispatchers.Main) {
                // A null result becomes an empty string, so the record is still created, though
                // resumePendingDownload will skip it.
                startDownLoadMapUi(mapSize, lat, lng, scaleValue, tileRangeJson ?: "")
            }
        }
    }
    
    /**
     * 显示下载进度对话框并开始下载
     */
    private fun startDownLoadMapUi(mapSize: String, lat: Double, lng: Double, scaleValue: Int, tileRangeData : String) {
        // Starts incomplete with zero progress; the area text shown on screen and the storage base
        // path are stored with it.
        mOfflineMapInfo = OfflineMapInfo(
            areaName = areaName,
            lat = lat,
            lng = lng,
            count = count,
            sizeStr = mapSize,
            downloadTime = 0L,
            tileSize = scaleValue,
            isComplete = false,  // 保存时设置为false，下载完成后再更新
            tileRangeJson = tileRangeData,  // 保存瓦片范围信息
            sourceType = "download",
            sourcePath = getMapDirWithSource().second, // 保存文件目录基础路径
            currentCount =0L,  // 初始化已下载瓦片数量
            area = binding.tvArea.text.toString()  // 保存 tipInfo（区域大小文本）
        )
        
        // 立即保存地图范围信息（左上角、右上角、右下角、左下角）
        saveFenceInfo()
        
        // 初始化下载状态并开始下载
        currentDownloadAreaName = areaName
        // Counters and display markers are reset so the first progress callback always updates the
        // new dialog.
        downloadCompletedCount = 0L
        downloadTotalCount = count
        downloadStatus = OfflineDownloadManager.Status.DOWNLOADING
        lastDisplayedProgress = -1.0
        lastDisplayedStatus = null
        
        // 使用对话框显示下载进度，显示下载总数
        dialogDownProgressBinding = DialogDownProgressBinding.inflate(LayoutInflater.from(requireContext()))
        // 初始化进度条：max为100
        dialogDownProgressBinding.pb.max = 100
        // 显示下载总数
        dialogDownProgressBinding.tvPbMax.text = count.toString()
        // Same layout and behaviour as showOrUpdateDownloadDialog, but built unconditionally for a
        // new download.
        val builder = AlertDialog.Builder(requireContext())
            .setView(dialogDownProgressBinding.root)
            .setMessage(requireContext().getString(R.string.downloading))
            .setNegativeButton(R.string.save_downloaded) { _, which ->
                // 点击"保存已下载的瓦片"：只保存已下载的瓦片，并暂停下载
                val btnDismiss = dialog?.getButton(DialogInterface.BUTTON_NEGATIVE)
                btnDismiss?.isEnabled = false
                pauseAndSaveDownload()
            }
            .setCancelable(false)
        
        // Replaces any earlier dialog reference; the old dialog, if still showing, is no longer
        // tracked.
        dialog = builder.create()
        
        dialog?.window?.let { window ->
            window.setFlags(8, 8)
            window.clearFlags(8)
        }
        
        // 显示对话框
        dialog?.show()
        
        // 确保按钮获得焦点
        val btnDismiss = dialog?.getButton(DialogInterface.BUTTON_NEGATIVE)
        btnDismiss?.requestFocus()
        
        // 设置按键监听器，支持 502 键
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    KeyConstant.KEY_OK -> {
                        dialog?.dismiss()
                        pauseAndSaveDownload()
                    }
                }
            }
            true
        }
        
        // Set before startDownload so updateTipInfo stops rewriting the estimate while tiles load.
        isDownloading = true
        
        // 开始后台下载
        mOfflineMapInfo?.let { tileRangeInfo ->
            OfflineDownloadManager.startDownload(tileRangeInfo)
        }
    }

    /**
     * 显示下载完成提示对话框，供用户确认切换到地图界面。
     */
    private fun showCompletionDialog() {
        // 确保软键盘被关闭，避免残留输入法窗口
        try {
            // Clears any keyboard left from the naming dialog before the completion prompt
            // appears.
            val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            val focusView = requireActivity().currentFocus
            if (focusView != null) {
                imm.hideSoftInputFromWindow(focusView.windowToken, 0)
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "showCompletionDialog: hide keyboard error: ${e.message}")
        }
        
        // 构建下载耗时提示信息
        val downloadTimeMillis = mOfflineMapInfo?.downloadTime ?: 0L
        // Milliseconds become seconds; a missing or zero time shows no time part.
        val timeInfo = if (downloadTimeMillis > 0) {
            "(${getString(R.string.time_cost, "${formatTime(downloadTimeMillis / 1000)})")}"
        } else {
            ""
        }
        
        val ad = AlertDialog.Builder(requireContext())
            .setMessage(requireContext().getString(R.string.down_done_skip) + timeInfo)
            .setNegativeButton(requireContext().getString(R.string.no)) { dialog, _ ->
                // 用户点击"否"，不切换界面，仅关闭对话框
                dialog.dismiss()
            }
            .setPositiveButton(requireContext().getString(R.string.yes)) { _, _ ->
                // 用户点击"是"，切换到高德地图并跳转主界面
                JMapFactory.mapType = JMapFactory.MapType.A_MAP
                // Choosing yes stores the map type and both provider values, then opens the main
                // map with flags to force offline tiles and refresh markers, and finishes this
                // activity.
                putString2Sp("MAP_TYPE", "AMAP")
                putIntToSp("AMAP", 4)
                putIntToSp("OSM", 4)
                requireActivity().startActivity(
                    buildIntent(MainMapActivity::class.java)
                        .putExtra("force_offline_map", true)
                        .putExtra("refresh_markers", true)
                )
                requireActivity().finish()
            }
            .create()
        
        // 软键盘保持隐藏
        ad.window?.setSoftInputMode(3)
        
        // 监听按键事件
        ad.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                // 处理按键期间暂停刷新
                isRefreshing = false
                // isRefreshing is false only while one key event is handled and is set back right
                // after.
                when (keyCode) {
                    KeyConstant.KEY_OK -> {
                        // 502 键按下：与"是"按钮逻辑相同，跳转到高德地图
                        ad.dismiss()
                        JMapFactory.mapType = JMapFactory.MapType.A_MAP
                        putString2Sp("MAP_TYPE", "AMAP")
                        putIntToSp("AMAP", 4)
                        putIntToSp("OSM", 4)
                        requireActivity().startActivity(
                            buildIntent(MainMapActivity::class.java)
                                .putExtra("force_offline_map", true)
                                .putExtra("refresh_markers", true)
                        )
                        requireActivity().finish()
                    }
                }
                isRefreshing = true
            }
            // Every key is consumed, so only OK or the buttons leave this dialog.
            true
        }
        
        ad.show()
    }

    /**
     * 地图点击回调。
     * 当用户在地图上点击时，关闭已打开的标记信息窗口。
     *
     * @param jPosition 点击位置的经纬度
     */
    override fun onMapClick(jPosition: JPosition) {
        // Only acts when a marker opened a window; closes both kinds of info window and clears the
        // tracked markers.
        if (isMarkerClick) {
            isMarkerClick = false
            isRefreshing = false
            clickJMarker?.hideInfoWindow()
            clickJosmMarker?.closeInfoWindow()
            hideOsmInfoWindow()
            clickJMarker = null
            clickJosmMarker = null
            isRefreshing = true
        }
    }

    /**
     * 相机停止回调。
     * 当地图相机停止移动时，计算并显示当前可见区域的瓦片信息。
     * 使用防抖机制避免频繁计算。
     */
    override fun onCameraIdle() {
        // Each camera stop restarts the debounce, so a drag ending in several idle events yields
        // one estimate.
        scheduleUpdateTipInfo()
    }

    /**
     * 使用协程进行防抖，避免频繁计算瓦片信息。
     * 延迟 350ms 后，如果没有新的请求，则更新 tip 信息。
     */
    private fun scheduleUpdateTipInfo() {
        // Cancelling the earlier job drops its pending estimate if it has not run yet.
        tipInfoJob?.cancel()
        tipInfoJob = lifecycleScope.launch {
            delay(TIP_INFO_DEBOUNCE_MS)
            updateTipInfo()
        }
    }

    /**
     * 提取 tip 信息更新逻辑。
     * 计算当前可见区域的瓦片数量、大小和面积并更新 UI。
     * 计算在后台线程执行，UI 更新在主线程执行。
     */
    private suspend fun updateTipInfo() {
        // The estimate text is left alone during a download, since tvArea's text is also saved
        // into the record.
        if (isDownloading) return
        
        val mapContainer = jMap ?: return
        val left = binding.mapContainer.left
        val top = binding.mapContainer.top
        val right = binding.mapContainer.right
        val bottom = binding.mapContainer.bottom
        
        try {
            // 1. 在主线程获取坐标转换结果
            val pt1 = mapContainer.xy2LatLng(left, top)
            val pt2 = mapContainer.xy2LatLng(right, bottom)
            // A null conversion throws here and is caught below, leaving the last text in place.
            val jPosition1 = JPosition(pt1!!.x.toDouble(), pt1.y.toDouble())
            val jPosition2 = JPosition(pt2!!.x.toDouble(), pt2.y.toDouble())
            // Copied on the main thread so ticking levels during the calculation does not affect
            // this run.
            val zooms = mapZooms.toList()
            val visibleArea = calculateVisibleArea()
            
            // 2. 在后台线程中计算瓦片数量、大小和面积
            val (totalCount, size, area) = withContext(Dispatchers.Default) {
                // Same per-level inclusive-range count as computeTileInfoInternal; the size uses
                // the same 42 units per tile.
                var total = 0L
                for (element in zooms) {
                    if (!element.isSel) continue
                    val eastXy = latLng2Xy(jPosition1.lat, jPosition1.lng, element.zoom.toDouble())
                    val westXy = latLng2Xy(jPosition2.lat, jPosition2.lng, element.zoom.toDouble())
                    val minX = minOf(eastXy.x, westXy.x)
                    val maxX = maxOf(eastXy.x, westXy.x)
                    val minY = minOf(eastXy.y, westXy.y)
                    val maxY = maxOf(eastXy.y, westXy.y)
                    total += (maxX - minX + 1L) * (maxY - minY + 1L)
                }
                Triple(total, total * 42, visibleArea)
            }
            
            // Checked again because a download may have started during the background calculation.
            if (isDownloading) return
            
            // 3. 在主线程更新UI
            withContext(Dispatchers.Main) {
                // Text shows count, formatted size and formatted area together.
                if (!isDownloading && isRefreshing) {
                    binding.tvArea.text = "count:$totalCount,size:${Const.getSizeStr(size)},Area:${formatArea(area)}"
                }
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "updateTipInfo: err: ${e.message}")
        }
    }
    
    /**
     * 计算可见区域的面积（平方千米）
     * 使用四个角点的经纬度计算多边形面积
     */
    private fun calculateVisibleArea(): Double {
        // Returns 0 when any corner cannot be converted, since getMapCorners returns null unless
        // all four exist.
        val corners = getMapCorners() ?: return 0.0
        val points = listOfNotNull(
            corners["top_left"],
            corners["top_right"],
            corners["bottom_right"],
            corners["bottom_left"]
        )
        
        // Never fewer than four points here, as getMapCorners only returns complete sets.
        if (points.size < 3) return 0.0  // 至少需要3个点才能形成多边形
        
        return calculatePolygonArea(points)
    }
    
    /**
     * 计算球面多边形面积
     * @param corners 多边形的角点列表（按顺序）
     * @return 面积（平方千米）
     */
    private fun calculatePolygonArea(corners: List<JPosition>): Double {
        // Spherical polygon area from the longitude step between consecutive corners and the sines
        // of their latitudes, scaled by a 6371 km radius, so the result is in square kilometres.
        if (corners.size < 3) return 0.0
        
        // 将经纬度转换为弧度
        val points = corners.map { point ->
            Triple(
                Math.toRadians(point.lat),
                Math.toRadians(point.lng),
                point
            )
        }
        
        var area = 0.0
        for (i in points.indices) {
            // Wraps the last corner back to the first. Example: with four corners, i = 3 pairs
            // with j = 0.
            val j = (i + 1) % points.size
            val (lat1, lng1, _) = points[i]
            val (lat2, lng2, _) = points[j]
            
            area += (lng2 - lng1) * (2 + sin(lat1) + sin(lat2))
        }
        
        // 取绝对值并乘以地球半径的平方（转换为平方千米）
        area = Math.abs(area) * 6371.0 * 6371.0 / 2.0
        
        // The absolute value makes the result independent of whether corners run clockwise or
        // counter-clockwise.
        return area
    }
    
    /**
     * 格式化面积显示
     * @param areaKm2 面积（平方千米）
     * @return 格式化后的面积字符串
     */
    private fun formatArea(areaKm2: Double): String {
        // Picks the largest unit whose threshold is met. Example: 0.5 km² gives "50.00 ha";
        // 0.00005 km² falls to the last case and gives "500000.00 cm²".
        return when {
            areaKm2 >= 1.0 -> {
                // 大于等于1平方千米，显示为平方千米
                "%.2f km²".format(areaKm2)
            }
            areaKm2 >= 0.01 -> {
                // 大于等于0.01平方千米（1公顷），显示为公顷
                val hectares = areaKm2 * 100
                "%.2f ha".format(hectares)
            }
            areaKm2 >= 0.0001 -> {
                // 大于等于0.0001平方千米（100平方米），显示为平方米
                val squareMeters = areaKm2 * 1_000_000
                "%.2f m²".format(squareMeters)
            }
            else -> {
                // 小于0.0001平方千米，显示为平方厘米
                val squareCentimeters = areaKm2 * 10_000_000_000
                "%.2f cm²".format(squareCentimeters)
            }
        }
    }

    override fun onFragmentCreated(savedInstanceState: Bundle?) {
    }

    override fun onMarkerClick(marker: Marker, mapView: MapView): Boolean {
        // The cast assumes every osmdroid marker routed here was created as OsmMarker by
        // drawFencesFromData.
        marker as OsmMarker
        clickJosmMarker?.closeInfoWindow()
        clickJosmMarker = marker
        hideOsmInfoWindow()
        showOsmInfoWindow(marker, mapView)
        // Flags the open window so the next map click closes it; returning true stops osmdroid's
        // own handling.
        isMarkerClick = true
        return true
    }

    override fun onMarkerClick(jMarker: JMarker) {
        // Markers without a tag are ignored; fence markers carry their OfflineMapInfo as tag.
        if (jMarker.getTag<Any?>() != null) {
            clickJMarker?.hideInfoWindow()
            clickJMarker = jMarker
            jMarker.showInfoWindow()
            isMarkerClick = true
        }
    }

    /**
     * 隐藏OSM信息窗口
     */
    private fun hideOsmInfoWindow() {
        // Removal is posted to the UI thread and happens only when the view is still attached to a
        // parent.
        infowindowBinding?.let {
            if (it.root.parent != null) {
                requireActivity().runOnUiThread {
                    val parent = it.root.parent as ViewGroup
                    parent.removeView(it.root)
                }
            }
        }
    }

    /**
     * 显示OSM信息窗口
     */
    private fun showOsmInfoWindow(marker: Marker, mapView: MapView) {
        // A new binding is inflated per click; the earlier view is detached through
        // hideOsmInfoWindow before the new one is added.
        infowindowBinding = InfowindowFenceBinding.inflate(LayoutInflater.from(requireContext()))
        clickJosmMarker?.closeInfoWindow()
        clickJosmMarker = marker
        hideOsmInfoWindow()
        // Fills the view from the marker's tag before it is attached to the map.
        infowindowBinding?.let { render(marker, it) }
        val pos = marker.position
        // LayoutParams宽高设为WRAP_CONTENT(-2)，让视图自适应内容大小
        // 对齐方式 8 为 BOTTOM_CENTER，InfoWindow 显示在 GeoPoint 上方，并向上偏移 25 像素
        val flagLayoutParams = MapView.LayoutParams(-2, -2, pos, 8, 0, -25)
        // The view is added to the MapView anchored at the marker position, so it moves with the
        // map.
        infowindowBinding?.let {
            mapView.addView(it.root, flagLayoutParams)
            // 更新视图布局，确保LayoutParams生效
            mapView.updateViewLayout(it.root, flagLayoutParams)
        }
    }

    /**
     * InfoWindow 内容渲染。
     * 根据离线地图信息更新 InfoWindow 中的文本和样式。
     *
     * @param marker OSM 标记（包含 OfflineMapInfo 数据）
     * @param view InfoWindow 的视图绑定
     */
    private fun render(marker: Marker?, view: InfowindowFenceBinding?) {
        // Nothing is rendered for a missing marker, view or tag, leaving the inflated layout as
        // is.
        if (marker == null) return
        if (view == null) return

        // 获取离线地图信息
        val mapInfo = (marker as OsmMarker).tag as OfflineMapInfo?
        // 设置离线地图相关文本
        if (mapInfo != null) {
            // 设置面板背景
            view.lLInfowindow.background = AppCompatResources.getDrawable(
                requireContext(),
                R.drawable.infowindow_bg
            )
            // Only the name line stays visible; size, count and source type are hidden after being
            // set.
            view.tvName.text = requireContext().resources.getString(R.string.name) + ":" + mapInfo.areaName
            view.tvSize.text = requireContext().resources.getString(R.string.name) + ":" + mapInfo.sizeStr
            view.tvCount.text = requireContext().resources.getString(R.string.img_count) + ":" + mapInfo.count
            // 隐藏不需要的字段
            view.tvSourceType.visibility = View.GONE
            view.tvSize.visibility = View.GONE
            view.tvCount.visibility = View.GONE
        }
    }

    /**
     * 刷新地图的离线瓦片
     * 清除缓存、重新加载瓦片并移动相机，使新下载的瓦片能够显示
     */
    private fun refreshMapWithOfflineTiles() {
        // Only the A_MAP provider is refreshed; for other providers nothing happens.
        requireActivity().runOnUiThread {
            if (JMapFactory.mapType == JMapFactory.MapType.A_MAP) {
                jMap?.let {
                    // 获取当前缩放级别
                    val currentZoom = it.getCurrentZoom()
                    // 清除地图缓存
                    it.clearCache()
                    // 重新加载瓦片
                    it.reloadTiles()
                    // Moves to the current camera position with the same language-dependent zoom
                    // values used by restoreCameraPosition, which reloads the visible tiles.
                    it.moveCamera(
                        it.getCameraPosition(), if (getStringBySp("MAP_TYPE").equals("OSM")) {
                            if (Locale.getDefault().language == "ru" || Locale.getDefault().language == "it") {
                                9.511f
                            } else {
                                12.69f
                            }
                        } else {
                            if (Locale.getDefault().language == "ru" || Locale.getDefault().language == "it") {
                                9.57f
                            } else {
                                12.733f
                            }
                        }
                    )
                }
            }
        }
    }

    /**
     * Converts the container's four pixel corners to map coordinates and passes each through
     * JMapCoord.gcj2Wgs; returns null unless all four succeed.
     */
    private fun getMapCorners(): Map<String, JPosition>? {
        val mapContainer = jMap ?: return null
        val mapView = binding.mapContainer
        val corners = mutableMapOf<String, JPosition>()
        try {
            val left = mapView.left
            val top = mapView.top
            val right = mapView.right
            val bottom = mapView.bottom
            val topLeftPixel = Point(left, top)           // 左上角
            val topRightPixel = Point(right, top)        // 右上角
            val bottomRightPixel = Point(right, bottom)  // 右下角
            val bottomLeftPixel = Point(left, bottom)    // 左下角
            val topLeftPoint = mapContainer.xy2LatLng(topLeftPixel.x, topLeftPixel.y)
            val topRightPoint = mapContainer.xy2LatLng(topRightPixel.x, topRightPixel.y)
            val bottomRightPoint = mapContainer.xy2LatLng(bottomRightPixel.x, bottomRightPixel.y)
            val bottomLeftPoint = mapContainer.xy2LatLng(bottomLeftPixel.x, bottomLeftPixel.y)
            topLeftPoint?.let {
                // The converted array's first element becomes latitude and the second longitude.
                val wgs84 = JMapCoord.gcj2Wgs(it.x.toDouble(), it.y.toDouble())
                corners["top_left"] = JPosition(wgs84[0], wgs84[1])
            }
            topRightPoint?.let {
                val wgs84 = JMapCoord.gcj2Wgs(it.x.toDouble(), it.y.toDouble())
                corners["top_right"] = JPosition(wgs84[0], wgs84[1])
            }
            bottomRightPoint?.let {
                val wgs84 = JMapCoord.gcj2Wgs(it.x.toDouble(), it.y.toDouble())
                corners["bottom_right"] = JPosition(wgs84[0], wgs84[1])
            }
            bottomLeftPoint?.let {
                val wgs84 = JMapCoord.gcj2Wgs(it.x.toDouble(), it.y.toDouble())
                corners["bottom_left"] = JPosition(wgs84[0], wgs84[1])
            }
            // A partial set is treated like a failure so callers never see missing corners.
            return if (corners.size == 4) corners else null
        } catch (e: Exception) {
            LogUtil.e(TAG, "getMapCorners: Failed to get map corners: ${e.message}")
            return null
        }
    }
    
    /**
     * 在下载命令下达后立即保存地图的四个角点经纬度
     * 使用 copy() 方法更新 mOfflineMapInfo 的坐标字段后重新赋值
     */
    private fun saveFenceInfo() {
        // Adds the current map corners to the new record and stores it; without corners the record
        // is still stored so the download has a database row.
        try {
            val currentInfo = mOfflineMapInfo ?: return
            val corners = getMapCorners()
            if (corners == null || corners.size != 4) {
                // A standalone IO scope is used, so the write finishes even if the fragment's
                // lifecycle ends first.
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        mOfflineMapInfo?.let {
                            BoxManager.putEntity(OfflineMapInfo::class.java, it)
                        }
                    } catch (e: Exception) {
                        LogUtil.e(TAG, "saveFenceInfo: Failed to save basic fence: ${e.message}")
                    }
                }
                return
            }
            
            try {
                // copy creates a new object, so mOfflineMapInfo must be reassigned below for later
                // saves to keep the corners.
                val updatedInfo = currentInfo.copy(
                    topLeftLat = corners["top_left"]?.lat ?: 0.0,
                    topLeftLng = corners["top_left"]?.lng ?: 0.0,
                    topRightLat = corners["top_right"]?.lat ?: 0.0,
                    topRightLng = corners["top_right"]?.lng ?: 0.0,
                    bottomRightLat = corners["bottom_right"]?.lat ?: 0.0,
                    bottomRightLng = corners["bottom_right"]?.lng ?: 0.0,
                    bottomLeftLat = corners["bottom_left"]?.lat ?: 0.0,
                    bottomLeftLng = corners["bottom_left"]?.lng ?: 0.0
                )
                
                // Invalid corners return without saving, and mOfflineMapInfo keeps no corner
                // values.
                if (!isValidFenceCoordinates(updatedInfo)) {
                    return
                }
                
                // 使用 copy() 后重新赋值给 mOfflineMapInfo
                this.mOfflineMapInfo = updatedInfo
                
                // The same object now held by mOfflineMapInfo is written, so later pause saves
                // include the corners.
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        BoxManager.putEntity(OfflineMapInfo::class.java, updatedInfo)
                    } catch (e: Exception) {
                        LogUtil.e(TAG, "saveFenceInfo: Failed to save fence: ${e.message}")
                    }
                }
            } catch (e: Exception) {
                LogUtil.e(TAG, "saveFenceInfo: Failed to update fence: ${e.message}")
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "saveFenceInfo: Unexpected error: ${e.message}")
        }
    }
    
    /**
     * 验证围栏坐标是否有效
     */
    private fun isValidFenceCoordinates(fence: OfflineMapInfo): Boolean {
        // Checks ranges of the top-left and bottom-right corners only and rejects the case where
        // all four of those values are 0.0; top-right and bottom-left are not checked.
        return fence.topLeftLat in -90.0..90.0 &&
               fence.topLeftLng in -180.0..180.0 &&
               fence.bottomRightLat in -90.0..90.0 &&
               fence.bottomRightLng in -180.0..180.0 &&
               !(fence.topLeftLat == 0.0 && fence.topLeftLng == 0.0 &&
                 fence.bottomRightLat == 0.0 && fence.bottomRightLng == 0.0)
    }
    
    /**
     * 隐藏所有围栏和标记
     */
    private fun hideFence() {
        // 清除所有围栏标记
        jMarkers.forEach { marker ->
            marker.remove()
        }
        
        // 清除所有围栏多边形
        fencePolygons.forEach { polygon ->
            polygon.remove()
        }
        // Lists are emptied after removal so the next draw starts clean.
        jMarkers.clear()
        fencePolygons.clear()
    }
    
    /**
     * 离线地图被删除时的回调处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOfflineMapDeleted(event: EventOfflineMapDeleted) {
        // Waits DELAY_REFRESH_AFTER_DELETE before re-querying so the deleted record is gone when
        // the fences are redrawn.
        LogUtil.d(TAG, "onOfflineMapDeleted: Offline map deleted: ${event.areaName}")
        // 延迟触发一次刷新
        lifecycleScope.launch {
            delay(DELAY_REFRESH_AFTER_DELETE)
            refreshFencesAndMarkersAsync()
        }
    }

    /**
     * 格式化时间显示（秒 -> 可读格式）
     */
    private fun formatTime(seconds: Long): String {
        // 获取本地化分隔符
        val locale = Locale.getDefault()
        // Chinese units are used only for language "zh"; every other language gets short Latin
        // units.
        val isCJK = locale.language == "zh"
        val separators = if (isCJK) {
            mapOf("sec" to "秒", "min" to "分", "hour" to "小时", "minute" to "分钟")
        } else {
            mapOf("sec" to "s", "min" to "m", "hour" to "h", "minute" to "min")
        }
        
        return when {
            // Zero or negative input shows one second: "1s" for English, "1秒" for every other
            // language.
            seconds <= 0 -> if (locale.language == "en") "1s" else "1秒"
            seconds < 60 -> "${seconds}${separators["sec"]}"
            // Example: 125 gives "2m5s" and 120 gives "2min" outside Chinese.
            seconds < 3600 -> {
                val min = seconds / 60
                val sec = seconds % 60
                if (sec > 0) "${min}${separators["min"]}${sec}${separators["sec"]}" else "${min}${separators["minute"]}"
            }
            else -> {
                // Seconds are dropped at an hour or more. Example: 3725 gives "1h2m" and 3630
                // gives "1h".
                val hour = seconds / 3600
                val min = (seconds % 3600) / 60
                if (min > 0) "${hour}${separators["hour"]}${min}${separators["min"]}" else "${hour}${separators["hour"]}"
            }
        }
    }

}
