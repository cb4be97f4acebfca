/*
 * Shows one device's stored positions for a chosen day on a map and plays them back point by
 * point. It also lets the user switch devices and export or import tracks. onMapAsync picks the
 * device from the filtered Const.bigDevices list, then initDevice and addTrajectory query that
 * day's JPosition rows on an IO coroutine and pass them to applyTrajectory on the main thread.
 * During playback, play() advances the shared position and seek bar each second, while landmark()
 * walks the same points to place landmarks and, through convert(), add up distance, speed and
 * dwell time that refJMarkerPosition shows in the marker title. Exports run on ioCs as CSV or GPX
 * for a picked date range. Imports first ask for storage permission below API 33, then open the
 * system picker, and the parsed GPX goes to GpxImportTask.
 */
package com.tellavik.bigdevice.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.google.gson.Gson
import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.adapter.AdapterTrajectSource
import com.tellavik.bigdevice.adapter.GadInfoWindowTrajectory
import com.tellavik.bigdevice.box.BoxManager
import com.tellavik.bigdevice.const_.Const
import com.tellavik.bigdevice.databinding.ActivityActivityTrajectoryBinding
import com.tellavik.bigdevice.databinding.InfowindowTrajectoryBinding
import com.tellavik.bigdevice.entity.BigDevice
import com.tellavik.bigdevice.entity.EventRemoveTrajectory
import com.tellavik.bigdevice.entity.JPosition
import com.tellavik.bigdevice.entity.JPosition_
import com.tellavik.bigdevice.entity.getHistoryResIcons
import com.tellavik.bigdevice.map.JMap
import com.tellavik.bigdevice.map.JMapFactory
import com.tellavik.bigdevice.map.location.JLocationManager
import com.tellavik.bigdevice.map.model.JInfoWindow
import com.tellavik.bigdevice.map.model.JMarker
import com.tellavik.bigdevice.map.model.JPolyline
import com.tellavik.bigdevice.map.model.OsmMarker
import com.tellavik.bigdevice.map.utils.JMapMath
import com.tellavik.bigdevice.penwel.DrawSourceTrajectPopuWindow
import com.tellavik.bigdevice.utils.ESeekGpxManager
import com.tellavik.bigdevice.utils.ObjectBoxExporter
import com.tellavik.bigdevice.activity.addTrajectoryImport as addTrajectoryImportPoints
import com.tellavik.bigdevice.utils.dismiss
import com.tellavik.bigdevice.utils.showLoading
import com.tellavik.bigdevice.view.DateRangePickerDialog
import com.tellavik.common.ktx.DateFormatUtil
import com.tellavik.common.ktx.EventIsRotation
import com.tellavik.common.ktx.buildIntent
import com.tellavik.common.ktx.registerThisToEventBus
import com.tellavik.common.ktx.postEvent
import com.tellavik.common.ktx.unregisterThisToEventBus
import com.tellavik.common.ktx.showDatePickerView
import com.tellavik.common.ktx.getIntBySp
import com.tellavik.common.ktx.getStringBySp
import com.tellavik.common.ktx.showToast
import com.tellavik.common.ktx.toDateString
import com.tellavik.common.ktx.toTimeMillis
import com.tellavik.common.ktx.withSerializable
import com.tellavik.common.utils.KeyConstant
import com.tellavik.common.utils.LogUtil

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.Subscribe
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker

/**
 * Serves as the map event listener for JMap clicks and as the osmdroid marker click listener, so
 * both map engines report marker and map taps here.
 */
class TrajectoryActivity : BaseMapActivity(), JMap.OnMapEventListener,
    Marker.OnMarkerClickListener {
    /**
     * Null until onMapAsync runs, so every map call goes through a safe call.
     */
    var jMap: JMap? = null
    lateinit var binding: ActivityActivityTrajectoryBinding
    lateinit var bigDevice: BigDevice
    /**
     * The marker moved along the track during playback. addTrajectory sets it to null, and until
     * another assignment the position and title updates do nothing.
     */
    var jMarker: JMarker? = null
    /**
     * The osmdroid marker whose info window is open, kept so the next click or a map tap can close
     * it.
     */
    var clickJosmMarker: Marker? = null
    var clickJMarker: JMarker? = null
    /**
     * Index into jPositions of the point being shown. Buttons, the seek bar and the play loop can
     * push it out of range, and refJMarkerPosition pulls it back in.
     */
    private var position: Int = 0
    /**
     * Loop started by play(). pause() cancels it together with playJobs.
     */
    private var playJob: Job? = null
    /**
     * Loop started by landmark(), which runs alongside playJob over the same points.
     */
    private var playJobs: Job? = null
    /**
     * Index into the filtered device list (marker types 0, 3 and 4), not into Const.bigDevices
     * itself.
     */
    private var index: Int = 0
    /**
     * Read from the "request" extra in onMapAsync, defaulting to 0.
     */
    private var request: Int = 0
    private var infowindowTrajectoryBinding: InfowindowTrajectoryBinding? = null
    /**
     * Copy-on-write, so iterating it while another thread changes it works on a snapshot and does
     * not throw.
     */
    var jPolylines: CopyOnWriteArrayList<JPolyline> = CopyOnWriteArrayList()
    var jPolylineImport: JPolyline? = null
    val jMarkers: CopyOnWriteArrayList<JMarker> = CopyOnWriteArrayList()
    var jPolyline: JPolyline? = null
    /**
     * Points of the selected day, read by index during playback. addTrajectory clears this list
     * before each new query.
     */
    val jPositions: ArrayList<JPosition> = ArrayList()
    val jPositionsImport: ArrayList<JPosition> = ArrayList()
    private var addTrajectoryJobs: Job? = null
    private var addTrajectoryImportJobs: Job? = null
    private val icons = ArrayList<ArrayList<Int>>()
    /**
     * Metres between the two points last measured by convert(). refJMarkerPosition treats a value
     * below 0.9 as standing still.
     */
    private var distance: Double = 0.0
    /**
     * Running track length in whole metres. Each segment is cut to an Int before it is added, so
     * fractions are lost per segment.
     */
    private var curDistance: Int = 0
    /**
     * Seconds summed over segments. refJMarkerPosition resets it to 0 whenever the last segment
     * moved 0.9 m or more.
     */
    private var residencetimes: Int = 0
    /**
     * Seconds between the two timestamps last compared by convert().
     */
    private var diff: Int = 0
    private var velocity: String = "--"
    private var distanceUnit: String = ""
    private var historyDistance: String = "--"
    /**
     * A separate scope on the IO dispatcher for exports and imports. onDestroy cancels it, which
     * stops any work still running.
     */
    private val ioCs: CoroutineScope = CoroutineScope(Dispatchers.IO + Job())
    private val REQUEST_CODE_IMPORT = 6
    private val PERMISSION_REQUEST_CODE = 2
    /**
     * Today's date as "yyyy-MM-dd". addTrajectory uses it for the no-history hint.
     */
    var dateStr = System.currentTimeMillis().toDateString("yyyy-MM-dd")
    /**
     * Start of today: the date string is parsed back, which drops the time of day. This is the
     * lower bound of the trajectory query.
     */
    var dateTime = System.currentTimeMillis().toDateString("yyyy-MM-dd").toTimeMillis("yyyy-MM-dd")
    var location:ArrayList<Int> = arrayListOf(R.mipmap.location_red2)

    /**
     * Registers with EventBus while the layout is requested. onDestroy unregisters, and
     * eventRemoveTrajectory only receives events between the two.
     */
    override fun getContentLayout(): Int {
        registerThisToEventBus(this)
        return R.layout.activity_activity_trajectory
    }

    override fun isOpenLocationService(): Boolean = false
    override fun isShowMyLocation(): Boolean = true

    /**
     * Inflates the binding and sets it as the content view. binding is lateinit, so nothing may
     * touch it before this runs.
     */
    override fun getMapParentView(): ViewGroup {
        binding = ActivityActivityTrajectoryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        return binding.rootView
    }

    override fun onMapAsync(jMap: JMap) {
        // indexOf turns an unknown or missing imei into 0, so the first listed device is shown.
        index = indexOf(intent.getLongExtra("imei", 0))
        request = intent.getIntExtra("request", 0)
        this.jMap = jMap
        jMap.setInfoWindow(JInfoWindow(GadInfoWindowTrajectory(activity)))
        this.jMap?.onMapEventListener = this
        // Only for the AMap engine: a stored "AMAP" value of 2 selects satellite tiles, and any
        // other value selects the normal map.
        if (JMapFactory.mapType == JMapFactory.MapType.A_MAP) {
            if ("AMAP".getIntBySp() == 2) {
                jMap.setMapType(AMap.MAP_TYPE_SATELLITE)
            } else {
                jMap.setMapType(AMap.MAP_TYPE_NORMAL)
            }
        }

        // Stops both playback loops before closing, so no coroutine keeps moving the marker.
        binding.titleView.setLeftIvRes(R.drawable.ic_back) {
            pause()
            finish()
        }.setTitle(
            "${System.currentTimeMillis().toDateString("yyyy-MM-dd")}(${getString(R.string.sel)})"
        ) {
            // Falls back to today's start when the picker returns no date.
            showDatePickerView { date, selectedDate -> DateSelectListener(this).invoke(date ?: dateTime, selectedDate) }
        }
        initDevice(index)
    }

    override fun onResume() {
        super.onResume()
        Const.mainMap = false
        // Sets the main-map flag to false and posts a rotation event each time this screen comes
        // to the front.
        EventIsRotation().postEvent()
    }

    /**
     * Reopening with another imei switches the device without creating a new activity.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        index = indexOf(intent.getLongExtra("imei", 0))
        initDevice(index)
    }

    @SuppressLint("SetTextI18n")
    private fun refDeviceHead() {
        binding.tvDeviceName.setTextColor(bigDevice.fontColor)
        binding.tvDeviceName.text = bigDevice.name
    }

    /**
     * Measures one segment from (lats, lngs) back to (lats2, lngs2) and updates distance,
     * curDistance, diff, velocity and residencetimes. This happens only when the user's own
     * position and the device's position are both known and non-empty. historyDistance is rebuilt
     * whenever the own position is not null. Times must match "yyyy-MM-dd HH:mm:ss". Example: 50 m
     * in 10 s gives 50 / 10 * 3.6 = 18.00 km/h.
     */
    private fun convert(
        lats: Double,
        lngs: Double,
        lats2: Double,
        lngs2: Double,
        times: String? = null,
        times2: String? = null
    ) {
        val myJPosition = JLocationManager.myJPosition
        if (myJPosition != null) {

            if (!myJPosition.isEmpty()) {
                if (!bigDevice.getJPosition().isEmpty()) {

                    this.distance = JMapMath.getDistance(lats, lngs, lats2, lngs2)
                    curDistance += distance.toInt()
                    distanceUnit = "km/h"
                    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    val date1 = sdf.parse(times)
                    val date2 = sdf.parse(times2)
                    // times holds the later point and times2 the earlier one, so points in time
                    // order give a positive count of seconds.
                    diff = ((date1.time - date2.time) / 1000).toInt()
                    // Metres over the elapsed seconds, converted to km/h. The value is formatted
                    // with the default locale.
                    velocity = String.format("%.2f", if (diff > 0) distance / diff * 3.6 else 0.0)

                    // Adds up elapsed seconds, which refJMarkerPosition shows as dwell time while
                    // segments stay below 0.9 m.
                    residencetimes += diff
                }
            }

            // Below 1000 m the total is shown in whole metres, for example "999m". Otherwise it is
            // shown in km to one decimal place, for example 1500 gives "1.5km".
            historyDistance = if (curDistance < 1000) {
                "${curDistance}m"
            } else {
                val kilometersDistributed = String.format("%.1f", curDistance.toDouble() / 1000)
                "${kilometersDistributed}km"
            }
        }
    }

    /**
     * Clears the previous day's line, markers, points and totals before the query, so old and new
     * tracks never mix. Any earlier load still running is cancelled first, so a fast change of day
     * or device cannot apply stale results. The query runs on IO, and its result is handed back to
     * the main thread for map changes.
     */
    internal fun addTrajectory(dateTime: Long,dateStr: String) {
        jPolyline?.remove()
        for (jMarker in jMarkers){
            jMarker.remove()
        }
        jMarkers.clear()
        jPositions.clear()
        icons.clear()
        jMarker = null
        curDistance = 0
        residencetimes = 0
        addTrajectoryJobs?.cancel()
        // The window excludes both ends: a point stamped exactly at midnight is not included. 24 *
        // 60 * 60 * 1000 = 86,400,000 ms, one day.
        addTrajectoryJobs = launch(Dispatchers.IO) {
            try {
                // Matches this device and updateTime within the given day.
                val jPos = BoxManager.getBox(JPosition::class.java).query()
                    .equal(JPosition_.imei, bigDevice.imei)
                    .greater(JPosition_.updateTime,dateTime)
                    .less(JPosition_.updateTime, dateTime + 24 * 60 * 60 * 1000)
                    .build().find()
                // An empty result leaves the screen without a track and shows the no-history hint
                // for dateStr.
                if(jPos.isNotEmpty()){
                    withContext(Dispatchers.Main){
                        applyTrajectory(jPos)
                    }
                } else{
                    withContext(Dispatchers.Main){
                        // 没有轨迹点，只更新设备图标
                        showNoHistoryHint(dateStr)
                    }
                }
            } catch (e: Exception) {
                // Query failures are only printed. The screen keeps the cleared state.
                e.printStackTrace()
            }
        }
    }

    /**
     * Replaces the imported line. The previous import polyline is removed and any pending import
     * job is cancelled before the new points are drawn.
     */
    @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
    internal fun addTrajectoryImport(jPositionsImport: ArrayList<JPosition>,currentTimeMillis:Long) {
        LogUtil.e("addTrajectoryImport", "addTrajectoryImport===" + Gson().toJson(jPositionsImport))
        jPolylineImport?.remove()
        addTrajectoryImportJobs?.cancel()
        addTrajectoryImportJobs = launch(Dispatchers.IO) {
            // Calls the package-level addTrajectoryImport through its import alias. Under its own
            // name the call would resolve to this member and call itself.
            addTrajectoryImportPoints(jPositionsImport,currentTimeMillis)
        }
    }

    /**
     * Only markers tagged with a JPosition open an info window. That marker is remembered so a map
     * tap can hide it.
     */
    override fun onMarkerClick(jMarker: JMarker) {
        super.onMarkerClick(jMarker)
        if(jMarker.getTag<JPosition?>() != null){
            val jPositionMarker: JPosition = jMarker.getTag<JPosition>()
            LogUtil.d("onMarkerClick","onMarkerClick1==="+Gson().toJson(jPositionMarker))
            clickJMarker = jMarker
            jMarker.showInfoWindow()
        }
        LogUtil.d("onMarkerClick","onMarkerClick==jMarker=="+Gson().toJson(jMarker.getTag<Any?>()))
    }

    /**
     * Expects an OsmMarker whose tag is a JPosition. It closes the previous window and removes the
     * old custom view before adding a new one. Returning true marks the click as handled for
     * osmdroid.
     */
    override fun onMarkerClick(marker: Marker, mapView: MapView): Boolean {
        val jPositionMarker = (marker as OsmMarker).tag as JPosition?
        LogUtil.d("onMarkerClick","onMarkerClick==OsmMarker=="+Gson().toJson(jPositionMarker))
        clickJosmMarker?.closeInfoWindow()
        clickJosmMarker = marker
        hideOsmInfoWindow()
        showOsmInfoWindow(marker, mapView)
        return true
    }

    /**
     * A tap on empty map closes whichever info window is open, on either engine, and forgets both
     * markers.
     */
    override fun onMapClick(jPosition: JPosition) {
        super.onMapClick(jPosition)
        clickJMarker?.hideInfoWindow()
        clickJosmMarker?.closeInfoWindow()
        hideOsmInfoWindow()
        clickJMarker = null
        clickJosmMarker = null
    }

    /**
     * Detaches the last inflated info view from its parent on the UI thread. When the view is not
     * attached, the call does nothing.
     */
    internal fun hideOsmInfoWindow() {
        infowindowTrajectoryBinding?.run {
            if (root.parent != null) {
                runOnUiThread {
                    val parent = root.parent
                    (parent as ViewGroup).removeView(root)
                }
            }
        }
    }

    /**
     * Inflates a new view on each call and overwrites the field. hideOsmInfoWindow must run first,
     * or the old view stays on the map with no reference left to remove it.
     */
    @SuppressLint("UseKtx")
    internal fun showOsmInfoWindow(marker: Marker, mapView: MapView) {
        infowindowTrajectoryBinding = InfowindowTrajectoryBinding.inflate(LayoutInflater.from(this))
        infowindowTrajectoryBinding?.run {
            render(marker, this)
        }
        // Pins the view to the marker's geographic position with its bottom centre on the anchor,
        // shifted 25 px up so it sits above the marker icon.
        val layoutParams = MapView.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            marker.position,
            MapView.LayoutParams.BOTTOM_CENTER,
            0,
            -25
        )

        infowindowTrajectoryBinding?.run {
            mapView.addView(root, layoutParams)
            mapView.updateViewLayout(root, layoutParams)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun render(marker: Marker, view: InfowindowTrajectoryBinding) {
        // A marker with no JPosition tag leaves the views as inflated.
        val jPositionMarker = (marker as OsmMarker).tag as JPosition?
        jPositionMarker?.let {
            view.lLInfowindow.setBackground(getDrawable(R.drawable.infowindow_bg))
            view.tvLat.setText(getResources().getString(R.string.lat) + ":" + it.lat);
            view.tvLng.setText(getResources().getString(R.string.lng) + ":" + it.lng);
            view.tvTime.setText(
                getResources().getString(R.string.Times) + it.title
            );
            // The source-type row is shown only when the point has a non-empty sourceType, and
            // hidden otherwise.
            if (!it.sourceType.isNullOrEmpty()) {
                if (view.tvSourceType.getVisibility() != View.VISIBLE)
                    view.tvSourceType.setVisibility(View.VISIBLE);
                view.tvSourceType.setText(
                    getResources().getString(R.string.source_type) + ":" + it.sourceType
                )
            } else {
                view.tvSourceType.setVisibility(View.GONE);
            }
        }
    }

    override fun setListenerScope() {
        addOnClickListener(
            binding.ivTraject,
            binding.ivPre,
            binding.ivPlayOrPause,
            binding.ivNext,
            binding.ivMapType,
            binding.ivPreDog,
            binding.ivNextDog,
            binding.ivDeviceHead
        )
        // Dragging the seek bar pauses playback. On release, the bar's progress becomes the new
        // position and the marker jumps there.
        binding.sb.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                binding.ivPlayOrPause.setSelected(false)
                pause()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                seekBar?.run {
                    position = progress
                }
                refJMarkerPosition()
            }
        })
    }

    /**
     * The same filter on marker types 0, 3 and 4 appears in indexOf, initDevice, preDevice and
     * nextDevice, so index means the same thing everywhere. A missing imei gives -1, which is
     * raised to 0.
     */
    private fun indexOf(imei: Long) = Const.bigDevices.filter {
        it.markerType == 0 || it.markerType == 3 || it.markerType == 4
    }.indexOfFirst { it.imei == imei }.coerceAtLeast(0)

    /**
     * Resets playback to the start, selects the device at index in the filtered list and reloads
     * the current day's track. The filtered list must not be empty, and index must be in range.
     */
    private fun initDevice(index: Int) {
        this.position = 0
        binding.sb.progress = 0
        pause()
        bigDevice = Const.bigDevices.filter {
            it.markerType == 0 || it.markerType == 3 || it.markerType == 4
        }[index]
        LogUtil.d("initDevice","initDevice=="+index+"=="+ Gson().toJson(bigDevice))
        addTrajectory(dateTime,dateStr)
        refDeviceHead()
    }

    /**
     * Wraps backwards: with 3 devices, going back from index 0 selects index 2.
     */
    private fun preDevice() {
        binding.ivPlayOrPause.setSelected(false)
        index--;
        LogUtil.d("initDevice","preDevice=="+index)
        if (index < 0) {
            index = Const.bigDevices.filter {
                it.markerType == 0 || it.markerType == 3 || it.markerType == 4
            }.size - 1
        }
        initDevice(index)
    }

    /**
     * Wraps forwards: with 3 devices, going forward from index 2 selects index 0.
     */
    private fun nextDevice() {
        binding.ivPlayOrPause.setSelected(false)
        index++;
        LogUtil.d("initDevice","nextDevice=="+index)
        if (index > Const.bigDevices.filter {
                it.markerType == 0 || it.markerType == 3 || it.markerType == 4
            }.size - 1) {
            index = 0;
        }
        initDevice(index)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            binding.ivTraject.id -> {
                showMapSource()
            }

            binding.ivPre.id -> pre()
            binding.ivPlayOrPause.id -> {
                // The button's selected state means playing. Turning it on starts both loops, and
                // turning it off stops them and removes the marker's message.
                binding.ivPlayOrPause.setSelected(!binding.ivPlayOrPause.isSelected())
                if (binding.ivPlayOrPause.isSelected()) {
                    play()
                    landmark()
                } else {
                    pause()
                    jMarker?.removeMessage()
                }
            }

            binding.ivNext.id -> next()
            binding.ivMapType.id -> setMapType()
            binding.ivPreDog.id -> preDevice()
            binding.ivNextDog.id -> nextDevice()
            // Opens the device list, telling it the request came from the trajectory screen.
            binding.ivDeviceHead.id -> {
                startActivity(
                    buildIntent(DeviceListActivity::class.java)
                        .withSerializable(
                            "goToDeviceListAction",
                            DeviceListActivity.GoToDeviceListAction.TRAJECTORY
                        )
                        .withSerializable(
                            "goToDeviceListPage",
                            DeviceListActivity.GoToDeviceListPage.TRAJECTORY
                        )
                )
            }
        }
    }

    private fun setMapType() {

    }

    /**
     * Steps back one point. refJMarkerPosition clamps -1 to 0.
     */
    private fun pre() {
        binding.ivPlayOrPause.setSelected(false)
        pause()
        position--
        refJMarkerPosition()
    }

    /**
     * Steps forward one point. Past the last point refJMarkerPosition wraps to 0: with 5 points,
     * position 4 becomes 5 and then 0.
     */
    private fun next() {
        binding.ivPlayOrPause.setSelected(false)
        pause()
        position++
        refJMarkerPosition()
    }

    /**
     * Cancels both loops first, so a single play loop runs. The loop starts at the current
     * position, moves the seek bar and marker once per second, and stops on the last point.
     */
    private fun play() {
        pause()
        playJob = launch {
            LogUtil.d("playJob", "playJob====" + Thread.currentThread().name)
            for (i in position until jPositions.size) {
                position = i
                binding.sb.progress = position
                refJMarkerPosition()
                delay(1000);
            }
        }
    }

    /**
     * Stops both playback loops. A pending trajectory load keeps running; addTrajectory() cancels
     * it before starting a fresh one.
     */
    private fun pause() {
        playJob?.cancel()
        playJobs?.cancel()
    }

    /**
     * Clamps position, turns the marker icon by the point's angle for marker type 0, moves the
     * marker and builds its three-line title of time, speed or dwell time, and distance. Below the
     * first point it clamps to 0, and past the end it wraps to 0. An empty jPositions leaves
     * everything unchanged.
     */
    @SuppressLint("UseCompatLoadingForDrawables", "SetTextI18n")
    internal fun refJMarkerPosition() {
        if (jPositions.isNotEmpty()) {
            if (position < 0)
                position = 0
            else if (position > jPositions.size - 1) {
                position = 0
            }
            val jPosition = jPositions[position]
            if(bigDevice.markerType == 0) {
                // An angle of exactly 0 keeps the current icon.
                if (jPosition.angel != 0f) {
                    val historyResIcons = getHistoryResIcons(jPosition.angel,bigDevice.fontColor)
                    jMarker?.setIcons(this, historyResIcons)
                }
            }
            // A copy of the point whose fourth argument comes from the "OSM" preference. It
            // becomes the marker's position and tag.
            val jPosition1 = JPosition(
                jPosition.lat,
                jPosition.lng,
                jPosition.title,
                "OSM".getIntBySp() != 3,
                jPosition.sourceType,
                jPosition.updateTime
            )
            jMarker?.setPosition(
                jPosition1
            )

            var velocitys = ""
            // Under 0.9 m the device counts as standing, so the seconds it has stayed are shown.
            // Otherwise the dwell counter restarts and the last speed is shown.
            if (distance < 0.9) {
                velocitys = getString(R.string.residencetime) + residencetimes
            } else {
                residencetimes = 0
                velocitys = getString(R.string.velocitys) + velocity + distanceUnit
            }
            val nowTimes = getString(R.string.Times) + jPositions[position].title
            val mileages = getString(R.string.mileages) + historyDistance
            val locationSnippet = "$nowTimes\n$velocitys\n$mileages"
            jMarker?.setTitle(locationSnippet)
            jMarker?.setTag(jPosition1)
            // With the "OSM" map type the camera follows the stored point itself, and with other
            // types it follows the copy.
            if ("MAP_TYPE".getStringBySp().equals("OSM"))
                jMap?.moveCamera(jPosition)
            else
                jMap?.moveCamera(jPosition1)
            binding.tvTime.setText(jPositions[position].title)
        }
    }

    /**
     * Starting from the first point resets the distance and dwell totals. A resumed playback keeps
     * adding to them.
     */
    private fun landmark() {
        playJobs?.cancel()
        if (position == 0) {
            curDistance = 0
            residencetimes = 0
        }
        playJobs = launch {
            for (i in position until jPositions.size) {
                // Reads the point at the shared position, which the play loop advances, not point
                // i. A landmark is placed only when that position equals i, so the two loops must
                // stay in step.
                val jPosition = jPositions[position]
                LogUtil.e("jPosition", "jPositionMarker===" + Gson().toJson(jPosition))
                val jPosition1 = JPosition(
                    jPosition.lat,
                    jPosition.lng,
                    jPosition.title,
                    "OSM".getIntBySp() != 3,
                    jPosition.sourceType,
                    jPosition.updateTime
                )

                if (position == i) {
                    withContext(Dispatchers.Main) {
                        LandmarkMarkerTask(this@TrajectoryActivity, jPosition1).run()
                    }
                    binding.tvTime.setText(jPosition1.title)
                }
                // Measures the segment from point i - 1 to point i. i > 0 makes sure a previous
                // point exists.
                if (jPositions.size > 0 && i > 0) {
                    convert(
                        jPositions[i].lat,
                        jPositions[i].lng,
                        jPositions[i - 1].lat,
                        jPositions[i - 1].lng,
                        jPositions[i].title,
                        jPositions[i - 1].title
                    )
                }
                // Waits one second, the same interval as the play loop, before refreshing the
                // marker title with the new totals.
                delay(1000);
                refJMarkerPosition()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        pause()
        addTrajectoryJobs?.cancel()
        // Cancelling ioCs stops exports and imports still running. Unregistering matches the
        // registration in getContentLayout.
        ioCs.cancel()
        jMarker?.removeMessage()
        unregisterThisToEventBus(this)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            // The back key pauses playback before finishing, then still falls through to the
            // default handling.
            KeyEvent.KEYCODE_BACK -> {
                pause()
                finish()
            }
            KeyConstant.KEY_MAP_ADD -> {
                if (JMapFactory.mapType == JMapFactory.MapType.OSM_MAP) {
                    // Both map engines zoom in the same way, animated.
                    jMap?.changeCamera(CameraUpdateFactory.zoomIn(), null, animated = true)
                } else {
                    jMap?.changeCamera(CameraUpdateFactory.zoomIn(), null, animated = true)
                }
            }
            // Returning true consumes the volume keys, so they switch devices instead of changing
            // volume. The button shows pressed for 200 ms.
            KeyEvent.KEYCODE_VOLUME_UP -> {
                binding.ivPreDog.setPressed(true)
                binding.ivPreDog.postDelayed({
                    binding.ivPreDog.setPressed(false)
                }, 200)
                preDevice()
                return true
            }
            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                binding.ivNextDog.setPressed(true)
                binding.ivNextDog.postDelayed({
                    binding.ivNextDog.setPressed(false)
                }, 200)
                nextDevice()
                return true
            }

            KeyConstant.KEY_MAP_MINUS -> {
                // On osmdroid, zooming out is not animated. The other engine animates it.
                if (JMapFactory.mapType == JMapFactory.MapType.OSM_MAP) {
                    jMap?.changeCamera(CameraUpdateFactory.zoomOut(), null, animated = false)
                } else {
                    jMap?.changeCamera(CameraUpdateFactory.zoomOut(), null, animated = true)
                }
            }
            // Opens the compass screen and closes this one after stopping playback.
            KeyConstant.KEY_MAP -> {
                startActivity(buildIntent(CompassActivity::class.java))
                pause()
                finish()
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Gives the distance from the user's own position to the device's last known position. When
     * either point is missing or empty, it returns distanceStr unchanged. Examples: 850.7 m gives
     * "850m", and 1234 m gives "1.23km".
     */
    private fun getDistance(bigDevice: BigDevice, distanceStr: String): String {
        val myJPosition = JLocationManager.myJPosition
        return if (myJPosition != null) {
            val position = JPosition(
                bigDevice.lastLat,
                bigDevice.lastLng,
                null,
                JMapFactory.mapType == JMapFactory.MapType.A_MAP
            )
            if (myJPosition.isEmpty() || position.isEmpty()) {
                return distanceStr
            }
            // Both points are measured with their signed latitude and longitude.
            val distance = JMapMath.getDistance(
                position.lat,
                position.lng,
                myJPosition.lat,
                myJPosition.lng
            )
            if (distance < 1000) {
                "${distance.toInt()}m"
            } else {
                val kilometersDistributed = String.format("%.2f", distance / 1000)
                "${kilometersDistributed}km"
            }
        } else {
            distanceStr
        }
    }

    /**
     * Opens a popup with three fixed entries: export, import and import management. A tap passes
     * the popup, the position and the entry's label to MapSourceItemListener.
     */
    private fun showMapSource() {
        val mMapSouce = ArrayList<Any>()
        mMapSouce.clear()
        val mListData = arrayListOf<Any>(getString(R.string.export_traject),getString(R.string.import_traject),getString(R.string.import_management))
        val sourceAdapter = AdapterTrajectSource(R.layout.item_main_source, mListData)
        val sourceWindow = DrawSourceTrajectPopuWindow(this,sourceAdapter,binding.ivTraject).apply {
            if (!isShowing) {
                show()
            }
        }
        sourceAdapter.setOnItemClickListener { _, view, itemPosition ->
            MapSourceItemListener(sourceWindow, this).invoke(view, itemPosition, mListData[itemPosition] as String)
        }
    }

    /**
     * Lets the user pick a date range and a format for exporting the current device's track. The
     * dialog shows the device name.
     */
    internal fun showDateRangePicker() {
        val dialog = DateRangePickerDialog(bigDevice.name)

        dialog.setOnDateRangeSelectedListener(object :
            DateRangePickerDialog.OnDateRangeSelectedListener {
            override fun onDateRangeSelected(startDate: Date, endDate: Date, isCsv: Boolean) {
                // 处理选定的日期范围
                handleDateRangeSelection(startDate, endDate, isCsv)
            }
        })

        // 显示对话框
        dialog.show(supportFragmentManager, "DateRangePickerDialog")
    }

    /**
     * Builds "start_end" from the two dates in "yyyy-MM-dd" form, for example
     * "2023-01-05_2023-01-07". The string is used in the toast and in the exported file name.
     */
    private fun handleDateRangeSelection(startDate: Date, endDate: Date, isCsv: Boolean) {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val dateRangeStr =
            "${dateFormat.format(startDate)}_${dateFormat.format(endDate)}"

        showToast("${getString(R.string.export_date_range)}:${dateRangeStr}", Gravity.CENTER)

        if (isCsv) exportsToCsv(startDate.time, endDate.time, dateRangeStr) else exportsToGpx(startDate.time,endDate.time,dateRangeStr)
    }

    /** The device's points between the two times, which both exports write. */
    private fun positionsBetween(startDate: Long, endDate: Long): List<JPosition> =
        BoxManager.getBox(JPosition::class.java).query()
            .equal(JPosition_.imei, bigDevice.imei)
            .greater(JPosition_.updateTime, startDate)
            .less(JPosition_.updateTime, endDate)
            .build().find()

    /** The device's points of the GPX export, one CSV row each, in the export folder of ObjectBoxExporter. */
    private fun exportsToCsv(startDate: Long, endDate: Long, dateRange: String) {
        // Runs on ioCs. Each point becomes one row of latitude, longitude, altitude and its update
        // time in ISO 8601.
        ioCs.launch {
            ObjectBoxExporter(this@TrajectoryActivity).exportToCsv(positionsBetween(startDate, endDate), "Trackly-$dateRange", listOf("latitude", "longitude", "altitude", "time")) {
                listOf(it.lat, it.lng, it.altitude, DateFormatUtil.formatMillisToIso8601(it.updateTime))
            }
        }
    }

    /**
     * Runs on ioCs. It writes every point in the range as one GPX track named after the export
     * time. With no points, it shows a toast and stops before writing anything.
     */
    private fun exportsToGpx(startDate: Long, endDate: Long, dateRange: String) {
        ioCs.launch {
            // 查询指定日期范围的位置数据
            val allPosition = positionsBetween(startDate, endDate)

            if (allPosition.isEmpty()) {
                showToast(getString(R.string.no_data_export), Gravity.CENTER)
                return@launch
            }

            // 创建GPX管理器
            val manager = ESeekGpxManager(this@TrajectoryActivity)
            val exportTime = System.currentTimeMillis().toDateString("yyyy-MM-dd HH:mm:ss")

            // 创建GPX数据模型
            val gpxData = ESeekGpxManager.GpxData(
                metadata = ESeekGpxManager.GpxMetadata(
                    "Trackly-$exportTime.gpx",
                    DateFormatUtil.formatMillisToIso8601(System.currentTimeMillis()),
                    "http://www.gpx-vendor.example" to "Trackly Ltd"
                ),
                tracks = listOf(
                    ESeekGpxManager.GpxTrack(
                        name = exportTime,
                        points = allPosition.map {
                            // Each point keeps its own colour next to its position, altitude and
                            // ISO 8601 time.
                            ESeekGpxManager.GpxPoint(
                                latitude = it.lat,
                                longitude = it.lng,
                                altitude = it.altitude,
                                time = DateFormatUtil.formatMillisToIso8601(it.updateTime),
                                fontColor = it.fontColor
                            )
                        },
                        displayColor = String.format("#%06X", 0xFFFFFF and allPosition[0].fontColor)
                    )
                )
            )

            // 执行导出
            val gpxString = manager.exportGpx(gpxData)
            // A non-null result is shown to the user as the export location. A null result means
            // the export failed.
            if (gpxString != null) {
                showToast("GPX exported to $gpxString", Gravity.CENTER)
            } else {
                showToast("Failed to export GPX", Gravity.CENTER)
            }
        }
    }

    /**
     * Below API 33 the picker needs READ_EXTERNAL_STORAGE first. On API 33 and above, or once the
     * permission is granted, the picker opens straight away.
     */
    internal fun checkAndRequestPermissions() {
        // 检查需要哪些权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), PERMISSION_REQUEST_CODE
            )
        } else {
            importGpx()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first grant result is checked. A denial does nothing.
        if (requestCode == PERMISSION_REQUEST_CODE &&
            grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED
        ) {
            importGpx()
        }
    }

    private fun importGpx() {
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "*/*"
        }
        startActivityForResult(
            intent, REQUEST_CODE_IMPORT
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful pick with a non-null uri is handled. A cancelled pick does nothing.
        if (requestCode == REQUEST_CODE_IMPORT && resultCode == Activity.RESULT_OK) {
            data?.data?.let { uri ->

                try {
                    LogUtil.e("gpxData", "uri===" + uri.path)
                    val manager = ESeekGpxManager(this@TrajectoryActivity)
                    // Parsing runs before the loading indicator appears. A null result dismisses
                    // it and shows a failure toast, and so does an exception.
                    val gpxData = manager.importGpx(uri)
                    showLoading(this@TrajectoryActivity)
                    // let returns the Job from launch, which is never null, so the elvis branch
                    // runs only when parsing returned null.
                    gpxData?.let {
                        LogUtil.e("gpxData", "gpxData===" + Gson().toJson(gpxData))
                        ioCs.launch {
                            GpxImportTask(gpxData,this@TrajectoryActivity).run()
                        }
                    } ?: dismiss(this@TrajectoryActivity).also {
                        showToast("Failed to import GPX", Gravity.CENTER)
                    }
                } catch (ex: Exception) {
                    dismiss(this@TrajectoryActivity)
                    showToast("Failed to import GPX", Gravity.CENTER)
                }


            }
        }
    }

    /**
     * Colour for one imported point. The point's own colour wins unless it is 0. Otherwise the
     * first track's displayColor is used, or red when that is empty. A bad colour string or a
     * missing first track is caught and also gives red. Example: colour 0 with displayColor
     * "#00FF00" gives 0xFF00FF00.
     */
    internal fun getFontColor(
        it: ESeekGpxManager.GpxPoint,
        gpxData: ESeekGpxManager.GpxData
    ): Int {
        return if (it.fontColor == 0) {
            try {
                if (!gpxData.tracks[0].displayColor.isNullOrEmpty()){
                    val parseColor = Color.parseColor(gpxData.tracks[0].displayColor)
                    parseColor
                } else{
                    val parseColor = Color.parseColor("red")
                    parseColor
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                Color.parseColor("red")
            }
        } else {
            it.fontColor
        }
    }

    /**
     * Track-level colour: the first track's displayColor, or red when it is empty, unreadable or
     * there is no track.
     */
    internal fun getFontColor(
        gpxData: ESeekGpxManager.GpxData
    ): Int {
        return try {
            if (!gpxData.tracks[0].displayColor.isNullOrEmpty()){
                val parseColor = Color.parseColor(gpxData.tracks[0].displayColor)
                parseColor
            } else{
                val parseColor = Color.parseColor("red")
                parseColor
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            Color.parseColor("red")
        }
    }

    /**
     * Stores the given points through BoxManager so they are kept with the device's other
     * JPosition rows.
     */
    internal fun putJPositionInfo(jPositions: ArrayList<JPosition>) {
        BoxManager.putEntity(JPosition::class.java, jPositions)
    }

    /**
     * Called by EventBus for each EventRemoveTrajectory while this screen is registered.
     */
    @Subscribe
    fun eventRemoveTrajectory(event: EventRemoveTrajectory) {
        removeTrajectory(event.imei)
    }

    private fun removeTrajectory(imei: String) {
        // Removes from jPolylines the entries chosen by TrajectoryPolylineFilter for this imei.
        jPolylines.removeAll(TrajectoryPolylineFilter(imei,this))
    }


}
