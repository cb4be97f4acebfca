/*
 * Drives the main map screen through Robolectric as a user would, tapping its buttons, menus,
 * device strip and marker info windows. It then checks the results in BoxManager, the AMap map
 * state, stored preferences or sent command frames. Each test starts the screen with launch, with
 * or without a device. Where the screen posts its work, the test either idles the main looper or
 * polls with waitFor before it asserts.
 */
package com.tellavik.bigdevice.activity

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.amap.api.maps.AMap
import com.amap.api.maps.MapView
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MyLocationStyle
import com.tellavik.bigdevice.ktx.put2Box
import com.tellavik.bigdevice.waitFor
import org.robolectric.annotation.Config
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.SentCommands
import com.tellavik.bigdevice.box.BoxManager
import com.tellavik.bigdevice.bridge.CmdService
import com.tellavik.bigdevice.const_.Const
import com.tellavik.bigdevice.radio
import com.tellavik.bigdevice.clickItem
import com.tellavik.bigdevice.entity.BigDevice
import com.tellavik.bigdevice.entity.JPosition
import com.tellavik.bigdevice.launch
import com.tellavik.bigdevice.map.location.JLocationManager
import com.tellavik.common.ktx.getIntBySp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The jobs of the main screen. */
@RunWith(RobolectricTestRunner::class)
class MainScreenJobsTest {
    /**
     * JUnit builds a new test instance for each test, so every test gets its own fresh rex.
     * valueBackup1 starts at 500 so that the daily-distance test can see it drop to 0.
     */
    private val rex = BigDevice(860123456789012, name = "Rex", markerType = 0, groupId = 1, valueBackup1 = 500)

    @Test
    @Config(qualifiers = "zh")
    fun aLandmarkIsPlacedAtTheMapsCentreAndDeletedFromItsInfoWindow() {
        val main = launch()
        // The marker button opens a menu; its entry at index 0 is followed by a name dialog for
        // the new landmark.
        main.binding.ivMapMarker.performClick()
        ShadowDialog.getLatestDialog().requireViewById<RecyclerView>(R.id.rv_main_menu).clickItem(0)
        val name = ShadowDialog.getLatestDialog() as AlertDialog
        name.requireViewById<EditText>(R.id.et_area_name).setText("Camp")
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling the main looper runs the work that the confirm button posted, so the landmark is
        // stored before it is queried.
        shadowOf(Looper.getMainLooper()).idle()
        // single fails if there is no markerType 1 device, or more than one; markerType 1 is the
        // kind this test creates.
        val landmark = BoxManager.getEntity(BigDevice::class.java).single { it.markerType == 1 }
        assertEquals("Camp", landmark.name)
        // The landmark is placed at the camera centre, so its latitude must match the camera's to
        // within 1e-9.
        assertEquals(main.jMap!!.getCameraPosition()!!.lat, landmark.lastLat, 1e-9)
        // The MapView is the root view's first child, and the test reads the map's overlays and
        // info window adapter from it.
        val map = (main.binding.rootView.getChildAt(0) as MapView).map
        val marker = map.overlays.filterIsInstance<Marker>().single { (it.`object` as BigDevice).markerType == 1 }
        // The info window contents are built directly, without tapping the marker, and this gives
        // the view whose delete control is clicked.
        map.infoWindowAdapter.getInfoContents(marker).requireViewById<View>(R.id.tv_delete).performClick()
        assertTrue(BoxManager.getEntity(BigDevice::class.java).none { it.markerType == 1 })
    }

    @Test
    fun aCollarsDailyDistanceIsClearedUnlessTheScreenIsLocked() {
        val main = launch(rex)
        val strip = main.binding.rvMainMapDevice
        // While the screen is locked, the first tap on the distance unit below must not raise a
        // confirmation.
        main.binding.ivMapLock.performClick()
        // Selects the first collar in the device strip before its row is used.
        strip.clickItem(0)
        strip.findViewHolderForAdapterPosition(0)!!.itemView.requireViewById<View>(R.id.tv_distance_unit_tra).performClick()
        // getLatestDialog may be null here, and null !is AlertDialog is true, so the check passes
        // when no platform AlertDialog has appeared.
        assertTrue(ShadowDialog.getLatestDialog() !is android.app.AlertDialog)
        // After unlocking, the same tap asks for confirmation, and the positive button clears the
        // distance.
        main.binding.ivMapLock.performClick()
        strip.findViewHolderForAdapterPosition(0)!!.itemView.requireViewById<View>(R.id.tv_distance_unit_tra).performClick()
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idles the main looper so that the cleared value is written before it is read back;
        // valueBackup1 is expected to drop from 500 to 0.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, BoxManager.getEntity(BigDevice::class.java).single().valueBackup1)
    }

    @Test
    @Config(qualifiers = "zh")
    fun aCollarJustAcrossTheEquatorIsShownAFewMetresAway() {
        // The own fix lies 0.0005° north of the equator and the collar 0.0005° south on the same
        // longitude. That is 0.001° of latitude, about 111 m, so the row shows "111".
        JLocationManager.myJPosition = JPosition(0.0005, 10.0)
        val strip = launch(BigDevice(860123456789013, name = "Ace", markerType = 0, lastLat = -0.0005, lastLng = 10.0)).binding.rvMainMapDevice
        strip.clickItem(0)
        assertEquals("111", strip.findViewHolderForAdapterPosition(0)!!.itemView.requireViewById<TextView>(R.id.tv_distance).text.toString())
    }

    @Test
    fun theOfflineLayerIsChosenAsTheMapSource() {
        val main = launch()
        main.binding.ivMapSource.performClick()
        // Index 2 of the source menu is the offline layer; after choosing it, both the "OSM" and
        // the "AMAP" preferences hold 4.
        ShadowDialog.getLatestDialog().requireViewById<RecyclerView>(R.id.rv_main_menu).clickItem(2)
        assertEquals(4, getIntBySp("OSM"))
        assertEquals(4, getIntBySp("AMAP"))
    }

    @Test
    @Config(qualifiers = "zh")
    fun theMapTurnsSatelliteAndFollowsTheHeadingFromTheMainScreen() {
        val main = launch()
        val map = (main.binding.rootView.getChildAt(0) as MapView).map
        // The type button switches the map to satellite, and the rotation button sets a location
        // style that follows the user.
        main.binding.ivMapType.performClick()
        main.binding.ivMapRotation.performClick()
        assertEquals(AMap.MAP_TYPE_SATELLITE, map.mapType)
        // Either follow style is accepted, with or without recentring.
        assertTrue(map.myLocationStyle.myLocationType in listOf(MyLocationStyle.LOCATION_TYPE_FOLLOW, MyLocationStyle.LOCATION_TYPE_FOLLOW_NO_CENTER))
    }

    @Test
    @Config(qualifiers = "zh")
    fun aHandheldsTrailIsShownAndHiddenFromItsInfoWindow() {
        // A handheld device, markerType 3, placed at 30.2, 104.2.
        val bob = BigDevice(861111111111111, name = "Bob", markerType = 3, groupId = 1, lastLat = 30.2, lastLng = 104.2)
        // Stores two past positions for bob, at 30.2 and 30.1, taken 2 s and 1 s before now,
        // before launch so the trail has points to draw.
        val now = System.currentTimeMillis()
        (2 downTo 1).forEach { JPosition(30.0 + it / 10.0, 104.0, "p$it", bob.imei, "Network", now - it * 1000L).put2Box() }
        val main = launch(bob)
        val map = (main.binding.rootView.getChildAt(0) as MapView).map
        val marker = map.overlays.filterIsInstance<Marker>().single { (it.`object` as BigDevice).imei == bob.imei }
        // The window is built once and reused for both clicks, which show the trail and then hide
        // it.
        val window = map.infoWindowAdapter.getInfoContents(marker)
        window.requireViewById<View>(R.id.iv_trajectoty).performClick()
        // The trail is drawn later, so the test polls until one polyline exists; the second click
        // is expected to remove it at once.
        waitFor { main.jPolylines.size == 1 }
        window.requireViewById<View>(R.id.iv_trajectoty).performClick()
        assertTrue(main.jPolylines.isEmpty())
    }

    @Test
    fun aQuickCommandFromTheMapGoesToTheSelectedCollar() {
        val main = launch(rex)
        // SentCommands is created after launch and before the tap, and the single() check expects
        // exactly the one frame from the LED button.
        val sent = SentCommands()
        main.binding.rvMainMapDevice.clickItem(0)
        main.binding.ivMapLed.performClick()
        assertEquals(listOf(rex.imei.toString()), sent.frames.single().deviceImei)
    }

    @Test
    fun barksAreListenedToFromTheMapWhenTheCollarAnswers() {
        val main = launch(rex)
        // The service is set up by hand so that the radio frame reaches it; the test destroys it
        // at the end with onDestroy.
        val service = Robolectric.setupService(CmdService::class.java)
        main.binding.rvMainMapDevice.clickItem(0)
        main.binding.ivMapBark.performClick()
        // radio feeds this frame in as the collar's answer; the bark button is expected to turn
        // selected only after it arrives.
        radio("41542B444D4F4D45533D10 91 00 0860123456789012 00ED6C40 05 01")
        waitFor { main.binding.ivMapBark.isSelected }
        // The shared Const.isBarkListener flag is expected to be set as well.
        assertTrue(Const.isBarkListener)
        service.onDestroy()
    }

    @Test
    fun theFenceButtonIsHiddenFromTheSettings() {
        // The switch is unchecked in the settings screen before launch, and the main screen that
        // launches afterwards hides its fence button.
        Robolectric.buildActivity(SettingActivity::class.java).setup().get().binding.swShowFence.isChecked = false
        assertEquals(View.GONE, launch(rex).binding.ivMapFence.visibility)
    }
}
