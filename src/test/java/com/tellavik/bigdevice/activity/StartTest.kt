/*
 * Checks the app's start-up path: launching with one stored collar starts CmdService and fills the
 * main map's device list. A main-menu entry opens the settings screen, and key code 504 opens the
 * compass. The compass test builds CompassActivity from the intent the main screen started and
 * then feeds it an azimuth directly.
 */
package com.tellavik.bigdevice.activity

import android.view.KeyEvent
import androidx.recyclerview.widget.RecyclerView
import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.bridge.CmdService
import com.tellavik.bigdevice.entity.BigDevice
import com.tellavik.bigdevice.clickItem
import com.tellavik.bigdevice.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun startReachesTheMainMapWithTheCollarsOfTheDatabase() {
        val main = launch(BigDevice(860123456789012, name = "Rex", markerType = 0))
        // The first service the application started must be CmdService.
        assertEquals(CmdService::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedService.component!!.className)
        assertEquals(1, main.adapterMainMapDeviceList.itemCount)
        assertEquals("Rex", main.bigDevices[0].name)
    }

    @Test
    fun aMainMenuEntryOpensItsScreen() {
        val main = launch(BigDevice(860123456789012, name = "Rex", markerType = 0))
        main.binding.ivMapMenu.performClick()
        // Index 6 of the main menu is expected to start SettingActivity.
        ShadowDialog.getLatestDialog().requireViewById<RecyclerView>(R.id.rv_main_menu).clickItem(6)
        assertEquals(SettingActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun key504OpensTheCompassWhoseDialTurnsWithTheAzimuth() {
        val main = launch(BigDevice(860123456789012, name = "Rex", markerType = 0))
        // onKeyDown is called directly with code 504 rather than dispatched through the window.
        main.onKeyDown(504, KeyEvent(KeyEvent.ACTION_DOWN, 504))
        val intent = shadowOf(main).nextStartedActivity
        val compass = Robolectric.buildActivity(CompassActivity::class.java, intent).setup().get()
        compass.onNewAzimuth(90f, 0)
        // The dial turns opposite to the azimuth, so an azimuth of 90 gives a rotation of -90.
        assertEquals(-90f, compass.binding.rlDegree.rotation)
    }
}
