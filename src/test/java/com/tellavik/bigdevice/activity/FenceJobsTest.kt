/*
 * Covers drawing, alarming on, switching off, deleting and renaming fences through the fence
 * screens and CmdService. Results are checked as FenceEntity rows in BoxManager and as entries on
 * the alarm screen. Each test starts from launch and stores any fences or devices it needs before
 * opening the screen that reads them.
 */
package com.tellavik.bigdevice.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import com.tellavik.bigdevice.clickItem
import org.robolectric.shadows.ShadowDialog
import android.widget.EditText
import android.widget.ImageView
import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.box.BoxManager
import com.tellavik.bigdevice.bridge.CmdService
import com.tellavik.bigdevice.entity.BigDevice
import com.tellavik.bigdevice.entity.FenceEntity
import com.tellavik.bigdevice.entity.JPosition
import com.tellavik.bigdevice.entity.Position
import com.tellavik.bigdevice.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The fence jobs, each started from the screen a user starts it from. */
@RunWith(RobolectricTestRunner::class)
class FenceJobsTest {

    @Test
    fun aFenceIsDrawnOnTheMapAndSaved() {
        launch()
        val list = Robolectric.buildActivity(FenceListActivity::class.java).setup().get()
        list.requireViewById<Button>(R.id.add_a_fence).performClick()
        // Built from the intent the add button started.
        val add = Robolectric.buildActivity(AddFenceActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        // Calls onMapClick directly with three corners, as three taps on the map would.
        listOf(30.0 to 104.0, 30.0 to 104.1, 30.1 to 104.1).forEach { add.onMapClick(JPosition(it.first, it.second)) }
        add.requireViewById<EditText>(R.id.et_fence_name).setText("Park")
        add.requireViewById<ImageView>(R.id.iv_confirm).performClick()
        val fence = BoxManager.getEntity(FenceEntity::class.java).single()
        assertEquals("Park", fence.name)
        // All three clicked points are stored with the fence.
        assertEquals(3, fence.positions.size)
    }

    @Test
    fun aCollarLeavingAFenceRaisesAnAlarm() {
        // A last fix of 31.0, 105.0 lies outside the fence's corners, which span 30.0–30.1
        // latitude and 104.0–104.1 longitude.
        val rex = BigDevice(860123456789012, name = "Rex", markerType = 0, groupId = 1, lastLat = 31.0, lastLng = 105.0)
        launch(rex)
        val fence = FenceEntity("Park")
        listOf(30.0 to 104.0, 30.0 to 104.1, 30.1 to 104.1).forEach { fence.positions.add(Position(lat = it.first, lng = it.second)) }
        BoxManager.putEntity(FenceEntity::class.java, fence)
        val service = Robolectric.setupService(CmdService::class.java)
        // Called directly with the fence and the collar's IMEI as a string.
        service.fenceNotification(fence, rex.imei.toString())
        val alarms = Robolectric.buildActivity(AlarmInformationActivity::class.java).setup().get()
        // The alarm screen lists one entry that carries both the fence name and the device name.
        assertEquals("Park", alarms.fenceWarmingList.single().fenceName)
        assertEquals("Rex", alarms.fenceWarmingList.single().name)
        service.onDestroy()
    }

    @Test
    fun aFencesAlertIsSwitchedOffForThatFenceAloneAndTheFenceDeleted() {
        launch()
        listOf("Park", "Farm").forEach { BoxManager.putEntity(FenceEntity::class.java, FenceEntity(it)) }
        val list = Robolectric.buildActivity(FenceListActivity::class.java).setup().get()
        val rows = list.requireViewById<RecyclerView>(R.id.rv_fence_list)
        rows.clickItem(0)
        // Clicking the row's content view opens the fence dialog with its switches and buttons.
        rows.findViewHolderForAdapterPosition(0)!!.itemView.requireViewById<View>(R.id.content_view).performClick()
        // Turning the switch off is stored at once, with no save step.
        ShadowDialog.getLatestDialog().requireViewById<CompoundButton>(R.id.switch_notification).isChecked = false
        val fences = BoxManager.getEntity(FenceEntity::class.java)
        // Sorted by uid, only the first fence has its alert turned off; the other stays on.
        assertEquals(listOf(false, true), fences.sortedBy { it.uid }.map { it.isOpenFence })
        ShadowDialog.getLatestDialog().requireViewById<View>(R.id.btn_delete).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the confirmed deletion that the dialog posted.
        shadowOf(Looper.getMainLooper()).idle()
        // One of the two fences is left.
        assertEquals(1, BoxManager.getEntity(FenceEntity::class.java).size)
    }

    @Test
    fun aFenceIsRenamedFromItsList() {
        launch()
        val fence = FenceEntity("Park")
        listOf(30.0 to 104.0, 30.0 to 104.1, 30.1 to 104.1).forEach { fence.positions.add(Position(lat = it.first, lng = it.second)) }
        BoxManager.putEntity(FenceEntity::class.java, fence)
        val list = Robolectric.buildActivity(FenceListActivity::class.java).setup().get()
        val rows = list.requireViewById<RecyclerView>(R.id.rv_fence_list)
        rows.clickItem(0)
        rows.findViewHolderForAdapterPosition(0)!!.itemView.requireViewById<View>(R.id.content_view).performClick()
        ShadowDialog.getLatestDialog().requireViewById<View>(R.id.btn_edit).performClick()
        // The edit button starts AddFenceActivity with the stored fence.
        val edit = Robolectric.buildActivity(AddFenceActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        edit.requireViewById<EditText>(R.id.et_fence_name).setText("Farm")
        edit.requireViewById<ImageView>(R.id.iv_confirm).performClick()
        val saved = BoxManager.getEntity(FenceEntity::class.java).single()
        assertEquals("Farm", saved.name)
        // Still a single fence with three points, so renaming updated the row and kept its
        // positions.
        assertEquals(3, saved.positions.size)
    }
}
