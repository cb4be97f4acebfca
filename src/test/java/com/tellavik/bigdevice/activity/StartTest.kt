package com.tellavik.bigdevice.activity

import android.Manifest
import android.view.KeyEvent
import androidx.recyclerview.widget.RecyclerView
import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.bridge.CmdService
import com.tellavik.bigdevice.entity.BigDevice
import com.tellavik.bigdevice.ktx.put2Box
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

    private fun start(): MainMapActivity {
        BigDevice(860123456789012, name = "Rex", markerType = 0).put2Box()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.VIBRATE,
            Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE
        )
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

        assertEquals(CmdService::class.java.name, shadowOf(splash).nextStartedService.component!!.className)
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainMapActivity::class.java.name, next.component!!.className)
        return Robolectric.buildActivity(MainMapActivity::class.java, next).setup().get()
    }

    @Test
    fun startReachesTheMainMapWithTheCollarsOfTheDatabase() {
        val main = start()
        assertEquals(1, main.adapterMainMapDeviceList.itemCount)
        assertEquals("Rex", main.bigDevices[0].name)
    }

    @Test
    fun aMainMenuEntryOpensItsScreen() {
        val main = start()
        main.binding.ivMapMenu.performClick()
        val menu = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_main_menu)!!
        menu.measure(0, 0)
        menu.layout(0, 0, 1000, 2000)
        menu.findViewHolderForAdapterPosition(6)!!.itemView.performClick()
        assertEquals(SettingActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun key504OpensTheCompassWhoseDialTurnsWithTheAzimuth() {
        val main = start()
        main.onKeyDown(504, KeyEvent(KeyEvent.ACTION_DOWN, 504))
        val intent = shadowOf(main).nextStartedActivity
        val compass = Robolectric.buildActivity(CompassActivity::class.java, intent).setup().get()
        compass.onNewAzimuth(90f, 0)
        assertEquals(-90f, compass.binding.rlDegree.rotation)
    }
}
