/*
 * Shows a map that tracks the one device picked by the "imei" intent extra, with a marker at the
 * device and a red line from the phone's position to it. onMapAsync loads the device from
 * Const.bigDevices, fills the list, keeps the map and then draws the line and markers. After that,
 * EventBus location events move the matching marker and redraw the line, and phone position
 * changes redraw the line and rebind the list. EventBus registration starts in onMapAsync and ends
 * in onDestroy.
 */
package com.tellavik.bigdevice.activity

import android.graphics.Color
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import com.amap.api.maps.model.Poi
import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.adapter.AdapterTrackDeviceList
import com.tellavik.bigdevice.adapter.GadInfoWindow
import com.tellavik.bigdevice.const_.Const
import com.tellavik.bigdevice.databinding.ActivityMainMapBinding
import com.tellavik.bigdevice.entity.BigDevice
import com.tellavik.bigdevice.entity.EventDeviceLocationChange
import com.tellavik.bigdevice.entity.JPosition
import com.tellavik.bigdevice.ktx.mOrKm
import com.tellavik.bigdevice.map.JMap
import com.tellavik.bigdevice.map.location.JLocationManager
import com.tellavik.bigdevice.map.model.JInfoWindow
import com.tellavik.bigdevice.map.model.JMarker
import com.tellavik.bigdevice.map.model.JPolyline
import com.tellavik.common.ktx.buildIntent
import com.tellavik.common.ktx.registerThisToEventBus
import com.tellavik.common.ktx.showToast
import com.tellavik.common.ktx.unregisterThisToEventBus
import com.tellavik.common.utils.KeyConstant
import org.greenrobot.eventbus.Subscribe

class TrackActivity : BaseMapActivity(), JMap.OnMapEventListener {

    private lateinit var binding: ActivityMainMapBinding

    /**
     * Stays -1 until onMapAsync reads the extra, and -1 is also the value used when the extra is
     * missing.
     */
    private var imei = -1L
    /**
     * After onMapAsync this holds the single tracked device, and it is the list handed to the
     * device list adapter.
     */
    private val bigDevices = arrayListOf<BigDevice>()
    /**
     * Each marker is tagged with its device imei as a string, so refMarker can find it by tag.
     */
    private val jMarkers = arrayListOf<JMarker>()
    private lateinit var adapterTrackDeviceList: AdapterTrackDeviceList
    private var jMap: JMap? = null
    private var jPolyline: JPolyline? = null
    /**
     * Remembered so its info window can be hidden before another marker's window opens, or when
     * the map is clicked.
     */
    private var clickJMarker: JMarker? = null //点击了 可显示详情的marker

    override fun getContentLayout(): Int {
        return R.layout.activity_main_map
    }

    override fun isShowMyLocation(): Boolean {
        return true
    }

    override fun isOpenLocationService(): Boolean {
        return true
    }

    override fun getMapParentView(): ViewGroup {
        // binding is lateinit and first assigned here, so any use of it before this method runs
        // throws.
        binding = ActivityMainMapBinding.inflate(layoutInflater)
        setContentView(binding.root)
        return binding.rootView
    }

    override fun onMapAsync(jMap: JMap) {
        jMap.setInfoWindow(JInfoWindow(GadInfoWindow(activity)))
        registerThisToEventBus()
        imei = intent.getLongExtra("imei", -1L)
        // single throws unless exactly one entry matches, which includes the case where the extra
        // was missing and imei is -1.
        bigDevices.add(Const.bigDevices.single {
            it.imei == imei
        })
        initRecyclerView()
        JLocationManager.myJPosition?.let {
            // Fills the phone altitude only when a phone fix already exists, using mOrKm(0).
            binding.tvAltitudePhone.text = it.altitude.mOrKm(0)
        }
        this.jMap = jMap
        jMap.onMapEventListener = this
        // These run after this.jMap is set because they draw nothing while the field is null.
        refPolyline()
        addMarker()
    }

    override fun setListenerScope() {
        addOnClickListener(
            binding.ivMapMenu,
            binding.ivMapType,
            binding.ivMyLocation,
            binding.ivDeviceLocation
        )
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            binding.ivMapMenu.id -> { //菜单
                finish()
            }
            binding.ivMapType.id -> { //地图类型
                setMapType()
            }
            binding.ivMyLocation.id -> { //回到自己
                // With no phone fix yet there is nothing to move to, so only a toast is shown.
                if (JLocationManager.myJPosition == null) {
                    showToast(getString(R.string.location_error), Gravity.CENTER)
                } else {
                    jMap?.moveCamera(JLocationManager.myJPosition!!, 16.0f)
                }
            }
            binding.ivDeviceLocation.id -> { //回到设备
                move2DevicesLocation()
            }
        }
    }

    private fun setMapType() {

    }

    /**
     * 移动地图到设备的位置
     */
    private fun move2DevicesLocation() {
        // first throws on an empty list, so this relies on onMapAsync having added the device.
        jMap?.moveCamera(bigDevices.first().getJPosition(), 16.0f)
    }

    /**
     * 刷新线段
     */
    private fun refPolyline() {
        val mps = arrayListOf<JPosition>()
        val myJPosition = JLocationManager.myJPosition
        // Without a phone fix, mps stays empty and the existing line is left as it is.
        if (myJPosition != null) {
            mps.add(myJPosition)
            bigDevices.forEach { device ->
                mps.add(device.getJPosition())
            }
        }
        // For example, the phone plus one device gives 2 points, so the old line is removed and a
        // new one is drawn. With fewer than 2 points, nothing changes.
        if (mps.size >= 2) {
            jPolyline?.remove()
            jPolyline = jMap?.addPolyline(
                mps,
                false,
                Color.RED,
                3f
            )
        }
    }

    /**
     * 添加标识
     */
    private fun addMarker() {
        jMarkers.forEach {
            it.remove()
        }
        bigDevices.forEach {
            // Each marker gets its own inflated view, and the anchor (0.5, 1) puts the view's
            // bottom centre on the device position.
            val gpsView: View = View.inflate(activity, R.layout.map_marker, null)
            jMap?.let { jMap ->
                jMap.addMarker(
                    it.getJPosition(),
                    gpsView,
                    0.5f,
                    1f
                )?.let { jMarker ->
                    jMarker.setTag(it.imei.toString())
                    jMarkers.add(jMarker)
                }
            }
        }
    }

    /**
     * 刷新标识
     */
    private fun refMarker(eventDeviceLocationChange: EventDeviceLocationChange) {
        // If no marker or more than one marker has this tag, singleOrNull gives null and neither
        // the marker nor the line is updated.
        jMarkers.singleOrNull {
            it.getTag<String>() == eventDeviceLocationChange.imei
        }?.let {
            it.setPosition(eventDeviceLocationChange.jPosition)
            // The line is rebuilt from the phone fix and the devices' getJPosition, not from the
            // event position.
            refPolyline()
        }
    }

    /**
     * 初始化设备列表
     */
    private fun initRecyclerView() {
        adapterTrackDeviceList = AdapterTrackDeviceList(R.layout.item_track_device, bigDevices)
        binding.rvMainMapDevice.adapter = adapterTrackDeviceList
    }

    override fun onPOIClick(poi: Poi) {
        super.onPOIClick(poi)
    }

    override fun onCameraIdle() {
        super.onCameraIdle()
    }

    override fun onMapClick(jPosition: JPosition) {
        super.onMapClick(jPosition)
        // Only hides the window. The reference is kept, so a later marker click hides it again
        // harmlessly.
        clickJMarker?.hideInfoWindow()
    }

    override fun onMapLongClick(position: JPosition) {
        super.onMapLongClick(position)
    }

    override fun onMarkerClick(jMarker: JMarker) {
        super.onMarkerClick(jMarker)
        // The previous window is hidden first so that at most one info window is open at a time.
        clickJMarker?.hideInfoWindow()
        clickJMarker = jMarker
        jMarker.showInfoWindow()
    }

    override fun onMapLoaded() {
        super.onMapLoaded()
    }

    override fun onPositionChange(jPosition: JPosition) {
        super.onPositionChange(jPosition)
        refPolyline()
        // adapterTrackDeviceList is set in onMapAsync, so this callback must not arrive before the
        // map is ready.
        adapterTrackDeviceList.notifyDataSetChanged()
    }

    override fun onMapRotate(cameraBearing: Float) {
        super.onMapRotate(cameraBearing)
    }

    @Subscribe
    fun eventDeviceLocationChange(event: EventDeviceLocationChange) {
        // The list is rebound before the marker is looked up, so it refreshes even when no marker
        // matches.
        adapterTrackDeviceList.notifyDataSetChanged()
        refMarker(event)
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterThisToEventBus()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // KEY_MAP opens the compass screen, and the key is still passed on to super.
        if (keyCode == KeyConstant.KEY_MAP) {
            startActivity(buildIntent(CompassActivity::class.java))
        }
        return super.onKeyDown(keyCode, event)
    }
}
