/*
 * Downloads an offline area's tiles from a MockWebServer into a zip under the map directory and
 * checks that the map manager lists the kept area. The second test deletes a kept area through the
 * manager's list. The download is started through OfflineDownloadManager and polled by the state
 * kept under the area's name. The manager's datas fill in later, so both tests wait for them.
 */
package com.tellavik.bigdevice.fragment

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.activity.MapManagerActivity
import com.tellavik.bigdevice.clickItem
import org.robolectric.shadows.ShadowDialog
import android.os.Looper
import com.tellavik.bigdevice.activity.MapContainerActivity
import com.tellavik.bigdevice.box.BoxManager
import com.tellavik.bigdevice.entity.OfflineMapInfo
import com.tellavik.bigdevice.launch
import com.tellavik.bigdevice.map.getMapDir
import com.tellavik.bigdevice.utils.OfflineDownloadManager
import com.tellavik.bigdevice.waitFor
import com.tellavik.common.ktx.putString2Sp
import java.io.File
import java.util.zip.ZipFile
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** An offline area: its tiles downloaded from a local tile server into the area's zip, then listed as kept. */
@RunWith(RobolectricTestRunner::class)
class OfflineMapJobsTest {

    @Test
    fun anAreasTilesAreDownloadedIntoItsZipAndListed() {
        // Every request gets the same 2048-byte body, whatever tile it asks for, so only the
        // number of zip entries is checked.
        val tiles = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest) = MockResponse().setBody(Buffer().write(ByteArray(2048) { 7 }))
            }
            start()
        }
        // TILE_HOST holds host and port without a scheme, pointing the download at the local
        // server.
        putString2Sp("TILE_HOST", "127.0.0.1:${tiles.port}")
        launch()
        // The tile range is x 1 to 1 and y 1 to 2 at zoom 3, giving 1 × 2 = 2 tiles, the two
        // entries expected in the zip.
        val area = OfflineMapInfo("Hills", 48.0, 11.0, 2, "8KB", 0, 2,
            tileRangeJson = """[{"startX":1,"endX":1,"startY":1,"endY":2,"zoom":3}]""")
        BoxManager.putEntity(OfflineMapInfo::class.java, area)
        OfflineDownloadManager.startDownload(area)
        waitFor { OfflineDownloadManager.getState("Hills")?.status == OfflineDownloadManager.Status.COMPLETED }
        // The server is shut down only after the state reports COMPLETED.
        tiles.shutdown()
        assertEquals(2, ZipFile(File(getMapDir(), "Hills_1.zip")).size())

        // With default_tab 1 the container is expected to hold exactly one MapManagerFragment.
        val container = Robolectric.buildActivity(MapContainerActivity::class.java, Intent().putExtra("default_tab", 1))
            .setup().get()
        // Advances the main looper by two seconds, running delayed work such as the fragment's
        // setup.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        val manager = container.supportFragmentManager.fragments.filterIsInstance<MapManagerFragment>().single()
        waitFor { manager.datas.isNotEmpty() }
        assertEquals("Hills", manager.datas.single().areaName)
    }

    @Test
    fun aKeptAreaIsDeletedInTheMapManager() {
        launch()
        // The area is stored as already complete, 2 of 2, so the manager lists it without a
        // download.
        BoxManager.putEntity(OfflineMapInfo::class.java, OfflineMapInfo("Hills", 48.0, 11.0, 2, "8KB", 2, 2, isComplete = true))
        val manager = Robolectric.buildActivity(MapManagerActivity::class.java).setup().get()
        waitFor { manager.datas.isNotEmpty() }
        val rows = manager.requireViewById<RecyclerView>(R.id.rv_area)
        rows.clickItem(0)
        // The delete icon asks for confirmation before the area is removed.
        rows.findViewHolderForAdapterPosition(0)!!.itemView.requireViewById<View>(R.id.iv_delete).performClick()
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { BoxManager.getEntity(OfflineMapInfo::class.java).isEmpty() }
    }
}
