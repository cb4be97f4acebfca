/*
 * Runs the trajectory screen as a user reaches it, from the device list in trajectory mode, over
 * three stored positions of one collar. The tests replay the day and export it through the date
 * range picker to GPX and CSV. They also import a GPX file through the picker's result and delete
 * an imported track from the import list. Stored data is checked through BoxManager, and loading
 * that finishes later is awaited with waitFor.
 */
package com.tellavik.bigdevice.activity

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.box.BoxManager
import com.tellavik.bigdevice.clickItem
import com.tellavik.bigdevice.confirmCsvExport
import com.tellavik.bigdevice.confirmGpxExport
import com.tellavik.bigdevice.entity.BigDevice
import com.tellavik.bigdevice.entity.JPosition
import com.tellavik.bigdevice.ktx.put2Box
import com.tellavik.bigdevice.launch
import com.tellavik.bigdevice.waitFor
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The trajectory jobs, started from the device list as a user does. */
@RunWith(RobolectricTestRunner::class)
class TrajectoryJobsTest {
    private val rex = BigDevice(860123456789012, name = "Rex", markerType = 0, groupId = 1)

    /**
     * Opens the device list in trajectory mode, taps the first row and builds TrajectoryActivity
     * from the intent the list started. It returns once the seek bar's max is 2, which fits three
     * points indexed 0 to 2.
     */
    private fun openTrajectory(): TrajectoryActivity {
        // For it = 3, 2, 1 the positions are at 30.03, 30.02 and 30.01, taken 3000, 2000 and 1000
        // ms before now, so the oldest point is the farthest north.
        val now = System.currentTimeMillis()
        (3 downTo 1).forEach { JPosition(30.0 + it / 100.0, 104.0, "p$it", rex.imei, "VHF", now - it * 1000L).put2Box() }
        val list = Robolectric.buildActivity(DeviceListActivity::class.java, Intent()
            .putExtra("goToDeviceListAction", DeviceListActivity.GoToDeviceListAction.TRAJECTORY)
            .putExtra("goToDeviceListPage", DeviceListActivity.GoToDeviceListPage.TRAJECTORY)).setup().get()
        list.requireViewById<RecyclerView>(R.id.rv_device_list).clickItem(0)
        val trajectory = Robolectric.buildActivity(TrajectoryActivity::class.java, shadowOf(list).nextStartedActivity)
            .setup().get()
        waitFor { trajectory.binding.sb.max == 2 }
        return trajectory
    }

    @Test
    fun aDevicesDayIsReplayed() {
        launch(rex)
        val trajectory = openTrajectory()
        // Playback runs through to the last index, 2; ivPre then steps back one point and leaves
        // playback stopped.
        trajectory.binding.ivPlayOrPause.performClick()
        waitFor { trajectory.binding.sb.progress == 2 }
        trajectory.binding.ivPre.performClick()
        assertFalse(trajectory.binding.ivPlayOrPause.isSelected)
        // Index 1 is the middle point, 30.02. The 0.005 tolerance is half the 0.01 gap between
        // neighbours, so landing on either neighbour would fail.
        assertEquals(30.02, trajectory.jMarker!!.getPosition().lat, 0.005)
    }

    @Test
    fun aDayIsExportedToGpxOrCsv() {
        launch(rex)
        val trajectory = openTrajectory()
        // Each export starts from the date range picker; the confirm helpers confirm it on the
        // fragment manager, and the test checks their results.
        trajectory.showDateRangePicker()
        val gpx = confirmGpxExport(trajectory.supportFragmentManager)
        // One trkpt is expected for each stored point, three in all.
        assertEquals(3, Regex("<trkpt ").findAll(gpx).count())
        trajectory.showDateRangePicker()
        // The CSV result has four entries, one more than the three points.
        assertEquals(4, confirmCsvExport(trajectory.supportFragmentManager).size)
    }

    @Test
    fun aGpxTrackIsImportedAndKept() {
        launch(rex)
        val trajectory = openTrajectory()
        // The GPX track has two points, one minute apart, at 30.1, 104.1 and 30.2, 104.2.
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "walk.gpx")
        file.writeText("""<gpx version="1.1"><metadata><name>walk</name></metadata><trk><name>walk</name><trkseg>
            <trkpt lat="30.1" lon="104.1"><time>2026-12-01T08:00:00Z</time></trkpt>
            <trkpt lat="30.2" lon="104.2"><time>2026-12-01T08:01:00Z</time></trkpt></trkseg></trk></gpx>""")
        // With the read permission granted, checkAndRequestPermissions starts the file picker, and
        // the picker's intent is answered with RESULT_OK and the file's URI.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        trajectory.checkAndRequestPermissions()
        shadowOf(trajectory).receiveResult(shadowOf(trajectory).nextStartedActivity, Activity.RESULT_OK,
            Intent().setData(Uri.fromFile(file)))
        // The import stores the track's record first and its points after it, so the test waits for the points.
        waitFor { BoxManager.getEntity(JPosition::class.java).any { it.sourceType == trajectory.getString(R.string.import_traject) } }
        // The import is kept as a BigDevice of markerType 6, and its imei ties the stored points
        // to it.
        val track = BoxManager.getEntity(BigDevice::class.java).single { it.markerType == 6 }
        val points = BoxManager.getEntity(JPosition::class.java).filter { it.imei == track.imei }
        assertEquals(2, points.size)
        assertTrue(points.all { it.sourceType == trajectory.getString(R.string.import_traject) })
    }

    @Test
    fun anImportedTrackIsDeleted() {
        // A markerType 6 device stands as the imported track that the test deletes.
        launch(BigDevice(1700000000000, name = "walk", markerType = 6))
        val imports = Robolectric.buildActivity(ImportManagmentActivity::class.java).setup().get()
        val rows = imports.requireViewById<RecyclerView>(R.id.rv_import_list)
        rows.clickItem(0)
        // Tapping the row's content opens a dialog; its delete button then asks for confirmation.
        rows.findViewHolderForAdapterPosition(0)!!.itemView.requireViewById<View>(R.id.content_view).performClick()
        ShadowDialog.getLatestDialog().requireViewById<View>(R.id.btn_delete).performClick()
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idles the main looper so the deletion is done before the box is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(BoxManager.getEntity(BigDevice::class.java).none { it.markerType == 6 })
    }
}
