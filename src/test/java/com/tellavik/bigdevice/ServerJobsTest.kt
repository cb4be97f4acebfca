/*
 * Checks the jobs that reach a server by running them against one MockWebServer, which the
 * companion object starts once and every test in the class shares. Before each test, the stored
 * host, update and channel-password URLs are pointed at that server, and the shadow
 * ConnectivityManager is given an internet-capable network. The dispatcher chooses a canned JSON
 * body by path prefix, and the mutable latestVersion lets a test decide whether the update check
 * sees a newer build. Each test drives the real screen or service, then waits for a toast, a
 * started activity, a log entry or stored rows.
 */
package com.tellavik.bigdevice

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.tellavik.bigdevice.activity.ChannelActivity
import com.tellavik.bigdevice.activity.DevActivity
import com.tellavik.bigdevice.activity.VersionActivity
import com.tellavik.bigdevice.box.BoxManager
import com.tellavik.bigdevice.bridge.CmdService
import com.tellavik.bigdevice.bridge.replenishDeviceLocation
import com.tellavik.bigdevice.const_.Const
import com.tellavik.bigdevice.entity.BigDevice
import com.tellavik.bigdevice.entity.JPosition
import com.tellavik.common.ktx.DateFormatUtil
import com.tellavik.common.ktx.putString2Sp
import com.xuexiang.xupdate.XUpdate
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast

/**
 * The jobs that reach a server, against a local one: the update check, the channel password, the back-fill of
 * a device's positions.
 */
@RunWith(RobolectricTestRunner::class)
class ServerJobsTest {

    /**
     * The server and latestVersion sit in the companion, so the dispatcher is built once yet still
     * reads whichever latestVersion the current test last set.
     */
    companion object {
        /**
         * Read at dispatch time into buildVersionNo: "105" is answered as an offered update, "0"
         * as no new version, per the two update tests.
         */
        var latestVersion = "105"
        val server = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                // The body depends only on the path prefix, and any unmatched path gets
                // {"code":1}; paths under /cut/ have their socket dropped partway through the
                // body.
                override fun dispatch(request: RecordedRequest): MockResponse = MockResponse().setBody(
                    when {
                        // buildVersion "1.0.5" is the versionName that
                        // aNewerVersionOnTheServerIsOffered expects XUpdate to prompt with.
                        request.path!!.startsWith("/uploads/files/update_hound_tracker.json") ->
                            """{"code":0,"data":{"buildVersionNo":"$latestVersion","buildVersion":"1.0.5",
                            "buildUpdateDescription":"fixes","buildDescription":"fixes","downloadURL":"x.apk",
                            "buildFileSize":"2097152","needForceUpdate":false}}"""
                        // "2468" is the password that unlocks the channel screen; the test types
                        // "1111" to be refused.
                        request.path!!.startsWith("/uploads/files/update_channel_psw.json") ->
                            """{"code":0,"data":{"password":"2468"}}"""
                        // Every ICCID lookup gets the same record, so the first listed card always
                        // carries this iccid.
                        request.path!!.startsWith("/queryTfCardInfos") ->
                            """{"code":"0000","message":"ok","data":{"iccid":"89860112345678901234",
                            "cardState":"active","activeTime":"2026-01-01","expireTime":"2027-01-01",
                            "availableData":1024.0,"usedData":12.5}}"""
                        // Uptime is stamped at dispatch with the current time, so it falls after a
                        // device whose lastLocationTime is one minute back; La 22.5 is the
                        // latitude the back-fill test checks.
                        request.path!!.startsWith("/refDeviceLocationExt") ->
                            """{"Code":0,"State":"ok","data":[{"Uptime":"${DateFormatUtil.convertToBeijingTime(
                                System.currentTimeMillis())}","La":"22.5","Lo":"113.9","Direction":"90"}]}"""
                        else -> """{"code":1}"""
                    }
                ).setBodyDelay(if (request.path!!.contains("5678901235")) 500L else 0L, TimeUnit.MILLISECONDS) // a second SIM card answers later
                    .apply { if (request.path!!.startsWith("/cut/")) socketPolicy = SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY }
            }
            // Started inside apply, so the server is already listening when the first @Before asks
            // it for its URL.
            start()
        }
    }

    /**
     * Runs before each test so that every test finds the server's URLs in shared preferences.
     */
    @Before
    fun pointAtTheLocalServer() {
        // server.url("") ends in "/"; trimming it lets HOST_URL add the slash back while PGYER_URL
        // and CUSTOM_URL keep none.
        val url = server.url("").toString().trimEnd('/')
        putString2Sp("HOST_URL", "$url/")
        putString2Sp("PGYER_URL", url)
        putString2Sp("CUSTOM_URL", url)
        putString2Sp("UPDATE_URL", "$url/uploads/files/update_hound_tracker.json")
        putString2Sp("CHANNEL_PSW_URL", "$url/uploads/files/update_channel_psw.json")
        putString2Sp("PING_HOST", "127.0.0.1")
        // Marks the active network as INTERNET-capable, so a connectivity check based on
        // NetworkCapabilities sees a usable network.
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
    }

    @Test
    fun aNewerVersionOnTheServerIsOffered() {
        // Reset because latestVersion is shared and noNewerVersionIsSaid sets it to "0".
        latestVersion = "105"
        // Cleared so the wait below can only end on this test's prompt.
        XUpdate.prompted = null
        val activity = Robolectric.buildActivity(VersionActivity::class.java).setup().get()
        activity.versionViewHeadBinding.btnDownLoad.performClick()
        // The check answers asynchronously, so the test waits rather than asserting right after
        // the click.
        waitFor { XUpdate.prompted != null }
        assertEquals("1.0.5", XUpdate.prompted!!.versionName)
    }

    @Test
    fun noNewerVersionIsSaid() {
        latestVersion = "0"
        val activity = Robolectric.buildActivity(VersionActivity::class.java).setup().get()
        activity.versionViewHeadBinding.btnDownLoad.performClick()
        // The expected text is read from XUpdate's own resources, so it matches the toast whatever
        // the locale.
        val noNewVersion = activity.getString(com.xuexiang.xupdate.R.string.xupdate_error_check_no_new_version)
        waitFor { ShadowToast.getTextOfLatestToast() == noNewVersion }
    }

    /**
     * Opens the developer screen's menu dialog, types the password and presses OK, then returns
     * the activity so the caller can inspect what it started.
     */
    private fun enterChannelPassword(password: String): DevActivity {
        val activity = Robolectric.buildActivity(DevActivity::class.java).setup().get()
        activity.showMenuDialog()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.edit_input_password)!!.setText(password)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        return activity
    }

    @Test
    fun theServersPasswordUnlocksTheChannelScreen() {
        val activity = enterChannelPassword("2468")
        // The password is checked against the server's answer asynchronously, so the test waits
        // for a started activity before reading it.
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(ChannelActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aWrongChannelPasswordIsRefused() {
        val activity = enterChannelPassword("1111")
        waitFor { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.password_error_tips) }
        // A refused password starts no activity at all.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        // A connection lost while the password is read is told to the callback as a failure.
        putString2Sp("CHANNEL_PSW_URL", server.url("/cut/uploads/files/update_channel_psw.json").toString())
        enterChannelPassword("2468")
        // Any entry under the tag "Error" counts as the failure having been reported.
        waitFor { ShadowLog.getLogsForTag("Error").isNotEmpty() }
    }

    @Test
    fun missedPositionsOfADeviceAreFetchedAndStored() {
        Const.imei = "860123456789012"
        // Granted before the service is created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val service = Robolectric.setupService(CmdService::class.java)
        // One minute back, so the server's point, stamped now, is newer than the device's last
        // fix.
        val device = BigDevice(860000000000042, name = "Rex", lastLocationTime = System.currentTimeMillis() - 60_000)
        // replenishDeviceLocation suspends; runBlocking returns only once the fetch and the store
        // have finished.
        runBlocking { service.replenishDeviceLocation(device.lastLocationTime, device) }
        // Filtered by IMEI because the store may also hold rows for other devices.
        val stored = BoxManager.getEntity(JPosition::class.java).filter { it.imei == device.imei }
        assertEquals(22.5, stored.single().lat, 1e-9)
        // Points back-filled from the server are stored with sourceType "Network".
        assertEquals("Network", stored.single().sourceType)
        service.onDestroy()
    }

    @Test
    @Config(qualifiers = "zh")
    fun theSimCardsOfTheCollarsAreLookedUpAndListed() {
        // The two collars differ only in iccid_2; the second one's path contains "5678901235", so
        // its answer comes 500 ms later.
        launch(BigDevice(860123456789012, name = "Rex", markerType = 0, groupId = 1, iccid_1 = "8986011234", iccid_2 = "5678901234"),
            BigDevice(860123456789013, name = "Max", markerType = 0, groupId = 1, iccid_1 = "8986011234", iccid_2 = "5678901235"))
        val activity = Robolectric.buildActivity(VersionActivity::class.java).setup().get()
        // Both lookups return the same record, so card 0 has the fixed iccid.
        waitFor { activity.cardItemList.size == 2 }
        assertEquals("89860112345678901234", activity.cardItemList[0].iccid)
        // The RecyclerView is expected to lay out three children for the two card items.
        waitFor { activity.binding.rvCard.childCount == 3 }
    }
}
