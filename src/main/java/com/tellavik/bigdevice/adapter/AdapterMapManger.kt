/*
 * Binds rows of offline map areas in a RecyclerView list. Each row shows the area name, source
 * type, storage location, a status badge, a size and time line, and continue, pause and delete
 * buttons. Progress, status, speed and elapsed time arrive through the update methods into
 * per-area maps keyed by area name. These values are read only when a row is next bound, and there
 * they take precedence over the values stored in the item. convert derives an ItemState from the
 * maps and the item, then passes its flags to each setup helper. A zero updateTime makes a paused
 * row read as completed, shows the software-download label for an unrecognized source type, and
 * hides both download buttons.
 */
package com.tellavik.bigdevice.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.Gson
import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.entity.OfflineMapInfo
import com.tellavik.bigdevice.utils.OfflineDownloadManager
import com.tellavik.common.base.BaseRvAdapter
import com.tellavik.common.ktx.toDateString
import com.tellavik.common.utils.LogUtil
import java.util.concurrent.ConcurrentHashMap

/**
 * Every map is keyed by areaName, so two items with the same area name share progress, status and
 * time text. The maps are constructor parameters, so a caller can supply maps it also holds.
 */
class AdapterMapManger(
    layoutId: Int,
    items: List<OfflineMapInfo>,
    // 删除按钮点击回调
    private val onDeleteClickListener: ((OfflineMapInfo, Int) -> Unit)? = null,
    // 列表项继续下载按钮点击回调
    private val onContinueClickListener: ((OfflineMapInfo, Int) -> Unit)? = null,
    // 列表项暂停下载按钮点击回调
    private val onPauseClickListener: ((OfflineMapInfo, Int) -> Unit)? = null,
    // 实时进度缓存
    private val liveProgress: ConcurrentHashMap<String, Long> = ConcurrentHashMap(),
    // 实时状态缓存
    private val liveStatus: ConcurrentHashMap<String, OfflineDownloadManager.Status> = ConcurrentHashMap(),
    // 实时速度缓存
    private val liveSpeed: ConcurrentHashMap<String, Long> = ConcurrentHashMap(),
    // 实时已用时缓存
    private val liveElapsedTime: ConcurrentHashMap<String, Long> = ConcurrentHashMap(),
    private val cachedProgress: ConcurrentHashMap<String, Int> = ConcurrentHashMap(),
    private val cachedStatus: ConcurrentHashMap<String, OfflineDownloadManager.Status> = ConcurrentHashMap(),
    private val cachedTimeInfo: ConcurrentHashMap<String, String> = ConcurrentHashMap()
) : BaseRvAdapter<OfflineMapInfo>(layoutId, items) {

    /**
     * ESTIMATED_TILES_PER_SECOND is the rate used for time estimates when no live speed is known.
     * It is also used for the whole-area estimate of rows that have not started.
     */
    companion object {
        private const val TAG = "AdapterMapManger"

        // 用于 ETA 的估计平均速度（瓦片/秒）
        private const val ESTIMATED_TILES_PER_SECOND = 40L

    }

    /**
     * 更新下载信息
     */
    fun updateDownloadInfo(areaName: String, currentCount: Long, speed: Long, elapsedTime: Long) {
        // Only stores the values; nothing is redrawn until the row is bound again. currentCount is
        // a tile count, which getItemState divides by item.count to get a percent.
        liveProgress[areaName] = currentCount
        liveSpeed[areaName] = speed
        liveElapsedTime[areaName] = elapsedTime
    }

    /**
     * 更新下载状态
     */
    fun updateStatus(areaName: String, status: OfflineDownloadManager.Status) {
        // Overrides the status that getItemState would derive from item.isComplete, including the
        // downloading state, which the item alone never yields.
        liveStatus[areaName] = status
    }

    /**
     * 更新下载进度
     */
    fun updateProgress(areaName: String, progress: Long) {
        // Stored in the same map as currentCount, so getItemState treats this value as a tile
        // count, not a percent.
        liveProgress[areaName] = progress
    }

    /**
     * 更新下载速度
     */
    fun updateSpeed(areaName: String, speed: Long) {
        // Read by buildTimeInfo as tiles per second for the remaining-time estimate.
        liveSpeed[areaName] = speed
    }

    /**
     * 移除项
     */
    fun removeItem(areaName: String) {
        // Clears the area from all seven maps; the items list is not changed and no notify call is
        // made here.
        liveProgress.remove(areaName)
        liveStatus.remove(areaName)
        liveSpeed.remove(areaName)
        liveElapsedTime.remove(areaName)
        cachedProgress.remove(areaName)
        cachedStatus.remove(areaName)
        cachedTimeInfo.remove(areaName)
    }

    private fun getItemPosition(areaName: String): Int? {
        val index = items.indexOfFirst { it.areaName == areaName }
        return if (index >= 0) index + headerCount else null
    }

    /**
     * Holds the row's child views, looked up once per bind by getViews.
     */
    private data class Views(
        val tvStatus: TextView,
        val tvAreaCount: TextView,
        val tvSourceType: TextView,
        val tvSourcePath: TextView,
        val ivContinue: ImageView,
        val ivPause: ImageView,
        val ivDelete: ImageView
    )

    /**
     * Destructured by position in convert, so the field order must match the names used there.
     */
    private data class ItemState(
        val progress: Int,
        val status: OfflineDownloadManager.Status,
        val isComplete: Boolean,
        val isDownloading: Boolean,
        val isPaused: Boolean
    )

    /**
     * Lets the source type and source path helpers destructure text, color, background and icon
     * from one when expression by position.
     */
    private data class Quadruple<A, B, C, D>(
        val first: A,
        val second: B,
        val third: C,
        val fourth: D
    )

    /**
     * State is computed first from the live maps and the item, then each helper writes one part of
     * the row. Listeners are reset last, so they capture the item bound now.
     */
    override fun convert(holder: VH, item: OfflineMapInfo) {

        // 获取数据
        LogUtil.d(
            TAG,
            "Converting : ${item.areaName}===${item.updateTime.toDateString("yyyy-MM-dd HH:mm:ss")}"
        )
        /**
         * Serializes the whole item with a new Gson instance on every bind.
         */
        LogUtil.d(TAG, "Converting item: ${Gson().toJson(item)}")
        val areaName = item.areaName
        /**
         * Destructuring takes ItemState's components in declaration order.
         */
        val (progress, status, isComplete, isDownloading, isPaused) = getItemState(
            item,
            areaName
        )

        // 获取视图
        val views = getViews(holder)

        // 设置地区名
        holder.setText(
            R.id.tv_area_name,
            areaName + (item.area?.takeIf { it.isNotEmpty() }?.let { "($it)" } ?: "")
        )

        // 设置文件来源
        setupSourceType(views.tvSourceType, item)

        // 设置文件路径
        setupSourcePath(views.tvSourcePath, item)

        // 设置状态
        setupStatus(views.tvStatus, progress, isComplete, isDownloading, isPaused, areaName,item.updateTime, item.sourceType)

        // 设置区域计数信息
        setupAreaCountInfo(
            views.tvAreaCount, item, areaName,
            progress, isComplete, isDownloading, isPaused, item.updateTime
        )

        // 设置控制按钮
        setupControlButtons(
            views.ivContinue,
            views.ivPause,
            isComplete,
            isDownloading,
            item.updateTime
        )

        // 设置点击监听器
        setupClickListeners(holder, item, views)
    }

    private fun getItemState(
        item: OfflineMapInfo,
        areaName: String
    ): ItemState {
        // A recorded live count replaces item.currentCount for this row until removeItem clears
        // it.
        val progressValue = liveProgress[areaName] ?: item.currentCount
        // The percent uses integer division and is clamped. For example, 1999 of 2000 tiles gives
        // 99, and a live count above count gives 100. A count of zero or less gives 0.
        val progress = if (item.count > 0) {
            ((progressValue * 100) / item.count).toInt().coerceIn(0, 100)
        } else 0

        // Without a live status the item maps only to COMPLETED or PAUSED, so a row never shows as
        // downloading until updateStatus reports it.
        val status = liveStatus[areaName] ?: if (item.isComplete) {
            OfflineDownloadManager.Status.COMPLETED
        } else {
            OfflineDownloadManager.Status.PAUSED
        }

        // item.isComplete wins over any live status, and every helper checks isComplete first, so
        // a completed item stays complete even when the live map says DOWNLOADING.
        val isComplete = item.isComplete || status == OfflineDownloadManager.Status.COMPLETED
        val isDownloading = status == OfflineDownloadManager.Status.DOWNLOADING
        // A PAUSED status on a completed item does not count as paused. A status other than
        // COMPLETED, DOWNLOADING or PAUSED leaves all three flags false.
        val isPaused = status == OfflineDownloadManager.Status.PAUSED && !isComplete

        return ItemState(progress, status, isComplete, isDownloading, isPaused)
    }

    private fun getViews(holder: VH): Views {
        // Each cast assumes the layout passed as layoutId defines these ids with these view types.
        return Views(
            tvStatus = holder.getView(R.id.tv_status) as TextView,
            tvAreaCount = holder.getView(R.id.tv_area_count) as TextView,
            tvSourceType = holder.getView(R.id.tv_source_type) as TextView,
            tvSourcePath = holder.getView(R.id.tv_source_path) as TextView,
            ivContinue = holder.getView(R.id.iv_continue) as ImageView,
            ivPause = holder.getView(R.id.iv_pause) as ImageView,
            ivDelete = holder.getView(R.id.iv_delete) as ImageView
        )
    }

    /**
     * A null iconRes leaves the status view's current drawable unchanged. A value of 0 is passed
     * to setCompoundDrawablesWithIntrinsicBounds, which sets no left drawable.
     */
    data class StatusUiState(
        val text: String,
        val textColorRes: Int,
        val backgroundRes: Int,
        val iconRes: Int? = null
    )

    private fun setupStatus(
        tvStatus: TextView,
        progress: Int,
        isComplete: Boolean,
        isDownloading: Boolean,
        isPaused: Boolean,
        areaName: String,
        updateTime: Long,
        sourceType: String?
    ) {
        /**
         * key combines the area with the current progress and flags. It is compared with a string
         * built from the area and the last status name stored in cachedStatus, and the view is
         * written whenever the two differ.
         */
        val key = "$areaName|$progress|$isComplete|$isDownloading|$isPaused"
        val cachedStatusKey = cachedStatus[areaName]?.let { "$areaName|${it.name}" } ?: ""

        /**
         * Branches are checked in the order complete, downloading, paused. The last branch is
         * reached only for a status outside COMPLETED, DOWNLOADING and PAUSED.
         */
        val state = when {
            isComplete -> {
                // ✅ 已完成
                if(sourceType!=null && sourceType.isNotEmpty() && sourceType=="scan") {
                    // Only the exact source type "scan" gets the blue loaded badge; every other
                    // completed row, null included, gets the green completed one.
                    StatusUiState(
                        text = context.getString(R.string.load_completed),
                        textColorRes = R.color.text_blue,
                        backgroundRes = R.drawable.shape_radius_solid_blue,
                        iconRes = R.drawable.badge_done_blue
                    )
                }else{
                    StatusUiState(
                        text = context.getString(R.string.download_status_completed),
                        textColorRes = R.color.text_green,
                        backgroundRes = R.drawable.shape_radius_solid_green,
                        iconRes = R.drawable.badge_done
                    )
                }
            }
            // The percent is formatted into the string resource; for example, progress 37 yields
            // the argument "37%".
            isDownloading -> {
                // 🟠 正在下载：橙色
                StatusUiState(
                    text = context.getString(R.string.download_status_downloading_percent,"$progress%"),
                    textColorRes = R.color.text_orange,
                    backgroundRes = R.drawable.shape_radius_solid_orange,
                    iconRes = R.drawable.badge_downloading
                )
            }
            isPaused -> {
                // A zero updateTime makes a paused row show the same green completed badge as a
                // finished download.
                if(updateTime==0L){
                    // ✅ 已完成：绿色
                    StatusUiState(
                        text = context.getString(R.string.download_status_completed),
                        textColorRes = R.color.text_green,
                        backgroundRes = R.drawable.shape_radius_solid_green,
                        iconRes = R.drawable.badge_done
                    )
                }else{
                    // 🟣 已暂停：紫色
                    StatusUiState(
                        text = context.getString(R.string.download_status_paused) + "$progress%",
                        textColorRes = R.color.text_purple,
                        backgroundRes = R.drawable.shape_radius_solid_purple,
                        iconRes = R.drawable.badge_paused
                    )
                }
            }
            else -> {
                // ⚫ 未开始
                StatusUiState(
                    text = context.getString(R.string.not_started),
                    textColorRes = com.cylezo.uikit.R.color.gray,
                    backgroundRes = R.drawable.shape_radius_solid_gray,
                    iconRes = 0
                )
            }
        }
        val statusText = state.text
        val textColorRes = state.textColorRes
        val backgroundRes = state.backgroundRes
        val iconRes = state.iconRes

        // 缓存状态以避免重复更新
        if (cachedStatusKey != key) {
            tvStatus.text = statusText
            // The color resource is resolved through the view's own context, while the texts come
            // from the adapter's context.
            tvStatus.setTextColor(tvStatus.context.getColor(textColorRes))
            // ✅ 设置背景颜色（动态切换 solid 背景）
            tvStatus.setBackgroundResource(backgroundRes)
            // ✅ 设置图标（可选）
            if (iconRes != null) {
                tvStatus.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0)
            }
            // The stored status collapses the four display states to three; the not-started state
            // is recorded as PAUSED.
            cachedStatus[areaName] = when {
                isComplete -> OfflineDownloadManager.Status.COMPLETED
                isDownloading -> OfflineDownloadManager.Status.DOWNLOADING
                else -> OfflineDownloadManager.Status.PAUSED
            }
        }
    }

    /**
     * Completed rows show the final download time. Other rows show an estimate from buildTimeInfo,
     * with live speed and elapsed time read from the maps and treated as zero when absent.
     */
    private fun setupAreaCountInfo(
        tvAreaCount: TextView,
        item: OfflineMapInfo,
        areaName: String,
        currentProgress: Int,
        isComplete: Boolean,
        isDownloading: Boolean,
        isPaused: Boolean,
        updateTime: Long
    ) {
        // A comma in the size text becomes a dot, e.g. "12,5MB" becomes "12.5MB"; a null size
        // shows as "0MB".
        val sizeMb = item.sizeStr?.replace(",", ".") ?: "0MB"

        if (isComplete) {
            // 完成时显示最终文本和下载时间（来自项目或实时缓存）
            val finalTime = when {
                // The item's downloadTime is divided by 1000 and taken first, e.g. 95000 becomes
                // 95 seconds and shows as 1m35s. Live elapsed time is used, as seconds, only when
                // downloadTime is zero or less.
                item.downloadTime > 0 -> item.downloadTime / 1000
                liveElapsedTime.containsKey(areaName) -> liveElapsedTime[areaName] ?: 0L
                else -> 0L
            }

            // With no known time, the line shows the size plus the completed string instead of a
            // duration.
            val timeText = if (finalTime > 0) {
                context.getString(R.string.download_time, formatTime(finalTime))
            } else {
                context.getString(R.string.completed)
            }
            val displayText = "$sizeMb ($timeText)"
            tvAreaCount.text = displayText

            // Recorded so the non-complete branch can compare against the last text written for
            // this area.
            cachedTimeInfo[areaName] = displayText
        } else {
            val elapsed = liveElapsedTime[areaName] ?: 0L
            val speed = liveSpeed[areaName] ?: 0L
            // Downloaded tiles are rebuilt from the rounded percent. For example, progress 37 of
            // 10000 tiles gives 3700 downloaded and 6300 remaining.
            val downloaded = if (item.count > 0) (currentProgress * item.count / 100) else 0L
            val remaining = (item.count - downloaded).coerceAtLeast(0)

            // ETA 计算
            val timeInfo = buildTimeInfo(item, isDownloading, isPaused, elapsed, speed, downloaded, remaining)

            // A zero updateTime replaces the estimate with the completed string. An empty estimate
            // falls back to the bare size, or to the ready-to-download string when the size text
            // is empty.
            val safeText =
                if (timeInfo.isNotEmpty()) {
                    val time = if (updateTime == 0L) context.getString(R.string.completed) else timeInfo
                    "$sizeMb ($time)"
                }
                else
                    if (sizeMb.isEmpty()) context.getString(R.string.ready_to_download) else sizeMb

            // The count text is written when it differs from the last text cached for this area
            // or from the text the view shows. The completed branch always writes it.
            if (cachedTimeInfo[areaName] != safeText || tvAreaCount.text.toString() != safeText) {
                cachedTimeInfo[areaName] = safeText
                tvAreaCount.text = safeText
            }
        }
    }

    /**
     * Returns one time label: the remaining time while downloading or paused, or a whole-area
     * estimate for a row that has not started.
     */
    private fun buildTimeInfo(
        item: OfflineMapInfo,
        isDownloading: Boolean,
        isPaused: Boolean,
        elapsed: Long,
        speed: Long,
        downloaded: Long,
        remaining: Long
    ): String {
        val parts = mutableListOf<String>()

        if (isDownloading) {
            // With no live speed the fixed rate is used, e.g. 6300 remaining tiles at 40 per
            // second gives 157 seconds, shown as 2m37s. Nothing remaining gives 0, which
            // formatTime shows as 1s.
            val eta = if (speed > 0 && remaining > 0) (remaining / speed) else if (remaining > 0) (remaining / ESTIMATED_TILES_PER_SECOND) else 0L
            parts.add(context.getString(R.string.remaining_time_label, formatTime(eta)))
        } else if (isPaused) {
            // 当暂停时；尝试使用最后的速度或回退到平均速度来估算 ETA
            val pausedSpeed = if (speed > 0) speed else if (elapsed > 0 && downloaded > 0) (downloaded / elapsed) else ESTIMATED_TILES_PER_SECOND
            // The paused speed is the last live speed, else the average of downloaded over
            // elapsed. For example, 3700 tiles over 100 seconds gives 37 per second, and 6300
            // remaining then gives 170 seconds, shown as 2m50s. An average that rounds down to
            // zero, such as 50 tiles over 100 seconds, falls back to the fixed rate.
            val eta = if (pausedSpeed > 0 && remaining > 0) (remaining / pausedSpeed) else if (remaining > 0) (remaining / ESTIMATED_TILES_PER_SECOND) else 0L

            // Paused rows use the short remaining label, while downloading rows use the longer
            // one.
            parts.add(context.getString(R.string.remaining_short, formatTime(eta)))
        } else {
            // 尚未开始：估算总大小时间
            if (item.count > 0) {
                // Rows not yet started estimate the whole area at the fixed rate, e.g. 10000 tiles
                // gives 250 seconds, shown as 4m10s.
                val estSeconds = (item.count / ESTIMATED_TILES_PER_SECOND)
                parts.add(context.getString(R.string.remaining_short, formatTime(estSeconds)))
            }
        }

        if (parts.isEmpty()) {
            return if (isDownloading) context.getString(R.string.status_downloading_ellipsis)
            else if (isPaused) context.getString(R.string.download_status_paused)
            else if (item.count > 0) context.getString(R.string.status_waiting)
            else ""
        }
        // parts holds at most one entry, so the separator does not appear in the result.
        return parts.joinToString(" | ")
    }

    /**
     * Each branch sets both buttons, so a recycled row never keeps the visibility of an earlier
     * item.
     */
    private fun setupControlButtons(
        ivContinue: ImageView,
        ivPause: ImageView,
        isComplete: Boolean,
        isDownloading: Boolean,
        updateTime: Long,
    ) {
        when {
            isComplete -> {
                // 已完成：隐藏暂停/继续按钮
                ivContinue.visibility = View.GONE
                ivPause.visibility = View.GONE
            }

            // A zero updateTime hides both buttons, the same as for a completed row.
            updateTime==0L -> {
                ivContinue.visibility = View.GONE
                ivPause.visibility = View.GONE
            }

            else -> {
                // 未完成：显示暂停/继续按钮
                ivContinue.visibility = if (isDownloading) View.GONE else View.VISIBLE
                // For an unfinished row exactly one of the two buttons is visible: pause while
                // downloading, continue otherwise.
                ivPause.visibility = if (isDownloading) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * "download" and "scan" get fixed labels. Any other value shows its raw text in the green
     * download style.
     */
    private fun setupSourceType(tvSourceType: TextView, item: OfflineMapInfo) {
        val (sourceTypeText, textColorRes, backgroundRes, iconRes) = when (item.sourceType) {
            "download" -> Quadruple(
                context.getString(R.string.software_download),
                R.color.text_green,
                R.drawable.shape_radius_solid_green,
                R.drawable.icon_download
            )
            "scan" -> Quadruple(
                context.getString(R.string.external_load),
                R.color.text_blue,
                R.drawable.shape_radius_solid_blue,
                R.drawable.icon_external
            )
            else -> {
                // With a zero updateTime, an unknown or null source type shows the
                // software-download label. Otherwise the raw source type is shown, or empty text
                // when it is null.
                if (item.updateTime == 0L) {
                    Quadruple(
                        context.getString(R.string.software_download),
                        R.color.text_green,
                        R.drawable.shape_radius_solid_green,
                        R.drawable.icon_download
                    )
                }else {
                    Quadruple(
                        item.sourceType ?: "",
                        R.color.text_green,
                        R.drawable.shape_radius_solid_green,
                        R.drawable.icon_download
                    )
                }
            }
        }

        tvSourceType.text = sourceTypeText
        tvSourceType.setTextColor(tvSourceType.context.getColor(textColorRes))
        tvSourceType.setBackgroundResource(backgroundRes)
        if (iconRes != 0) {
            tvSourceType.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0)
        }
    }

    private fun setupSourcePath(tvSourcePath: TextView, item: OfflineMapInfo) {
        // Matches only the exact strings "0" and "1". Any other value shows its last path segment,
        // e.g. "a/b/maps" shows "maps", and null shows "Unknown".
        val (sourcePathText, textColorRes, backgroundRes, iconRes) = when (item.sourcePath) {
            "0" -> Quadruple(
                context.getString(R.string.storage_internal),
                R.color.text_green,
                R.drawable.shape_radius_solid_blue,
                R.drawable.badge_phone
            )
            "1" -> Quadruple(
                context.getString(R.string.storage_title_sd),
                com.cylezo.uikit.R.color.gray,
                R.drawable.shape_radius_solid_gray,
                R.drawable.badge_sd
            )
            else -> Quadruple(
                item.sourcePath?.substringAfterLast("/") ?: "Unknown",
                com.cylezo.uikit.R.color.gray,
                R.drawable.shape_radius_solid_gray,
                R.drawable.badge_phone
            )
        }

        tvSourcePath.text = sourcePathText
        tvSourcePath.setTextColor(tvSourcePath.context.getColor(textColorRes))
        tvSourcePath.setBackgroundResource(backgroundRes)
        if (iconRes != 0) {
            tvSourcePath.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0)
        }
    }

    /**
     * Listeners are set again on every bind and capture the item of that bind, not the item at the
     * clicked position.
     */
    private fun setupClickListeners(holder: VH, item: OfflineMapInfo, views: Views) {
        // The position is read at click time and excludes headers. A click while the holder has
        // no adapter position is ignored.
        fun position() = holder.adapterPosition.minus(headerCount).takeIf { it >= 0 }

        // 继续下载监听器
        views.ivContinue.setOnClickListener {
            // With no continue callback the click does nothing.
            position()?.let { onContinueClickListener?.invoke(item, it) }
        }

        // 暂停下载监听器
        views.ivPause.setOnClickListener {
            position()?.let { onPauseClickListener?.invoke(item, it) }
        }

        // 删除监听器
        views.ivDelete.setOnClickListener {
            position()?.let { onDeleteClickListener?.invoke(item, it) }
        }
    }

    /**
     * Shows at most two units. Under a minute gives "45s", under an hour gives "2m37s" or "3m",
     * and longer gives hours and minutes with seconds dropped, e.g. 3725 gives "1h2m".
     */
    private fun formatTime(seconds: Long): String {
       return when {
            // Zero and negative durations show as "1s".
            seconds <= 0 -> "1s"
            seconds < 60 -> "${seconds}s"
            seconds < 3600 -> {
                val m = seconds / 60
                val s = seconds % 60
                if (s > 0) "${m}m${s}s" else "${m}m"
            }
            else -> {
                val h = seconds / 3600
                val m = (seconds % 3600) / 60
                if (m > 0) "${h}h${m}m"
                else "${h}h"
            }
        }
    }
}
