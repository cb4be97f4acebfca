/*
 * Turns the phone's heading into a rotating dial and a degree readout, lists the visible collars
 * in a strip, and relays the compass's azimuth and calibration callbacks to EventBus so other
 * screens can follow them. The compass is started in onResume and stopped in onPause, and other
 * screens can also switch it through EventStartCompass and EventStopCompass; onDestroy stops it
 * and calls releaseLock. Location and device events arrive on the main thread and update the strip
 * row by row through helper runnables. The lock button shares the ISLOCK preference with
 * MainMapActivity, and the map key switches between the two screens.
 */
package com.tellavik.bigdevice.activity

import android.content.Intent
import android.hardware.Sensor
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.adapter.AdapterMainMapDeviceList
import com.tellavik.bigdevice.ble.BluetoothHelper
import com.tellavik.bigdevice.const_.Const
import com.tellavik.bigdevice.databinding.ActivityCompassBinding
import com.tellavik.bigdevice.entity.BigDevice
import com.tellavik.bigdevice.entity.EventDeviceLocationChange
import com.tellavik.bigdevice.entity.EventRefreshGps
import com.tellavik.bigdevice.entity.EventRefreshJPosition
import com.tellavik.bigdevice.entity.JPosition
import com.tellavik.bigdevice.map.location.JLocationManager
import com.tellavik.bigdevice.utils.VibratorPlayer
import com.tellavik.common.base.BaseActivity
import com.tellavik.common.ktx.EventOnAccuracyChanged
import com.tellavik.common.ktx.EventOnAccuracyText
import com.tellavik.common.ktx.EventOnNewAzimuth
import com.tellavik.common.ktx.EventStartCompass
import com.tellavik.common.ktx.EventStopCompass
import com.tellavik.common.ktx.buildIntent
import com.tellavik.common.ktx.getBooleanBySp
import com.tellavik.common.ktx.postEvent
import com.tellavik.common.ktx.putBooleanToSp
import com.tellavik.common.ktx.registerThisToEventBus
import com.tellavik.common.ktx.startActivity
import com.tellavik.common.ktx.timer
import com.tellavik.common.ktx.unregisterThisToEventBus
import com.tellavik.common.ktx.withLong
import com.tellavik.common.ktx.withSerializable
import com.tellavik.common.utils.KeyConstant
import java.util.Timer
import java.util.concurrent.CopyOnWriteArrayList
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The compass home: a dial turned by the phone's heading, the device strip and the own altitude. It owns the
 * compass and posts its readings for the calibration screen and the maps.
 */
class CompassActivity : BaseActivity(), Compass.CompassListener {

    lateinit var binding: ActivityCompassBinding
    lateinit var adapterMainMapDeviceList: AdapterMainMapDeviceList
    lateinit var vibratorPlayer: VibratorPlayer
    var myLocation = JPosition()
    /**
     * Handed to the adapter once, so onResume refills this same instance in place rather than
     * replacing it.
     */
    private val bigDevices = CopyOnWriteArrayList<BigDevice>()
    private lateinit var compass: Compass
    private var altitudeTimer: Timer? = null

    override fun getContentLayout(): Int {
        return R.layout.activity_compass
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        binding = ActivityCompassBinding.inflate(layoutInflater)
        setContentView(binding.root)
        vibratorPlayer = VibratorPlayer(this)
        // Starts from the last known fix when there is one; otherwise myLocation stays an empty
        // JPosition until EventRefreshGps arrives.
        JLocationManager.myJPosition?.let { myLocation = it }
        compass = Compass(this)
        compass.setListener(this)
        adapterMainMapDeviceList = AdapterMainMapDeviceList(R.layout.item_main_map_device, bigDevices, this)
        // position indexes bigDevices, the list the adapter shows, and the detail screen receives
        // that collar's imei.
        adapterMainMapDeviceList.setOnItemClickListener { _, _, position ->
            startActivity(buildIntent(DeviceDetailActivity::class.java).withLong("imei", bigDevices[position].imei))
        }
        binding.rvMainMapDevice.adapter = adapterMainMapDeviceList
        binding.textView.text = Const.bigDeviceConfig.channelName
        // AldtitudeUpdater is not run on the Timer's own thread but posted through the root view,
        // so it runs on the main thread; onDestroy cancels the timer.
        altitudeTimer = timer(0, 30000) { binding.root.post(AltitudeUpdater(this)) }
        registerThisToEventBus()
    }

    override fun setListenerScope() {
        addOnClickListener(
            binding.ivMap, binding.ivMenu, binding.ivCalibrate, binding.ivBle, binding.ivLock, binding.rLAdd,
            binding.textView
        )
    }

    override fun onResume() {
        super.onResume()
        bigDevices.clear()
        // Only entries with markerType 0 and isVisibility set reach the strip, so landmarks, which
        // MainMapActivity creates with markerType 1, are left out; refilling on every resume picks
        // up changes made on other screens.
        bigDevices.addAll(Const.bigDevices.filter { it.markerType == 0 && it.isVisibility }
            .sortedWith(MainMapActivityInitRecyclerViewComparator()))
        adapterMainMapDeviceList.notifyDataSetChanged()
        // ISLOCK is the same preference MainMapActivity's lock button writes, so the two buttons
        // show one state.
        binding.ivLock.isSelected = getBooleanBySp("ISLOCK")
        compass.start()
    }

    override fun onPause() {
        super.onPause()
        compass.stop()
        VibratorStopAction(this).run()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            binding.ivMap.id -> startActivity(MainMapActivity::class.java)
            binding.ivMenu.id -> showMainMenu()
            binding.ivCalibrate.id -> startActivityForResult(
                buildIntent(CalibrateActivity::class.java), KeyConstant.REQUEST_CALIBRATER
            )
            binding.ivBle.id -> {
                // The icon's selected state decides whether advertising starts or stops; when
                // BluetoothHelper.instance is null only the icon changes.
                binding.ivBle.isSelected = !binding.ivBle.isSelected
                if (binding.ivBle.isSelected) BluetoothHelper.instance?.startAdvertising()
                else BluetoothHelper.instance?.stopAdvertising()
            }
            binding.ivLock.id -> {
                binding.ivLock.isSelected = !binding.ivLock.isSelected
                putBooleanToSp("ISLOCK", binding.ivLock.isSelected)
            }
            binding.rLAdd.id -> startActivity(
                buildIntent(DeviceListActivity::class.java)
                    .withSerializable("goToDeviceListAction", DeviceListActivity.GoToDeviceListAction.NORMAL)
                    .withSerializable("goToDeviceListPage", DeviceListActivity.GoToDeviceListPage.COMPASS)
            )
            binding.textView.id -> ChannelStarter(this).run()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Const.first is cleared only when the calibration screen returns RESULT_CALIBRATER; any
        // other result code leaves it as it was.
        if (requestCode == KeyConstant.REQUEST_CALIBRATER && resultCode == KeyConstant.RESULT_CALIBRATER) {
            Const.first = false
        }
    }

    override fun onNewAzimuth(azimuth: Float, henceValue: Int) {
        // The dial turns against the heading: at azimuth 90 it is rotated by -90 degrees, so it
        // holds a fixed bearing while the phone turns. The readout truncates, so 123.7 shows as
        // 123°.
        binding.rlDegree.rotation = -azimuth
        binding.tvRote.text = "${azimuth.toInt()}°"
        postEvent(EventOnNewAzimuth(azimuth, henceValue))
    }

    override fun onCalibrationProgress(accuracy: Int) {
        postEvent(EventOnAccuracyChanged(accuracy))
    }

    override fun onCalibrationComplete() {
        postEvent(EventOnAccuracyText(getString(R.string.calibration_complete)))
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
    }

    /**
     * Lets another screen restart the compass and begin the calibration check even while this one
     * is paused, since onPause stops it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventStartCompass(event: EventStartCompass) {
        compass.start()
        compass.startCalibrationCheck()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventStopCompass(event: EventStopCompass) {
        compass.stop()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventRefreshGps(event: EventRefreshGps) {
        // myLocation is replaced before the rows are refreshed, one refresher per index of the
        // strip.
        myLocation = event.jPosition
        bigDevices.indices.forEach { GpsItemRefresher(this, it).run() }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventRefreshJPosition(event: EventRefreshJPosition) {
        bigDevices.indices.forEach { JPositionItemRefresher(this, it).run() }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventDeviceLocationChange(event: EventDeviceLocationChange) {
        // event.imei is a String, so the numeric imei is compared as text; an imei not in the
        // strip gives -1 and nothing is refreshed.
        val index = bigDevices.indexOfFirst { it.imei.toString() == event.imei }
        if (index >= 0) MainMapItemNotifierFirst(this, index).run()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The map key opens the map screen and is still passed on to super; MainMapActivity does
        // the reverse, so the key flips between the two screens.
        if (keyCode == KeyConstant.KEY_MAP) {
            startActivity(MainMapActivity::class.java)
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterThisToEventBus()
        // The altitude timer is cancelled here and not in onPause, so it keeps firing while the
        // screen is in the background.
        altitudeTimer?.cancel()
        compass.stop()
        compass.releaseLock()
    }
}
