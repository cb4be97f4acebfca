package com.tellavik.bigdevice

import android.Manifest
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.tellavik.bigdevice.activity.MainMapActivity
import com.tellavik.bigdevice.activity.SplashActivity
import com.tellavik.bigdevice.bridge.CmdManager
import com.tellavik.bigdevice.entity.BigDevice
import com.tellavik.bigdevice.entity.EventTrainPet
import com.tellavik.bigdevice.ktx.put2Box
import com.tellavik.common.ktx.putString2Sp
import java.io.File
import org.junit.Assert.assertEquals
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Grants the launcher's permissions, as a user does at the first start. */
fun grantPermissions() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
    Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.VIBRATE,
    Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE
)

/** Starts the app with these devices in its database, and gives the main screen it opens. */
fun launch(vararg devices: BigDevice): MainMapActivity {
    putString2Sp("TILE_URL", "http://127.0.0.1:9/vt/")
    devices.forEach { it.put2Box() }
    grantPermissions()
    val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    val next = shadowOf(splash).nextStartedActivity
    assertEquals(MainMapActivity::class.java.name, next.component!!.className)
    return Robolectric.buildActivity(MainMapActivity::class.java, next).setup().get()
}

/** Runs the main looper until done, for work that the app hands to other threads. */
fun waitFor(done: () -> Boolean) {
    repeat(400) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(25)
    }
    fail("timed out")
}

/** Hands bytes to the frame parser as the serial link does with what the radio sends. */
fun radio(hex: String) = CmdManager.formatBytes(hex.replace(" ", "").chunked(2).map { it.toInt(16).toByte() }.toByteArray())

/** The frames that the app sends to the collars, as EventTrainPet hands them on. */
class SentCommands {
    val frames = mutableListOf<EventTrainPet>()

    @Subscribe
    fun sent(event: EventTrainPet) {
        frames.add(event)
    }

    init {
        EventBus.getDefault().register(this)
    }
}

/** Lays the list out and clicks the item at the position, as a tap does. */
fun RecyclerView.clickItem(position: Int) {
    measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1000, 2000)
    findViewHolderForAdapterPosition(position)!!.itemView.performClick()
}

/** Confirms the open date range picker, with CSV ticked or not, and gives what the export's toast says after prefix. */
private fun confirmExport(fragmentManager: FragmentManager, csv: Boolean, prefix: String): String {
    shadowOf(Looper.getMainLooper()).idle()
    val picker = (fragmentManager.findFragmentByTag("DateRangePickerDialog") as DialogFragment).requireView()
    picker.requireViewById<CheckBox>(R.id.cb_is_sel_csv).isChecked = csv
    picker.requireViewById<Button>(R.id.btnConfirm).performClick()
    waitFor { ShadowToast.getTextOfLatestToast()?.startsWith(prefix) == true }
    return ShadowToast.getTextOfLatestToast().removePrefix(prefix)
}

/** Confirms the open date range picker and gives the text of the GPX file that the export's toast names. */
fun confirmGpxExport(fragmentManager: FragmentManager): String =
    File(confirmExport(fragmentManager, false, "GPX exported to ")).readText()

/** Ticks CSV in the open date range picker, confirms it and gives the rows of the CSV file that the export's toast names. */
fun confirmCsvExport(fragmentManager: FragmentManager): List<String> =
    File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "Exports/" + confirmExport(fragmentManager, true, "Csv_Export_Success: ")).readLines()
