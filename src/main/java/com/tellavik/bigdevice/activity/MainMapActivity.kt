/*
 * Shows every visible device and landmark as a marker and the collars in a selectable strip, and
 * sends training and bark commands to the collars selected there. Markers live in jMarkers keyed
 * by the imei as text and are created or moved by addMarker, which looks each device up in
 * Const.bigDevices, so an entry must be added there before its marker. EventBus events delivered
 * on the main thread drive most updates: a location change moves a marker, refreshes its strip row
 * and starts a distance job once per collar. Toggle buttons keep their state in shared preferences
 * that onResume reads back.
 */
package com.tellavik.bigdevice.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.adapter.AdapterMainMapDeviceList
import com.tellavik.bigdevice.adapter.AdapterMainSource
import com.tellavik.bigdevice.adapter.AdapterMarkerMenu
import com.tellavik.bigdevice.adapter.GadInfoWindow
import com.tellavik.bigdevice.bridge.CmdManager
import com.tellavik.bigdevice.const_.Const
import com.tellavik.bigdevice.databinding.ActivityMainMapBinding
import com.tellavik.bigdevice.databinding.DialogDownMapOptionBinding
import com.tellavik.bigdevice.databinding.DialogMainSourceBinding
import com.tellavik.bigdevice.databinding.DialogMarkerMenuBinding
import com.tellavik.bigdevice.databinding.DialogPetBinding
import com.tellavik.bigdevice.entity.BigDevice
import com.tellavik.bigdevice.entity.EventBarkMarker
import com.tellavik.bigdevice.entity.EventDeviceLocationChange
import com.tellavik.bigdevice.entity.EventRefreshGps
import com.tellavik.bigdevice.entity.EventRefreshJPosition
import com.tellavik.bigdevice.entity.EventRefreshTrajectory
import com.tellavik.bigdevice.entity.EventRemoveMarker
import com.tellavik.bigdevice.entity.EventStartPlayAudio
import com.tellavik.bigdevice.entity.EventStopPlayAudio
import com.tellavik.bigdevice.entity.EventStopPlayRefreshUI
import com.tellavik.bigdevice.entity.EventUpdateSelectedPosition
import com.tellavik.bigdevice.entity.JPosition
import com.tellavik.bigdevice.entity.getMarkerIcom
import com.tellavik.bigdevice.ktx.put2Box
import com.tellavik.bigdevice.map.JMap
import com.tellavik.bigdevice.map.JMapFactory
import com.tellavik.bigdevice.map.location.JLocationManager
import com.tellavik.bigdevice.map.model.JInfoWindow
import com.tellavik.bigdevice.map.model.JMarker
import com.tellavik.bigdevice.map.model.JPolyline
import com.tellavik.bigdevice.map.utils.JMapMath
import com.tellavik.bigdevice.utils.VibratorPlayer
import com.tellavik.common.ktx.EventIsRotation
import com.tellavik.common.ktx.buildIntent
import com.tellavik.common.ktx.getBooleanBySp
import com.tellavik.common.ktx.getIntBySp
import com.tellavik.common.ktx.postEvent
import com.tellavik.common.ktx.putBooleanToSp
import com.tellavik.common.ktx.putIntToSp
import com.tellavik.common.ktx.registerThisToEventBus
import com.tellavik.common.ktx.showToast
import com.tellavik.common.ktx.startActivity
import com.tellavik.common.ktx.timer
import com.tellavik.common.ktx.unregisterThisToEventBus
import com.tellavik.common.ktx.withSerializable
import com.tellavik.common.utils.KeyConstant
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The main screen: the devices on the map and in the strip below it, with the map tools, the quick commands on
 * the collars selected in the strip, and the main menu.
 */
class MainMapActivity : BaseMapActivity(), JMap.OnMapEventListener {

    lateinit var binding: ActivityMainMapBinding
    lateinit var adapterMainMapDeviceList: AdapterMainMapDeviceList
    val bigDevices = CopyOnWriteArrayList<BigDevice>()
    var refreshCs: CoroutineScope? = null
    var jMap: JMap? = null
    val jPolylines = mutableListOf<JPolyline>()
    /**
     * Keyed by the imei as text; at most one marker per device, kept in step with the map by
     * addMarker and removeJMarker.
     */
    private val jMarkers = HashMap<String, JMarker>()
    /**
     * The marker whose info window is open, paired with the red line drawn to it below; both are
     * cleared together before another marker is shown.
     */
    private var clickJMarker: JMarker? = null
    private var jPolyline: JPolyline? = null
    var isAltitudeFirst = true
    var myLocation = JPosition()
    lateinit var vibratorPlayer: VibratorPlayer
    val countDownHandler = Handler(Looper.getMainLooper())
    lateinit var countDownRunnable: Runnable
    val REQUEST_VIDEO_CAPTURE = 1
    /**
     * Per imei as text, set true once an UpdateDeviceDistanceJob has been launched for that
     * device; nothing in this class sets it back.
     */
    val distanceCalculationStates = ConcurrentHashMap<String, Boolean>()

    override fun getContentLayout(): Int {
        return R.layout.activity_main_map
    }

    override fun isShowMyLocation(): Boolean {
        return true
    }

    override fun isOpenLocationService(): Boolean {
        return true
    }

    /**
     * binding is assigned here rather than in onCreated, so this must run before anything reads
     * the lateinit binding; the returned view is the parent the map is placed in.
     */
    override fun getMapParentView(): ViewGroup {
        binding = ActivityMainMapBinding.inflate(layoutInflater)
        setContentView(binding.root)
        return binding.rootView
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        super.onCreated(savedInstanceState)
        vibratorPlayer = VibratorPlayer(this)
        JLocationManager.myJPosition?.let { myLocation = it }
        initRecyclerView()
        registerThisToEventBus()
        // Both jobs are launched once per creation on the IO dispatcher, away from the main
        // thread.
        launch(Dispatchers.IO) { MarkerRefreshLoop(this@MainMapActivity).run() }
        launch(Dispatchers.IO) { startAltitudeUpdates() }
    }

    override fun onMapAsync(jMap: JMap) {
        this.jMap = jMap
        jMap.setInfoWindow(JInfoWindow(GadInfoWindow(activity)))
        jMap.onMapEventListener = this
        // The force_offline_map extra is read from the current intent, which onNewIntent replaces
        // before it recreates the screen.
        if (intent.getBooleanExtra("force_offline_map", false)) jMap.userGoogleTile(true)
        // Markers are added only once the map exists, because addMarker draws and records nothing
        // while jMap is null.
        addMarkers()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes the new extras visible to onMapAsync after recreate, since a recreated
        // activity is started with the current intent.
        setIntent(intent)
        if (intent.getBooleanExtra("force_offline_map", false)) recreate()
        else if (intent.getBooleanExtra("refresh_markers", false)) addMarkers()
    }

    override fun onResume() {
        super.onResume()
        Const.mainMap = true
        binding.ivMapLock.isSelected = getBooleanBySp("ISLOCK")
        binding.ivMapFence.isSelected = getBooleanBySp("ISSHOWFENCE")
        binding.ivMapRotation.isSelected = getBooleanBySp("ISROTATION")
        // ISSHOWFENCEICON is read with true as its default, so the fence button shows until that
        // preference is written false.
        binding.ivMapFence.visibility = if (getBooleanBySp("ISSHOWFENCEICON", true)) View.VISIBLE else View.GONE
        binding.ivMapBarkVibrator.visibility = if (getBooleanBySp("ISVIBRATOR")) View.VISIBLE else View.GONE
        binding.ivMapBarkVibrator.isSelected = getBooleanBySp("ISBARKVIBRATION")
        // Refilled on each resume to pick up devices changed on other screens.
        initRecyclerView()
    }

    override fun setListenerScope() {
        addOnClickListener(
            binding.ivMapMenu, binding.ivMapSource, binding.ivMapType, binding.ivMapMarker, binding.ivMapFence,
            binding.ivMapLock, binding.ivMapShock, binding.ivMapBark, binding.ivMapLed, binding.ivMapRing,
            binding.ivCamera, binding.ivMapCamera, binding.ivMapTrajectory, binding.ivMapCompass, binding.ivMapRotation,
            binding.ivMapDev, binding.ivMyLocation, binding.ivDeviceLocation, binding.ivMapBarkVibrator
        )
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            binding.ivMapMenu.id -> showMainMenu()
            binding.ivMapSource.id -> showSourceDialog()
            binding.ivMapType.id -> {
                binding.ivMapType.isSelected = !binding.ivMapType.isSelected
                jMap?.setMapType(if (binding.ivMapType.isSelected) JMap.MAP_TYPE_SATELLITE else JMap.MAP_TYPE_NORMAL)
            }
            binding.ivMapMarker.id -> showMarkerMenu()
            binding.ivMapFence.id -> {
                binding.ivMapFence.isSelected = !binding.ivMapFence.isSelected
                putBooleanToSp("ISSHOWFENCE", binding.ivMapFence.isSelected)
            }
            binding.ivMapLock.id -> {
                binding.ivMapLock.isSelected = !binding.ivMapLock.isSelected
                putBooleanToSp("ISLOCK", binding.ivMapLock.isSelected)
            }
            binding.ivMapShock.id -> showPetDialog()
            binding.ivMapBark.id -> barkListen()
            binding.ivMapBarkVibrator.id -> {
                binding.ivMapBarkVibrator.isSelected = !binding.ivMapBarkVibrator.isSelected
                putBooleanToSp("ISBARKVIBRATION", binding.ivMapBarkVibrator.isSelected)
            }
            // LED and F_SHOCK go out at level 1 through the same selected-collar path as the
            // dialog's shocks.
            binding.ivMapLed.id -> petExt(CmdManager.LED, 1)
            binding.ivMapRing.id -> petExt(CmdManager.F_SHOCK, 1)
            binding.ivCamera.id, binding.ivMapCamera.id -> startVideoCapture()
            binding.ivMapTrajectory.id -> startActivity(
                buildIntent(DeviceListActivity::class.java)
                    .withSerializable("goToDeviceListAction", DeviceListActivity.GoToDeviceListAction.TRAJECTORY)
                    .withSerializable("goToDeviceListPage", DeviceListActivity.GoToDeviceListPage.TRAJECTORY)
            )
            binding.ivMapCompass.id -> startActivity(CompassActivity::class.java)
            binding.ivMapRotation.id -> {
                binding.ivMapRotation.isSelected = !binding.ivMapRotation.isSelected
                putBooleanToSp("ISROTATION", binding.ivMapRotation.isSelected)
                postEvent(EventIsRotation())
            }
            binding.ivMapDev.id -> startActivity(DevActivity::class.java)
            binding.ivMyLocation.id -> {
                if (JLocationManager.myJPosition == null) {
                    showToast(getString(R.string.location_error), Gravity.CENTER)
                } else {
                    // Const.moveCameraImei is pointed at Const.imei before the camera goes to the
                    // own fix at zoom 16.
                    Const.moveCameraImei = Const.imei
                    jMap?.moveCamera(JLocationManager.myJPosition, 16.0f)
                }
            }
            // The camera is moved to the positions of every collar in the strip; landmarks are not
            // in that list.
            binding.ivDeviceLocation.id -> jMap?.moveCamera(ArrayList(bigDevices.map { it.getJPosition() }))
        }
    }

    /**
     * The strip shows the visible collars in index order; a tap selects a collar for the quick commands.
     */
    private fun initRecyclerView() {
        // The same list is cleared and refilled because the adapter holds it; the entries are the
        // BigDevice objects of Const.bigDevices themselves, so isOnclick selections survive a
        // refill.
        bigDevices.clear()
        bigDevices.addAll(
            Const.bigDevices.filter { it.markerType == 0 && it.isVisibility }
                .sortedWith(MainMapActivityInitRecyclerViewComparator())
        )
        // The adapter and its click listener are set up once; onResume and
        // EventUpdateSelectedPosition call this again only to refill the list.
        if (!::adapterMainMapDeviceList.isInitialized) {
            adapterMainMapDeviceList = AdapterMainMapDeviceList(R.layout.item_main_map_device, bigDevices, this)
            adapterMainMapDeviceList.setOnItemClickListener { _, _, position ->
                bigDevices[position].isOnclick = !bigDevices[position].isOnclick
                adapterMainMapDeviceList.notifyItemChanged(position)
            }
            binding.rvMainMapDevice.adapter = adapterMainMapDeviceList
        }
        adapterMainMapDeviceList.notifyDataSetChanged()
    }

    private fun addMarkers() {
        // Every visible entry, landmarks included, is drawn anew in comparator order; onMapAsync,
        // a refresh_markers intent and EventUpdateSelectedPosition call this.
        Const.bigDevices.filter { it.isVisibility }.sortedWith(MainMapActivityAddMarkerComparator()).forEach {
            addMarker(it.imei.toString(), it.getJPosition(), true)
        }
    }

    /**
     * Puts the device's marker at the position, drawn anew when isRefresh is set.
     */
    fun addMarker(imei: String, jPosition: JPosition, isRefresh: Boolean) {
        // An imei not in Const.bigDevices is ignored, so a new entry must be added there before
        // its marker.
        val bigDevice = Const.bigDevices.find { it.imei.toString() == imei } ?: return
        // 0.0, 0.0 is taken as no fix and leaves any existing marker where it was.
        if (jPosition.lat == 0.0 && jPosition.lng == 0.0) return
        // With isRefresh the old marker is dropped, so the branch below is skipped and a new one
        // is drawn; without it an existing marker is only moved.
        if (isRefresh) removeJMarker(imei)
        jMarkers[imei]?.let {
            it.setPosition(jPosition)
            return
        }
        jMap?.addMarker(jPosition, bigDevice.getResMarkerIcon(), 0.5f, 0.5f, 99f, bigDevice.name, bigDevice)?.let {
            // Only collars, markerType 0, get an icon built for the active map engine; landmarks
            // keep the icon from getResMarkerIcon.
            if (bigDevice.markerType == 0) {
                if (JMapFactory.mapType == JMapFactory.MapType.A_MAP) it.setIconJAMapMarker(this, bigDevice)
                else it.setIconJOsmMarker(this, bigDevice)
            }
            // Recorded only when jMap produced a marker, so while jMap is null nothing is drawn or
            // stored.
            jMarkers[imei] = it
        }
    }

    fun removeJMarker(imei: String) {
        // Takes the marker off the map as well as out of jMarkers; an unknown imei is a no-op.
        jMarkers.remove(imei)?.remove()
    }

    fun removeJPolyline() {
        jPolyline?.remove()
        jPolyline = null
    }

    fun closeClickMarker() {
        clickJMarker?.hideInfoWindow()
        clickJMarker = null
    }

    fun removeTrajectory(imei: String) {
        jPolylines.removeAll(RemoveTrajectoryFilter(imei, this))
    }

    fun isOpenTrajectory(imei: Long, show: Boolean) {
        val bigDevice = Const.bigDevices.find { it.imei == imei } ?: return
        if (show) {
            // Reached on every position change of a device with isShowTrajectory set, so the
            // trajectory is rebuilt off the main thread each time.
            launch(Dispatchers.IO) {
                addTrajectoryJob(bigDevice.historyTraTime, bigDevice.markerType, imei.toString(), bigDevice.fontColor)
            }
        } else {
            removeTrajectory(imei.toString())
        }
    }

    /**
     * Metres along the points in their order.
     */
    fun calculateDailyDistance(jPositions: List<JPosition>): Double {
        // Each consecutive pair adds one leg: points A, B, C give d(A,B) + d(B,C), and an empty or
        // one-point list gives 0.0.
        return jPositions.zipWithNext { a, b -> JMapMath.getDistance(a.lat, a.lng, b.lat, b.lng) }.sum()
    }

    fun updateDeviceDistanceInUI(imei: Long, distance: Double) {
        val index = bigDevices.indexOfFirst { it.imei == imei }
        if (index < 0) return
        // The distance is truncated and then added: calls with 120.7 and 30.2 raise valueBackup1
        // by 150, so each call should carry only the new stretch.
        bigDevices[index].valueBackup1 += distance.toInt()
        adapterMainMapDeviceList.notifyItemChanged(index)
    }

    /**
     * A training command to the collars selected in the strip, sent three times 200 ms apart.
     */
    fun petExt(petType: Int, petLevel: Int) {
        // Targets are the collars with isOnclick set, in strip order; the index list and the imei
        // list line up entry by entry.
        val selected = bigDevices.filter { it.isOnclick }
        if (selected.isEmpty()) {
            showToast(getString(R.string.pls_sel_at_least_one_device), Gravity.CENTER)
            return
        }
        val deviceIndex = ArrayList(selected.map { it.index })
        val deviceImei = ArrayList(selected.map { it.imei.toString() })
        // The level is boxed in an IntRef that both delayed sends share.
        val level = Ref.IntRef().apply { element = petLevel }
        CmdManager.pet(Const.imei, petType, petLevel, deviceIndex, deviceImei, true)
        timer(200, PetAction4(petType, level, deviceIndex, deviceImei))
        timer(400, PetAction5(petType, level, deviceIndex, deviceImei))
    }

    /**
     * Asks the first selected collar to send its barks for BARKTIME seconds: a 4G collar over MQTT while
     * ISNETBARK is on (a second tap ends it), any other over the radio, which the service turns to the bark
     * channel when the collar answers.
     */
    private fun barkListen() {
        // Only the first selected collar in strip order is used; with none selected a toast shows
        // and nothing is sent.
        val selected = bigDevices.firstOrNull { it.isOnclick }
            ?: return showToast(getString(R.string.pls_sel_at_least_one_device), Gravity.CENTER)
        val imei = selected.imei.toString()
        // Const.isBarkListener picks between the start and the stop event, and the return skips
        // the radio command.
        if ((selected.Hardware_version == Const.hardware_version_160 || selected.Hardware_version == Const.hardware_version_176) &&
            getBooleanBySp("ISNETBARK", true)
        ) return postEvent(if (Const.isBarkListener) EventStopPlayAudio(imei) else EventStartPlayAudio(imei))
        // Raised before the command goes out, so it is already set when the collar's answer
        // reaches the service.
        Const.isVhfBarkRequest = true
        // BARKTIME defaults to 5 and is sent as text, together with the default bark channel.
        CmdManager.setDogLitener(
            CmdManager.SET_DOG_LISTENER, imei, Const.defaultBarkChannel, getIntBySp("BARKTIME", 5).toString()
        )
    }

    private fun showPetDialog() {
        val dialogBinding = DialogPetBinding.inflate(LayoutInflater.from(this))
        val dialog = AlertDialog.Builder(this).setView(dialogBinding.root).show()
        // The level is the seek bar's progress at the moment of the tap; the dialog is dismissed
        // before the command is sent.
        dialogBinding.ivShock.setOnClickListener {
            dialog.dismiss()
            petExt(CmdManager.SHOCK, dialogBinding.sbLevel.progress)
        }
        dialogBinding.ivEShock.setOnClickListener {
            dialog.dismiss()
            petExt(CmdManager.E_SHOCK, dialogBinding.sbLevel.progress)
        }
    }

    /**
     * Films for five seconds, then the collars' light command ends the clip.
     */
    private fun startVideoCapture() {
        val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        // Without an app to handle video capture nothing is started and cameraOperating stays as
        // it was.
        if (intent.resolveActivity(packageManager) == null) return
        Const.cameraOperating = true
        startActivityForResult(intent, REQUEST_VIDEO_CAPTURE)
        // The countdown begins from 5 after one second, and ResetCameraOperatingRunnable is queued
        // for 6 s on the same handler that onDestroy clears.
        countDownRunnable = StartCountDownRunnable(Ref.IntRef().apply { element = 5 }, this)
        countDownHandler.postDelayed(countDownRunnable, 1000)
        countDownHandler.postDelayed(ResetCameraOperatingRunnable(), 6000)
    }

    /**
     * Map layers: Google satellite, OpenTopo, offline (the AMAP and OSM preferences 2, 3, 4).
     */
    private fun showSourceDialog() {
        val sources = arrayListOf(
            getString(R.string.map_source_google), getString(R.string.map_source_topo), getString(R.string.offline_map)
        )
        val dialogBinding = DialogMainSourceBinding.inflate(LayoutInflater.from(this))
        val dialog = AlertDialog.Builder(this).setView(dialogBinding.root).show()
        dialogBinding.rvMainMenu.adapter = AdapterMainSource(R.layout.item_main_source, sources).apply {
            setOnItemClickListener { _, position, _ ->
                dialog.dismiss()
                // position 0, 1 or 2 maps to GoogleSatMap + position; tapping the offline entry
                // stores GoogleSatMap + 2 under both AMAP and OSM, and recreate rebuilds the map
                // with it.
                putIntToSp("AMAP", KeyConstant.GoogleSatMap + position)
                putIntToSp("OSM", KeyConstant.GoogleSatMap + position)
                recreate()
            }
        }
    }

    private fun showMarkerMenu() {
        // Landmarks go at the camera's position, or at the own fix when the map gives none; with
        // neither, the menu does not open.
        val position = jMap?.getCameraPosition() ?: JLocationManager.myJPosition ?: return
        val dialogBinding = DialogMarkerMenuBinding.inflate(LayoutInflater.from(this))
        val dialog = AlertDialog.Builder(this).setView(dialogBinding.root).create()
        dialogBinding.rvMainMenu.layoutManager = GridLayoutManager(this, 4)
        dialogBinding.rvMainMenu.adapter = AdapterMarkerMenu(R.layout.item_marker_menu, getMarkerIcom()).apply {
            // Each tap is handed to MenuItemClick with this dialog and the position fixed when the
            // menu opened.
            setOnItemClickListener { view, index, iconRes ->
                MenuItemClick(dialog, false, null, this@MainMapActivity, position).invoke(view, index, iconRes)
            }
        }
        dialog.show()
    }

    /**
     * A landmark of the chosen icon at the position, under the name typed in.
     */
    fun showDownMapDialog(iconRes: Int, jPosition: JPosition) {
        val dialogBinding = DialogDownMapOptionBinding.inflate(LayoutInflater.from(this))
        dialogBinding.tvTitle.text = getText(R.string.pls_et_name)
        dialogBinding.ivMarker.setImageResource(iconRes)
        AlertDialog.Builder(this)
            .setView(dialogBinding.root)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.confirm) { _, _ ->
                val name = dialogBinding.etAreaName.text.toString()
                // An empty name only shows a toast; no landmark is made.
                if (name.isEmpty()) {
                    showToast(R.string.pls_et_name, Gravity.CENTER)
                    return@setPositiveButton
                }
                // markerType 1 keeps the landmark out of the strip and gives it the icon from
                // getResMarkerIcon in addMarker; pdaMarkerType carries the chosen icon.
                val landmark = BigDevice(
                    System.currentTimeMillis(), name = name, lastLat = jPosition.lat, lastLng = jPosition.lng,
                    lastLocationTime = System.currentTimeMillis(), markerType = 1, pdaMarkerType = iconRes
                )
                landmark.put2Box()
                // Added to Const.bigDevices before addMarker, which looks the entry up there and
                // would otherwise skip it.
                Const.bigDevices.add(landmark)
                putBooleanToSp("ISSHOWMARKER", true)
                addMarker(landmark.imei.toString(), jPosition, true)
            }.show()
    }

    override fun onMarkerClick(jMarker: JMarker) {
        super.onMarkerClick(jMarker)
        // One marker at a time: the previous info window and line are cleared before this marker's
        // are shown.
        closeClickMarker()
        removeJPolyline()
        clickJMarker = jMarker
        jMarker.showInfoWindow()
        // The red line runs from the own fix to the marker and is drawn only when a fix exists.
        JLocationManager.myJPosition?.let {
            jPolyline = jMap?.addPolyline(listOf(it, jMarker.getPosition()), true, Color.RED, 3f)
        }
    }

    override fun onMapClick(jPosition: JPosition) {
        super.onMapClick(jPosition)
        closeClickMarker()
        removeJPolyline()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventDeviceLocationChange(event: EventDeviceLocationChange) {
        // isRefresh is false, so an existing marker is moved rather than redrawn.
        addMarker(event.imei, event.jPosition, false)
        val index = bigDevices.indexOfFirst { it.imei.toString() == event.imei }
        if (index >= 0) adapterMainMapDeviceList.notifyItemChanged(index)
        val bigDevice = Const.bigDevices.find { it.imei.toString() == event.imei } ?: return
        // The flag is set before the launch, so later events for the same imei start no second
        // job.
        if (distanceCalculationStates[event.imei] != true) {
            distanceCalculationStates[event.imei] = true
            launch(Dispatchers.IO) { UpdateDeviceDistanceJob(bigDevice, this@MainMapActivity, event.imei).run() }
        }
        // Devices showing a trajectory get it reloaded on every position change.
        if (bigDevice.isShowTrajectory) isOpenTrajectory(bigDevice.imei, true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventRefreshGps(event: EventRefreshGps) {
        myLocation = event.jPosition
        bigDevices.indices.forEach { refreshGpsItem(it) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventRefreshJPosition(event: EventRefreshJPosition) {
        bigDevices.indices.forEach { refreshJPositionItem(it) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventRefreshTrajectory(event: EventRefreshTrajectory) {
        // Const.imei is parsed to a Long and its trajectory reopened.
        isOpenTrajectory(Const.imei.toLong(), true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventRemoveMarker(event: EventRemoveMarker) {
        removeJMarker(event.bigDevice.imei.toString())
    }

    /**
     * The bark button shows listening while a collar's barks are heard, and a failure as a toast; the
     * barking collar is lit in the strip until listening stops, with a vibration when ISBARKVIBRATION is on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventStopPlayRefreshUI(event: EventStopPlayRefreshUI) {
        binding.ivMapBark.isSelected = event.isPlay
        if (event.isError) showToast(getString(R.string.bark_listen_failed), Gravity.CENTER)
        if (event.isPlay && getBooleanBySp("ISBARKVIBRATION")) vibratorPlayer.play(0, 500, false)
        if (!event.isPlay) {
            bigDevices.forEach { it.isBarkMarker = false }
            adapterMainMapDeviceList.notifyDataSetChanged()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBarkMarker(event: EventBarkMarker) {
        event.bigDevice.isBarkMarker = true
        // The whole strip is redrawn because the event carries the device and not its row index.
        adapterMainMapDeviceList.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventUpdateSelectedPosition(event: EventUpdateSelectedPosition) {
        // Both the strip and the markers are rebuilt from Const.bigDevices.
        initRecyclerView()
        addMarkers()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Counterpart of CompassActivity's handler: the map key goes to the compass and is still
        // passed on to super.
        if (keyCode == KeyConstant.KEY_MAP) {
            startActivity(CompassActivity::class.java)
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterThisToEventBus()
        // Null clears every pending callback, so neither the countdown nor the cameraOperating
        // reset runs after the screen is gone.
        countDownHandler.removeCallbacksAndMessages(null)
        vibratorPlayer.stop()
    }
}
