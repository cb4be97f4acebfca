/*
 * Lets the user mark the corners of a fence on the map and save it as a FenceEntity. Each map or
 * POI tap is converted to stored coordinates, added to fenceEntity.positions, and redrawn as
 * vertex markers plus a polygon by updateMap. The back button removes the last point, or closes
 * the screen when no points remain. Refresh clears every point, and confirm checks the name and
 * the point count before writing the entity through BoxManager. Once the map has loaded, a "UID"
 * intent extra other than -1 loads an existing fence to edit, and GPS events from the EventBus
 * keep JLocationManager.myJPosition current for the locate button.
 */
package com.tellavik.bigdevice.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.amap.api.fence.GeoFence
import com.amap.api.fence.GeoFenceListener
import com.amap.api.location.DPoint
import com.amap.api.maps.AMap
import com.amap.api.maps.model.CircleOptions
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.Poi
import com.amap.api.maps.model.PolygonOptions
import com.google.gson.Gson
import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.box.BoxManager
import com.tellavik.bigdevice.const_.Const
import com.tellavik.bigdevice.databinding.ActivityAddFenceBinding
import com.tellavik.bigdevice.databinding.DialogDownMapOptionBinding
import com.tellavik.bigdevice.entity.BigDevice
import com.tellavik.bigdevice.entity.EventRefreshGps
import com.tellavik.bigdevice.entity.FenceEntity
import com.tellavik.bigdevice.entity.FenceEntity_
import com.tellavik.bigdevice.entity.JPosition
import com.tellavik.bigdevice.entity.MapZoom
import com.tellavik.bigdevice.entity.Position
import com.tellavik.bigdevice.entity.getTrajectoryColor
import com.tellavik.bigdevice.ktx.put2Box
import com.tellavik.bigdevice.map.JMap
import com.tellavik.bigdevice.map.JMapFactory
import com.tellavik.bigdevice.map.location.JLocationManager
import com.tellavik.bigdevice.map.model.JMarker
import com.tellavik.bigdevice.map.model.JPolygon
import com.tellavik.bigdevice.map.utils.JMapCoord
import com.tellavik.common.ktx.EventIsRotation
import com.tellavik.common.ktx.getIntBySp
import com.tellavik.common.ktx.getStringBySp
import com.tellavik.common.ktx.postEvent
import com.tellavik.common.ktx.putBooleanToSp
import com.tellavik.common.ktx.registerThisToEventBus
import com.tellavik.common.ktx.showToast
import com.tellavik.common.ktx.unregisterThisToEventBus
import com.tellavik.common.utils.KeyConstant
import com.tellavik.common.utils.LogUtil
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import org.greenrobot.eventbus.Subscribe
import java.util.ArrayList
import java.util.HashMap
import java.util.Random
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Registers itself as the map event listener in onMapAsync, so map and POI taps arrive in
 * onMapClick and onPOIClick. As a GeoFenceListener it receives geofence results and passes them on
 * to the handler.
 */
class AddFenceActivity : BaseMapActivity(), JMap.OnMapEventListener, GeoFenceListener {

    private var centerMarker: Marker? = null
    private var mAMap: AMap? = null
    private lateinit var binding: ActivityAddFenceBinding
    private var fencePolygon: JPolygon? = null
    private var markerOption: MarkerOptions? = null
    /**
     * Trajectory color chosen at random once in onCreated by stringColor; putFence2Box stores it
     * as the fence's fontColor.
     */
    private var colors = 0
    private var jMap: JMap? = null
    /**
     * addCenterMarker appends centerMarker on every call, so this list can hold the same marker
     * more than once; removeMarkers empties it.
     */
    private val markerList: ArrayList<Marker?> = ArrayList()
    /**
     * Takes in every vertex drawn by drawPolygon and is never reset, so the bounds grow across all
     * fences drawn in this screen.
     */
    private val boundsBuilder: LatLngBounds.Builder = LatLngBounds.Builder()
    /**
     * Replaced by each successful geofence callback and read under lock by drawFence2Map.
     */
    var fenceList: List<GeoFence> = ArrayList()
    /**
     * Holds the fences already drawn, keyed by getFenceId(), so a later callback that repeats a
     * fence does not draw it twice.
     */
    private val fenceMap = HashMap<String, GeoFence>()
    /**
     * Vertex markers currently shown for fenceEntity; clearFenceMarkers removes them before
     * updateMap adds a fresh set.
     */
    private val jMarkers = ArrayList<JMarker>()
    private val bigDevices = ArrayList<BigDevice>()
    /**
     * Last GPS fix seen by eventRefreshGps; (0.0, 0.0) stands for no valid fix.
     */
    private var myLocation: JPosition = JPosition(0.0, 0.0)
    private var endZ = 18
    private var startZ = 1
    /**
     * Filled by onMapAsync with one enabled entry per zoom level from startZ to endZ, that is 18
     * entries for 1..18; every further onMapAsync call appends another set.
     */
    private val mapZooms: CopyOnWriteArrayList<MapZoom> = CopyOnWriteArrayList()

    /**
     * 正在编辑fence
     */
    private var uid: Long = -1
    /**
     * Fence being drawn or edited, with its vertices kept in tap order. isEditFence replaces it
     * with the loaded entity, and saving passes this same object to BoxManager.putEntity.
     */
    private var fenceEntity = FenceEntity()

    override fun getContentLayout(): Int {
        return R.layout.activity_add_fence
    }

    /**
     * Copies the visible devices whose markerType is 0 and builds their name list with the "please
     * select" text first. It also registers for EventBus events (undone in onDestroy) and picks
     * the fence color.
     */
    override fun onCreated(savedInstanceState: Bundle?) {
        super.onCreated(savedInstanceState)
        val filter: MutableList<BigDevice> = mutableListOf()
        Const.bigDevices.forEach {
            if (it.isVisibility && it.markerType == 0) {
                filter.add(it)
            }
        }
        bigDevices.addAll(filter)
        val items = ArrayList<String>()
        items.add(resources.getString(R.string.pls_sel))
        registerThisToEventBus(this)
        for (bigDevice in bigDevices) {
            items.add(bigDevice.name)
        }
        stringColor()
        object : ArrayAdapter<String>(this, R.layout.spinner_item, R.id.textView, items) {}
    }

    /**
     * Picks a uniform random index into the palette, e.g. a palette of 8 colors gives an index
     * from 0 to 7; an empty palette makes nextInt throw IllegalArgumentException.
     */
    private fun stringColor() {
        val rand = Random().nextInt(getTrajectoryColor().size)
        colors = getTrajectoryColor()[rand]
    }

    override fun onResume() {
        super.onResume()
        // Sets the shared main-map flag to false while this screen is in front, then posts
        // EventIsRotation to subscribers.
        Const.mainMap = false
        postEvent(EventIsRotation())
    }

    /**
     * Inflates the view binding here; binding is lateinit, so no other code may touch it before
     * this hook has run.
     */
    override fun getMapParentView(): ViewGroup {
        binding = ActivityAddFenceBinding.inflate(layoutInflater)
        setContentView(binding.root)
        return binding.rootView
    }

    /**
     * Keeps the map for later camera, marker and polygon calls. On the A_MAP type it chooses
     * satellite tiles when getIntBySp("AMAP") is 2 and normal tiles otherwise.
     */
    override fun onMapAsync(jMap: JMap) {
        this.jMap = jMap
        if (JMapFactory.mapType == JMapFactory.MapType.A_MAP) {
            if (getIntBySp("AMAP") == 2) {
                jMap.setMapType(AMap.MAP_TYPE_SATELLITE)
            } else {
                jMap.setMapType(AMap.MAP_TYPE_NORMAL)
            }
        }
        jMap.onMapEventListener = this
        for (i in startZ..endZ) {
            val mapZoom = MapZoom(i, true)
            mapZooms.add(mapZoom)
        }
        // Restores the last saved camera center at zoom 16. If either stored coordinate string
        // equals "0.0", which is also the default, the camera is not moved. OSM values are used as
        // stored, while other maps build the position with isNeedCoord = true.
        if (getStringBySp("MAP_TYPE") == "OSM") {
            val lat = getStringBySp("OSMLAT", "0.0")
            val lng = getStringBySp("OSMLNG", "0.0")
            if (lat != "0.0" && lng != "0.0") {
                val doubleLat = lat!!.toDouble()
                val doubleLon = lng!!.toDouble()
                jMap.moveCamera(JPosition(doubleLat, doubleLon), 16f)
            }
        } else {
            val lat = getStringBySp("AMAPLAT", "0.0")
            val lng = getStringBySp("AMAPLNG", "0.0")
            if (lat != "0.0" && lng != "0.0") {
                val doubleLat = lat!!.toDouble()
                val doubleLon = lng!!.toDouble()
                jMap.moveCamera(
                    JPosition(lat = doubleLat, lng = doubleLon, isNeedCoord = true),
                    16f
                )
            }
        }
    }

    override fun setListenerScope() {
        addOnClickListener(
            binding.ivLocation,
            binding.ivBack,
            binding.ivRefresh,
            binding.ivConfirm
        )
    }

    /**
     * Routes the four toolbar buttons. Locate moves the camera to the current GPS position, back
     * undoes one point, refresh clears every point, and confirm tries to save.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            binding.ivLocation.id -> {
                // JLocationManager.myJPosition is null until a position has been assigned;
                // eventRefreshGps and createJPosition are what assign it.
                if (JLocationManager.myJPosition == null) {
                    showToast(getString(R.string.location_error), Gravity.CENTER)
                } else {
                    jMap?.moveCamera(JLocationManager.myJPosition, 16f)
                }
            }
            binding.ivBack.id -> {
                removeFence2Map()
            }
            binding.ivRefresh.id -> {
                // Because positions are cleared first, the size check below always passes, so both
                // icons return to their inactive drawables.
                binding.ivRefresh.isEnabled = false
                fenceEntity.positions.clear()
                clearFenceRelated()
                if (fenceEntity.positions.size == 0) {
                    binding.ivBack.setImageResource(R.mipmap.ic_fence_back_n)
                    binding.ivRefresh.setImageResource(R.mipmap.ic_fence_reset_n)
                }
            }
            binding.ivConfirm.id -> {
                saveFence()
            }
        }
    }

    override fun onMapLongClick(jPosition: JPosition) {
        super.onMapLongClick(jPosition)
    }

    //用于获取新增设备的uid名称等
    @SuppressLint("SetTextI18n")
    private fun showDownMapDialog(jPosition: JPosition) {
        val dialogBinding: DialogDownMapOptionBinding =
            DialogDownMapOptionBinding.inflate(LayoutInflater.from(activity))
        dialogBinding.tvTitle.text = getText(R.string.pls_et_name)
        AlertDialog.Builder(this)
            .setView(dialogBinding.root)
            .setCancelable(false)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.confirm) { dialog, which ->
                val name = dialogBinding.etAreaName.text.toString()
                if (name.isEmpty()) {
                    showToast(R.string.pls_et_name, Gravity.CENTER)
                    return@setPositiveButton
                }
                val devicePosition = JMapCoord.wgs2GCJ(jPosition.lat, jPosition.lng)
                val lat =
                    if (JMapFactory.mapType != JMapFactory.MapType.OSM_MAP) jPosition.lat else devicePosition[0]
                val lng =
                    if (JMapFactory.mapType != JMapFactory.MapType.OSM_MAP) jPosition.lng else devicePosition[1]
                val big = BigDevice(
                    System.currentTimeMillis(),
                    0.0,
                    0.0,
                    0,
                    0,
                    name,
                    lastLat = lat,
                    lastLng = lng,
                    markerType = 1
                )
                big.put2Box()
                jMap?.let {
                    val jMarker = it.addMarker(
                        jPosition, big.getResMarkerIcon(),
                        0.5f, 0.5f,
                        98f, Gson().toJson(big), big, true
                    )
                    jMarker?.let { it1 ->
                        jMarkers.add(it1)
                        putBooleanToSp("ISSHOWMARKER", true)
                    }
                }
            }.show()
    }

    /**
     * On success it stores the returned list and sends what 0 with the custom id text s. On
     * failure it sends what 1 with the error code in arg1. The handler then does the UI work. A
     * success result whose list is null throws at the !! cast.
     */
    override fun onGeoFenceCreateFinished(geoFenceList: MutableList<GeoFence>?, i: Int, s: String?) {
        val msg: Message = Message.obtain()
        if (i == GeoFence.ADDGEOFENCE_SUCCESS) {
            fenceList = geoFenceList!!
            msg.obj = s
            msg.what = 0
        } else {
            msg.arg1 = i
            msg.what = 1
        }
        handler.sendMessage(msg)
    }

    @SuppressLint("HandlerLeak")
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                0 ->  //geoFence生成成功
                {
                    val buffer = StringBuffer()
                    buffer.append(resources.getString(R.string.add_geofence_success))
                    val obj = msg.obj as String
                    if (!TextUtils.isEmpty(obj)) {
                        buffer.append("customId: ").append(obj)
                    }
                    showToast(msg = buffer.toString(), gravity = Gravity.CENTER)
                    // Draws the fences on a background thread; fences already recorded in fenceMap
                    // are skipped.
                    drawFence2Map()
                }
                1 ->  //geoFence生成失败
                {
                    val errorCode = msg.arg1
                    showToast(
                        msg = resources.getString(R.string.add_geofence_failed) + errorCode,
                        gravity = Gravity.CENTER
                    )
                }
                2 ->  //geoFence已经添加
                {
                    val obj = msg.obj as String
                }
                else -> {}
            }
        }
    }
    /**
     * Lets only one drawFence2Map thread at a time check and update fenceMap.
     */
    var lock = Any()
    /**
     * Draws a circle with white fill and white 4-pixel stroke, using the fence's center point and
     * radius.
     */
    private fun drawCircle(fence: GeoFence) {
        val fillColor = resources.getColor(R.color.white)
        val strokeColor = resources.getColor(R.color.white)
        val strokeWidth = 4f
        val circleOptions = CircleOptions()
        circleOptions.fillColor(fillColor)
        circleOptions.strokeColor(strokeColor)
        circleOptions.strokeWidth(strokeWidth)
        circleOptions.radius(fence.radius.toDouble())
        val dPoint = fence.center
        val center = LatLng(dPoint.latitude, dPoint.longitude)
        circleOptions.center(center)
        mAMap!!.addCircle(circleOptions)
    }

    private fun addCenterMarker(latlng: LatLng) {
        if (centerMarker == null) {
            centerMarker = mAMap!!.addMarker(markerOption)
        }
        centerMarker?.position = latlng
        markerList.add(centerMarker)
    }

    /**
     * Removes centerMarker and each non-null entry of markerList, then empties the list; drawFence
     * calls it after each fence is drawn.
     */
    private fun removeMarkers() {
        if (centerMarker != null) {
            centerMarker!!.remove()
            centerMarker = null
        }
        if (markerList.size > 0) {
            for (marker in markerList) {
                if (marker != null) {
                    marker.remove()
                }
            }
            markerList.clear()
        }
    }

    /**
     * 绘制地理围栏
     */
    fun drawFence2Map() {
        // Each call starts a new thread. Because the lock is shared, overlapping calls run one
        // after another, and a fence seen by an earlier thread is skipped by later ones.
        object : Thread() {
            override fun run() {
                try {
                    synchronized(lock) {
                        // With an empty list nothing is drawn and fenceMap stays unchanged.
                        if (fenceList.isEmpty()) {
                            return
                        }
                        // skip fences that were already drawn
                        fenceList.forEach {
                            if (!fenceMap.containsKey(it.getFenceId())) {
                                drawFence(it)
                                // The fence is recorded only after drawFence returns; a throw
                                // during drawing leaves it unrecorded, and the catch below
                                // swallows the error.
                                fenceMap[it.getFenceId()] = it
                            }
                        }
                    }
                } catch (e: Throwable) {
                }
            }
        }.start()
    }

    private fun drawFence(fence: GeoFence) {
        // Round and POI fences are drawn as circles, polygon and district fences as polygons. Any
        // other type draws nothing, but the markers are still removed.
        when (fence.type) {
            GeoFence.TYPE_ROUND, GeoFence.TYPE_AMAPPOI -> {
                drawCircle(fence)
            }
            GeoFence.TYPE_POLYGON, GeoFence.TYPE_DISTRICT -> {
                drawPolygon(fence)
            }
        }
        removeMarkers()
    }

    /**
     * 绘制多边型
     * @param fence
     */
    private fun drawPolygon(fence: GeoFence) {
        // Each inner list is one separate ring, so a fence with several sub-lists produces one
        // polygon per sub-list.
        val points: List<List<DPoint>> = fence.pointList
        if (null == points || points.isEmpty()) {
            return
        }
        for (subPointList in points) {
            val polygonOption = PolygonOptions()
            val objects: MutableList<LatLng> = ArrayList()
            for (point in subPointList) {
                objects.add(LatLng(point.latitude, point.longitude))
                boundsBuilder.include(
                    LatLng(
                        point.latitude,
                        point.longitude
                    )
                )
            }
            polygonOption.addAll(objects)
            polygonOption.strokeColor(KeyConstant.STROKE_COLOR)
                .fillColor(KeyConstant.FILL_COLOR)
                .strokeWidth(5f)
            mAMap!!.addPolygon(polygonOption)
        }
    }

    /**
     * A fix with a zero latitude or a zero longitude resets both myLocation and the shared
     * position to (0.0, 0.0).
     */
    @Subscribe
    open fun eventRefreshGps(event: EventRefreshGps) {
        val jPosition = event.jPosition
        if (jPosition.lat == 0.0 || jPosition.lng == 0.0) {
            myLocation = JPosition(0.0, 0.0)
            JLocationManager.myJPosition = JPosition(0.0, 0.0)
            return
        }
        // If the latitude or the longitude equals the previous one, only myLocation changes. For
        // example, moving from (30.1, 120.2) to (30.1, 120.3) leaves JLocationManager.myJPosition
        // unchanged.
        if (jPosition.lat == myLocation.lat || jPosition.lng == myLocation.lng) {
            myLocation = jPosition
            return
        }
        myLocation = jPosition
        val myPosition = createJPosition(
            jPosition.lat,
            jPosition.lng,
            jPosition.altitude,
            jPosition.accuracy,
            false
        )
        JLocationManager.myJPosition = myPosition
    }

    /**
     * Builds a position carrying altitude and accuracy and also stores it in
     * JLocationManager.myJPosition. The caller then assigns the same object a second time.
     */
    private fun createJPosition(
        lat: Double,
        lng: Double,
        altitude: Double,
        accuracy: Float,
        isNeedCoord: Boolean
    ): JPosition {
        val position = JPosition(lat = lat, lng = lng, isNeedCoord = isNeedCoord)
        position.altitude = altitude
        position.accuracy = accuracy
        JLocationManager.myJPosition = position
        return position
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registerThisToEventBus call in onCreated.
        unregisterThisToEventBus(this)
    }

    private fun move2DevicesLocationAndShowPolyline(jPosition: JPosition) {
        if (jPosition.isEmpty()) {
            JLocationManager.myJPosition?.let {
                jPosition.setJPosition(it)
            }
        }
        if (jPosition.lat == 0.0 || jPosition.lng == 0.0) {
            return
        }
        jMap?.moveCamera(jPosition, 16f)
    }

    /**
     * 是否在编辑fence
     */
    private fun isEditFence() {
        uid = intent.getLongExtra("UID", -1L)
        if (uid != -1L) {
            val fenceEntity = BoxManager.getUniqueEntity(
                FenceEntity::class.java,
                FenceEntity_.uid,
                uid
            )!!
            this.fenceEntity = fenceEntity
            binding.etFenceName.setText(fenceEntity.name)
            updateMap()
        }
    }

    /**
     * Rebuilds the drawing from fenceEntity.positions without removing old markers or polygons
     * first, so callers clear them beforehand. Stored points are converted with wgs2GCJ unless
     * getIntBySp("OSM") is 3, which reverses the gcj2Wgs conversion used when a point is tapped.
     */
    private fun updateMap() {
        val junPositions = ArrayList<JPosition>()
        junPositions.clear()
        LogUtil.d("updateMap", "fenceEntity.positions===" + Gson().toJson(fenceEntity.positions))
        fenceEntity.positions.forEach {
            val devicePosition = JMapCoord.wgs2GCJ(it.lat, it.lng)

            val lat = if (getIntBySp("OSM") != 3) {
                    devicePosition[0]
                }else {
                    it.lat
                }

            val lng =  if (getIntBySp("OSM") != 3) {
                    devicePosition[1]
                }else {
                    it.lng
                }

            val jPosition = JPosition(lat = lat, lng = lng)
            junPositions.add(jPosition)
        }
        // Views and map objects are updated inside runOnUiThread. The icons switch to their
        // selected drawables and refresh is enabled only when at least one point exists.
        runOnUiThread {
            if (fenceEntity.positions.size > 0) {
                binding.ivBack.setImageResource(R.mipmap.ic_fence_back_s)
                binding.ivRefresh.setImageResource(R.mipmap.ic_fence_reset_s)
                binding.ivRefresh.isEnabled = true
            } else {
                binding.ivBack.setImageResource(R.mipmap.ic_fence_back_n)
                binding.ivRefresh.setImageResource(R.mipmap.ic_fence_reset_n)
                binding.ivRefresh.isEnabled = false
            }
            // This local list shadows the field; its markers are added to this.jMarkers so that
            // clearFenceMarkers can remove them later.
            var jMarkers = jMap?.addMarkers(this, junPositions, R.drawable.ic_fence_map)
            jMarkers?.let {
                this.jMarkers.addAll(it)
            }
            // A single polygon joins all points in tap order, with a yellow fill and a
            // primary-color stroke 4 pixels wide; the JPolygon is kept so that clearFencePolygon
            // can remove it.
            fencePolygon = jMap?.addPolygon(
                junPositions,
                ContextCompat.getColor(activity, R.color.yellow_Polygon),
                ContextCompat.getColor(activity, R.color.colorPrimary),
                4f
            )
        }
    }

    /**
     * Expands the sliding panel before checking the name. An empty name, or fewer than three
     * points (for example two taps), shows a hint and stops without saving.
     */
    private fun saveFence() {
        binding.slidingLayout.panelState = SlidingUpPanelLayout.PanelState.EXPANDED
        val fenceName = binding.etFenceName.text.toString()
        if (fenceName.isEmpty()) {
            showToast(getString(R.string.enter_fence_name_hint), Gravity.CENTER)
            return
        }
        if (fenceEntity.positions.size < 3) {
            showToast(getString(R.string.set_fence_hint), Gravity.CENTER)
            return
        }
        putFence2Box(fenceName = fenceName)

    }

    /**
     * Writes the name and the chosen color into the entity, stores it, and closes the screen.
     */
    private fun putFence2Box(fenceName: String) {
        fenceEntity.name = fenceName
        fenceEntity.fontColor = colors
        BoxManager.putEntity(FenceEntity::class.java, fenceEntity)
        showToast(getString(R.string.done), Gravity.CENTER)
        finish()
    }

    /**
     * Appends the new point and removes the old drawing, so updateMap does not leave duplicates.
     * It then redraws all points, collapses the panel and switches to the selector icons.
     */
    private fun addFence2Map(position: Position) {  //添加围栏
        val positions = fenceEntity.positions
        positions.add(position)
        LogUtil.d("updateMap", "addFence2Map===" + Gson().toJson(positions))
        clearFenceRelated()
        binding.ivRefresh.isEnabled = positions.size > 0
        updateMap()
        binding.slidingLayout.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
        binding.ivBack.setImageResource(R.drawable.ic_fence_back_selector)
        binding.ivRefresh.setImageResource(R.drawable.ic_fence_reset_selector)
    }

    private fun clearFencePolygon() {
        fencePolygon?.let {
            it.remove()
            fencePolygon = null
        }
    }

    private fun clearFenceMarkers() {
        jMarkers.forEach {
            it.remove()
        }
        jMarkers.clear()
    }

    /**
     * Removes the polygon and every vertex marker but leaves fenceEntity.positions unchanged.
     */
    private fun clearFenceRelated() {
        clearFencePolygon()
        clearFenceMarkers()
    }

    /**
     * Works as undo. With three points, the last is dropped and the other two are redrawn. With
     * one point, nothing is redrawn, refresh is disabled and the icons reset. With none, the
     * screen closes.
     */
    private fun removeFence2Map() {
        //remove marker
        if (fenceEntity.positions.size == 0) {
            finish()
            return
        }
        val positions = fenceEntity.positions
        positions.removeAt(positions.size - 1)
        clearFenceRelated()
        binding.ivRefresh.isEnabled = positions.size > 0
        if (positions.size > 0) {
            updateMap()
        }
        if (positions.size == 0) {
            binding.ivBack.setImageResource(R.mipmap.ic_fence_back_n)
            binding.ivRefresh.setImageResource(R.mipmap.ic_fence_reset_n)
        }
    }

    /**
     * Both flags return true, so the base activity is asked to run location and show the user's
     * own position.
     */
    override fun isOpenLocationService(): Boolean {
        return true
    }

    override fun isShowMyLocation(): Boolean {
        return true
    }

    /**
     * Loading an existing fence waits until the map has loaded, so updateMap has a map to draw on.
     */
    override fun onMapLoaded() {
        super.onMapLoaded()
        isEditFence()
    }

    /**
     * Tap positions are converted with gcj2Wgs before storing unless getIntBySp("OSM") is 3, in
     * which case the map coordinates are kept as they are. The conversion is computed in either
     * case.
     */
    override fun onMapClick(jPosition: JPosition) {
        super.onMapClick(jPosition)
        LogUtil.d("updateMap", "onMapClick===" + Gson().toJson(jPosition))
        val devicePosition = JMapCoord.gcj2Wgs(jPosition.lat, jPosition.lng)

        val lat = if (getIntBySp("OSM") != 3) {
                devicePosition[0]
            }else {
                jPosition.lat
            }

        val lng =  if (getIntBySp("OSM") != 3) {
                devicePosition[1]
            }else {
                jPosition.lng
            }

        addFence2Map(Position(lat = lat, lng = lng))
    }

    /**
     * Handles a POI tap the same way as a map tap: the POI coordinate is converted under the same
     * "OSM" setting and then added as a fence point.
     */
    override fun onPOIClick(poi: Poi) {
        super.onPOIClick(poi)
        val position = poi.coordinate
        val devicePosition = JMapCoord.gcj2Wgs(position.latitude, position.longitude)

        val lat = if (getIntBySp("OSM") != 3) {
                devicePosition[0]
            }else {
                position.latitude
            }

        val lng =  if (getIntBySp("OSM") != 3) {
                devicePosition[1]
            }else {
                position.longitude
            }

        addFence2Map(Position(lat = lat, lng = lng))
    }


}
