/*
 * Drives the radio, GPS, compass, menu, export and engineering jobs through the activities and
 * CmdService, feeding in collar replies through radio and GPS fixes through postEvent. Each next
 * screen is built from the intent or result request the previous one recorded. Checks read Const
 * globals, view text, dialogs and the shadow LocationManager's listeners, and the main looper is
 * idled wherever a dialog posts its work.
 */
package com.tellavik.bigdevice.activity

import android.app.ProgressDialog
import android.content.DialogInterface
import android.location.LocationManager
import android.os.Looper
import android.widget.ExpandableListView
import android.widget.ImageView
import com.tellavik.bigdevice.ktx.put2Box
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.bridge.CmdService
import com.tellavik.bigdevice.clickItem
import com.tellavik.bigdevice.confirmCsvExport
import com.tellavik.bigdevice.confirmGpxExport
import com.tellavik.bigdevice.const_.Const
import com.tellavik.bigdevice.entity.BigDevice
import com.tellavik.bigdevice.entity.EventRefreshGps
import com.tellavik.bigdevice.entity.JPosition
import com.tellavik.bigdevice.launch
import com.tellavik.bigdevice.radio
import com.tellavik.bigdevice.waitFor
import com.tellavik.common.ktx.postEvent
import com.tellavik.common.utils.KeyConstant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The radio and handheld jobs, each started from the screen a user starts it from. */
@RunWith(RobolectricTestRunner::class)
class HandheldJobsTest {
    /**
     * A fresh copy for each test; the frames passed to radio below name this collar's IMEI in
     * their text.
     */
    private val rex = BigDevice(860123456789012, name = "Rex", markerType = 0, index = 3, groupId = 1)

    @Test
    fun aNewChannelIsSetOnTheCollarsAndKept() {
        launch(rex)
        // Recorded first so the test can prove the channel changed.
        val defaultChannel = Const.bigDeviceConfig.channelName
        val channel = Robolectric.buildActivity(ChannelActivity::class.java).setup().get()
        channel.requireViewById<RecyclerView>(R.id.rv_channel).clickItem(1)
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The collar's reply is fed in, after which a dialog with tv_positive appears.
        radio("41542B444D4F4D45533D13 06 00 0860123456789012 03 00F792E8 00ED6D40")
        shadowOf(Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog().requireViewById<TextView>(R.id.tv_positive).performClick()
        assertNotEquals(defaultChannel, Const.bigDeviceConfig.channelName)
        // The collar's tx matches the channel now set in the config.
        assertEquals(Const.bigDeviceConfig.getChannel(), Const.bigDevices.single().tx, 1e-9)
    }

    @Test
    fun theGpsScreenShowsTheOwnFix() {
        launch()
        val gps = Robolectric.buildActivity(GpsActivity::class.java).setup().get()
        postEvent(EventRefreshGps(JPosition(30.5, 104.06)))
        // The latitude is shown with six decimals, so 30.5 reads "30.500000".
        assertEquals("30.500000", gps.requireViewById<TextView>(R.id.tv_lat).text.toString())
        // Started with GPS off, the service listens to GPS once the user turns it on.
        val locations = shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java))
        // GPS is turned off before the service is created, and the listener count is taken then.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        val gpsListeners = locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size
        val service = Robolectric.setupService(CmdService::class.java)
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // Turning GPS on adds exactly one listener.
        assertEquals(gpsListeners + 1, locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size)
        service.onDestroy()
    }

    @Test
    fun theOwnImeiShowsAsABarcode() {
        launch()
        val code = Robolectric.buildActivity(ImeiBarCodeActivity::class.java).setup().get()
        // The text is "ID=" followed by Const.imei; a non-null drawable shows the barcode image
        // was set.
        assertEquals("ID=${Const.imei}", code.requireViewById<TextView>(R.id.tv_imei1).text.toString())
        assertNotNull(code.requireViewById<ImageView>(R.id.iv_code1).drawable)
    }

    @Test
    fun theCompassIsCalibratedFromTheCompassScreen() {
        launch()
        val compass = Robolectric.buildActivity(CompassActivity::class.java).setup().get()
        compass.binding.ivCalibrate.performClick()
        // Started for a result with REQUEST_CALIBRATER.
        val request = shadowOf(compass).nextStartedActivityForResult
        assertEquals(KeyConstant.REQUEST_CALIBRATER, request.requestCode)
        val calibrate = Robolectric.buildActivity(CalibrateActivity::class.java, request.intent).setup().get()
        // Twenty-one azimuth readings, 0 through 20, are fed in before the progress calls.
        repeat(21) { compass.onNewAzimuth(it.toFloat(), 0) }
        compass.onCalibrationProgress(3)
        Thread.sleep(1100)
        // The second progress report comes 1.1 s after the first, and after it the calibrate
        // screen finishes with RESULT_CALIBRATER.
        compass.onCalibrationProgress(3)
        waitFor { calibrate.isFinishing }
        assertEquals(KeyConstant.RESULT_CALIBRATER, shadowOf(calibrate).resultCode)
    }

    @Test
    fun theTextMenuSettingTurnsTheMainMenuIntoAList() {
        val main = launch()
        val setting = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        // Switched on before the menu opens, so the menu shows as a RecyclerView list.
        setting.requireViewById<Switch>(R.id.sw_text_menu).isChecked = true
        main.binding.ivMapMenu.performClick()
        val list = ShadowDialog.getLatestDialog().requireViewById<RecyclerView>(R.id.rv_main_menu)
        list.clickItem(2)
        assertEquals(ChannelActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // List rows carry a tv_source_name text view.
        assertTrue(list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<TextView>(R.id.tv_source_name) != null)
    }

    @Test
    fun theOwnTrackIsExportedFromTheSettings() {
        launch()
        val now = System.currentTimeMillis()
        (2 downTo 1).forEach { JPosition(30.0 + it / 100.0, 104.0, "p$it", Const.imei.toLong(), "GPS", now - it * 1000L).put2Box() }
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup()
        settings.get().binding.lLExportTraject.performClick()
        // Runs posted work so the date-range picker is showing before the recreate.
        shadowOf(Looper.getMainLooper()).idle()
        // Turned while the picker shows, the screen comes back without it.
        val setting = settings.recreate().get()
        shadowOf(Looper.getMainLooper()).idle()
        // After recreate, no picker fragment is found under its tag.
        assertNull(setting.supportFragmentManager.findFragmentByTag("DateRangePickerDialog"))
        setting.binding.lLExportTraject.performClick()
        val gpx = confirmGpxExport(setting.supportFragmentManager)
        // One trkpt for each stored position.
        assertEquals(2, Regex("<trkpt ").findAll(gpx).count())
        setting.binding.lLExportTraject.performClick()
        val csv = confirmCsvExport(setting.supportFragmentManager)
        assertEquals(listOf("latitude", "longitude", "altitude", "time"), csv[0].split(","))
        // A header plus one row for each of the two positions gives three lines.
        assertEquals(3, csv.size)
    }

    @Test
    fun theEngineeringScreenReadsACollarsApn() {
        val main = launch(rex)
        // The collar is picked on the main map before the engineering screen opens.
        main.binding.rvMainMapDevice.clickItem(0)
        val service = Robolectric.setupService(CmdService::class.java)
        val dev = Robolectric.buildActivity(DevActivity::class.java).setup().get()
        dev.binding.btnSearch.performClick()
        radio("41542B444D4F4D45533D17 81 85 0860123456789012 00 636D6E6574303030303030300D0A")
        // The reply is shown in tvVersion once it is handled.
        waitFor { dev.binding.tvVersion.text.toString() == "cmnet0000000" }
        service.onDestroy()
    }

    @Test
    fun theUpdateTimeIsAskedForFromTheMainMenu() {
        val main = launch(rex)
        main.binding.ivMapMenu.performClick()
        // Menu row 9 starts UpdateTimeActivity.
        ShadowDialog.getLatestDialog().requireViewById<RecyclerView>(R.id.rv_main_menu).clickItem(9)
        val update = Robolectric.buildActivity(UpdateTimeActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val list = update.requireViewById<ExpandableListView>(R.id.rv_update_time_list)
        assertEquals(rex.name, (list.expandableListAdapter.getGroup(0) as BigDevice).name)
        list.expandGroup(0)
        // With group 0 expanded, flat position 1 is its first child.
        list.performItemClick(null, 1, 0)
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Confirming brings up a ProgressDialog.
        assertTrue(ShadowDialog.getLatestDialog() is ProgressDialog)
    }
}
