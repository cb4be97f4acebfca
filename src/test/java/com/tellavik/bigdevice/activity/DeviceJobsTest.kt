/*
 * Drives each device job through the real activities in the order a user reaches them, building
 * each next screen from the intent the previous one started, because Robolectric records started
 * activities instead of opening them. Tests begin with launch, passed the devices they need, and
 * read results back from BoxManager, the Const globals, toasts and dialogs. Radio traffic is fed
 * in through radio, and commands are caught by a SentCommands created just before the action.
 * Where a confirm dialog posts its work, the main looper is idled before the store is checked.
 */
package com.tellavik.bigdevice.activity

import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.app.AlertDialog
import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.SentCommands
import com.tellavik.bigdevice.box.BoxManager
import com.tellavik.bigdevice.clickItem
import com.tellavik.bigdevice.const_.Const
import com.tellavik.bigdevice.entity.BigDevice
import com.tellavik.bigdevice.entity.BigDeviceGroup
import com.tellavik.bigdevice.entity.JPosition
import com.tellavik.bigdevice.launch
import com.tellavik.bigdevice.map.location.JLocationManager
import com.tellavik.bigdevice.map.model.OsmMarker
import com.tellavik.bigdevice.radio
import com.tellavik.bigdevice.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Polyline
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The device jobs, each started from the screen a user starts it from. */
@RunWith(RobolectricTestRunner::class)
class DeviceJobsTest {
    /**
     * JUnit makes a new instance for each test, so changes to rex, such as lastLat in the
     * live-track test, do not carry into other tests.
     */
    private val rex = BigDevice(860123456789012, name = "Rex", markerType = 0, index = 1, groupId = 1)

    @Test
    fun aNewCollarPairsOverTheRadio() {
        // Started with no devices, so the only collar that can end up stored is the one paired
        // here.
        launch()
        // Built with both extras that the device list reads, as when it is reached from the main
        // map.
        val list = Robolectric.buildActivity(DeviceListActivity::class.java, Intent()
            .putExtra("goToDeviceListAction", DeviceListActivity.GoToDeviceListAction.NORMAL)
            .putExtra("goToDeviceListPage", DeviceListActivity.GoToDeviceListPage.MAINMAP)).setup().get()
        list.requireViewById<Button>(R.id.btn_add_device).performClick()
        // Built from the intent the add button started, so the pair screen gets exactly the extras
        // the list put.
        val pair = Robolectric.buildActivity(PairActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        // The first frame answers the pairing and brings up a confirm dialog.
        radio("41542B444D4F4D45533D10 01 00 0860123456789012 01 027E5107 01")
        waitFor { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the confirm's posted work, and then lets 1.5 s of real time pass before the second
        // frame is sent.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(1500)
        radio("41542B444D4F4D45533D0A 03 0860123456789012 01")
        // Pairing completes asynchronously, so the test waits until the edit screen has been
        // started.
        waitFor { shadowOf(pair).peekNextStartedActivity() != null }
        val edit = shadowOf(pair).nextStartedActivity
        assertEquals(EditDeviceActivity::class.java.name, edit.component!!.className)
        assertEquals(860123456789012, (edit.getSerializableExtra("device") as BigDevice).imei)
        // Slot index 1 in Const.bigDeviceIndexs now holds the new collar's IMEI.
        assertEquals(860123456789012, Const.bigDeviceIndexs.first { it.index == 1L }.imei)
    }

    @Test
    fun aCollarIsNamedColouredGroupedHiddenAndDeleted() {
        launch(rex)
        // Adding group 2 gives the group screen a second row to pick; the saved groupId of 2 later
        // confirms that row 1 was this group.
        val group = BigDeviceGroup(2, "B", 0, 0, true)
        Const.bigDeviceGroups.add(group)
        val intent = Intent().putExtra("device", rex).putExtra("isAddDeviceAction", false)
        val edit = Robolectric.buildActivity(EditDeviceActivity::class.java, intent).setup().get()
        edit.binding.etName.setText("")
        edit.binding.btnSave.performClick()
        // An empty name is refused with a toast, and nothing is saved.
        assertEquals(edit.getString(R.string.pls_et_name), ShadowToast.getTextOfLatestToast())
        edit.binding.llWhichGroup.performClick()
        // The group picker is started for a result; Robolectric does not route that result back,
        // so receiveResult below does it.
        val request = shadowOf(edit).nextStartedActivity
        val groups = Robolectric.buildActivity(GroupActivity::class.java, request).setup().get()
        groups.requireViewById<RecyclerView>(R.id.rv_device_group).clickItem(1)
        // Hands the group screen's result code and intent to the edit screen, as onActivityResult
        // would receive them.
        shadowOf(edit).receiveResult(request, shadowOf(groups).resultCode, shadowOf(groups).resultIntent)
        edit.binding.etName.setText("Max")
        edit.binding.swIsHide.isChecked = true
        edit.binding.btnSave.performClick()
        // single() also shows that the save updated rex rather than adding a second device.
        val saved = BoxManager.getEntity(BigDevice::class.java).single()
        assertEquals("Max", saved.name)
        assertEquals(2L, saved.groupId)
        // Checking swIsHide stores the device with isVisibility false.
        assertFalse(saved.isVisibility)

        // putExtra changes the same intent, so the reopened screen edits the stored copy.
        val again = Robolectric.buildActivity(EditDeviceActivity::class.java, intent.putExtra("device", saved)).setup().get()
        again.binding.btnDelete.performClick()
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // This delete dialog is the platform AlertDialog, not the androidx one, and its deletion
        // is posted, so the looper is idled before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(BoxManager.getEntity(BigDevice::class.java).isEmpty())
    }

    @Test
    fun aTrainingCommandGoesToTheSelectedCollars() {
        launch(rex)
        // Created before the clicks, so it records only the frames they send.
        val sent = SentCommands()
        val pet = Robolectric.buildActivity(PetActivity::class.java).setup().get()
        pet.requireViewById<View>(R.id.iv_shock).performClick()
        // With no collar selected, the first shock gives a toast and no frame;
        // sent.frames.single() then proves only the second click sent one.
        assertEquals(pet.getString(R.string.pls_sel_at_least_one_device), ShadowToast.getTextOfLatestToast())
        pet.requireViewById<RecyclerView>(R.id.rv_device_list).clickItem(0)
        pet.requireViewById<View>(R.id.iv_shock).performClick()
        assertEquals(listOf("860123456789012"), sent.frames.single().deviceImei)
    }

    @Test
    fun aCollarsShockLevelIsPickedInTheTrainingList() {
        launch(rex)
        val sent = SentCommands()
        val pet = Robolectric.buildActivity(PetActivity::class.java).setup().get()
        val list = pet.requireViewById<RecyclerView>(R.id.rv_device_list)
        list.clickItem(0)
        val level = list.findViewHolderForAdapterPosition(0)!!.itemView.requireViewById<Spinner>(R.id.tv_device_level_spinner)
        // An AdapterView reports a new selection to its listener only during layout, so the
        // spinner is laid out by hand.
        level.setSelection(3)
        level.layout(0, 0, 100, 50)
        pet.requireViewById<View>(R.id.iv_shock).performClick()
        // Byte 23 of the sent frame holds the level picked in the spinner, here 3.
        assertEquals(3, sent.frames.single().content[23].toInt())
    }

    @Test
    fun aHandheldIsAddedEditedAndDeletedFromTheDeviceList() {
        launch()
        val screen = Robolectric.buildActivity(DeviceListActivity::class.java, Intent()
            .putExtra("goToDeviceListAction", DeviceListActivity.GoToDeviceListAction.NORMAL)
            .putExtra("goToDeviceListPage", DeviceListActivity.GoToDeviceListPage.MAINMAP)).setup()
        val list = screen.get()
        list.requireViewById<Button>(R.id.btn_add_phone).performClick()
        val phone = Robolectric.buildActivity(EditPhoneActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        phone.requireViewById<EditText>(R.id.et_name).setText("Bob")
        phone.requireViewById<EditText>(R.id.et_imei).setText("861111111111111")
        phone.requireViewById<View>(R.id.btn_save).performClick()
        val handheld = BoxManager.getEntity(BigDevice::class.java).single()
        // A device saved from the phone screen is stored with markerType 3.
        assertEquals(3, handheld.markerType)
        // Pausing and resuming makes the list show the handheld just saved.
        screen.pause().resume()
        list.requireViewById<RecyclerView>(R.id.rv_phone_list).clickItem(0)
        val edit = Robolectric.buildActivity(EditPhoneActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        edit.requireViewById<EditText>(R.id.et_name).setText("Bobby")
        edit.requireViewById<View>(R.id.btn_save).performClick()
        // Still a single row, so the edit changed the handheld in place.
        assertEquals("Bobby", BoxManager.getEntity(BigDevice::class.java).single().name)
        list.requireViewById<RecyclerView>(R.id.rv_phone_list).clickItem(0)
        Robolectric.buildActivity(EditPhoneActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
            .requireViewById<View>(R.id.btn_delete).performClick()
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the confirmed deletion that the dialog posted.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(BoxManager.getEntity(BigDevice::class.java).isEmpty())
    }

    @Test
    fun allDevicesAreDeletedFromTheDeviceList() {
        launch(rex)
        val list = Robolectric.buildActivity(DeviceListActivity::class.java, Intent()
            .putExtra("goToDeviceListAction", DeviceListActivity.GoToDeviceListAction.NORMAL)
            .putExtra("goToDeviceListPage", DeviceListActivity.GoToDeviceListPage.MAINMAP)).setup().get()
        list.requireViewById<View>(R.id.tv_clear).performClick()
        // The clear runs after the click returns, so the test waits for the store to empty.
        com.tellavik.bigdevice.waitFor { BoxManager.getEntity(BigDevice::class.java).isEmpty() }
    }

    @Test
    fun aCollarsDetailPageFromTheCompassSendsAQuickShock() {
        launch(rex)
        val compass = Robolectric.buildActivity(CompassActivity::class.java).setup().get()
        compass.binding.rvMainMapDevice.clickItem(0)
        val detail = Robolectric.buildActivity(DeviceDetailActivity::class.java, shadowOf(compass).nextStartedActivity).setup().get()
        // Runs the work the detail screen posts while it opens, before the shock is pressed.
        shadowOf(Looper.getMainLooper()).idle()
        val sent = SentCommands()
        detail.requireViewById<View>(R.id.iv_shock).performClick()
        assertEquals(listOf(rex.imei.toString()), sent.frames.single().deviceImei)
    }

    @Test
    fun theLiveTrackFromTheDetailPageDrawsTheLineToTheCollar() {
        // Set before launch so the collar starts with a position.
        rex.lastLat = 30.6
        rex.lastLng = 104.1
        launch(rex)
        // The handset's own position supplies the other end of the line.
        JLocationManager.myJPosition = JPosition(30.5, 104.0)
        // The detail screen is opened by the IMEI extra alone.
        val detail = Robolectric.buildActivity(DeviceDetailActivity::class.java, Intent().putExtra("imei", rex.imei)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        detail.requireViewById<View>(R.id.iv_device_head).performClick()
        val track = Robolectric.buildActivity(TrackActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        // The MapView is expected as the first child of rootView.
        val map = track.requireViewById<ViewGroup>(R.id.rootView).getChildAt(0) as MapView
        // Exactly two points: the handset's own position and the collar's.
        assertEquals(2, map.overlays.filterIsInstance<Polyline>().single().actualPoints.size)
        // The collar's marker is drawn from its marker view.
        val icon = map.overlays.filterIsInstance<OsmMarker>().single().icon as BitmapDrawable
        // The icon's width equals the map_marker drawable's intrinsic width.
        assertEquals(track.getDrawable(R.mipmap.map_marker)!!.intrinsicWidth, icon.bitmap.width)
    }
}
