/*
 * Shows the app's version label, lets the user check for an update and, on Chinese-locale devices,
 * lists data-card details for each visible device. A header view inside the card RecyclerView
 * holds the version text and the download button. A click on the button, or the device OK key
 * after a volume key has selected it, runs checkUpdateWithFailover. That check queries servers on
 * the IO scope and, when a newer version exists, hands off to XUpdate through showUpdateDialog.
 * getDogCardInfo sends one IO request per device and appends each result to cardItemList, which
 * the adapter reads directly; both flows run on ioCs, which onDestroy cancels.
 */
package com.tellavik.bigdevice.activity

import com.tellavik.common.utils.CommonConst
import com.tellavik.common.ktx.getStringBySp
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.adapter.AdapterCard
import com.tellavik.bigdevice.bean.CardItemBean
import com.tellavik.bigdevice.const_.Const
import com.tellavik.bigdevice.databinding.ActivityVersionBinding
import com.tellavik.bigdevice.databinding.VersionViewHeadBinding
import com.tellavik.bigdevice.net.Api
import com.tellavik.bigdevice.utils.ApiSecurity
import com.tellavik.bigdevice.utils.CustomUpdateParser
import com.tellavik.bigdevice.utils.dismiss
import com.tellavik.bigdevice.utils.showLoading
import com.tellavik.common.base.BaseActivity
import com.tellavik.common.ktx.buildIntent
import com.tellavik.common.ktx.showToast
import com.tellavik.common.net.NetManager
import com.tellavik.common.utils.KeyConstant
import com.tellavik.common.utils.LogUtil
import com.xuexiang.xupdate.XUpdate
import com.xuexiang.xupdate.entity.UpdateEntity

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CoroutineScope

class VersionActivity : BaseActivity() {

    private var customUpdateParser: CustomUpdateParser? = null
    private lateinit var packageInfo: PackageInfo
    lateinit var binding: ActivityVersionBinding
    /**
     * Runs all network work here so that onDestroy can cancel it all at once. The Job lets a
     * failed child coroutine be handled inside its own try block.
     */
    private val ioCs = CoroutineScope(Dispatchers.IO + Job())
    private val mainCs = CoroutineScope(Dispatchers.Main + Job())
    private var loadingDialog: AlertDialog? = null
    var count = 0
    private lateinit var adapterCard: AdapterCard
    lateinit var versionViewHeadBinding: VersionViewHeadBinding
    /**
     * The adapter and several IO coroutines share this list, and each of those coroutines may
     * append concurrently; a copy-on-write list allows those adds while the adapter reads.
     */
    val cardItemList: CopyOnWriteArrayList<CardItemBean> = CopyOnWriteArrayList()
    //当前的最新更新实体
    var currentUpdateEntity: UpdateEntity? = null

    override fun getContentLayout(): Int {
        return R.layout.activity_version
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        // Must be set before initRecyclerView, because the header label and both update parsers
        // read versionName and versionCode from it.
        packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
        binding = ActivityVersionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.titleView
            .setLeftIvRes(R.drawable.ic_back) { finish() }
            .setTitle(R.string.version)
        initRecyclerView()
        // The card list is loaded only when the default language is Chinese; otherwise the list
        // stays empty and only the version header shows.
        if (Locale.getDefault().language == "zh") {
            getDogCardInfo()
        }
    }

    private fun initRecyclerView() {
        adapterCard = AdapterCard(R.layout.item_card, cardItemList)
        versionViewHeadBinding = VersionViewHeadBinding.inflate(layoutInflater)
        adapterCard.addHeaderView(versionViewHeadBinding.root)
        // Builds the label from two flags; for example, versionName "1.2.0" with isTextMenu true
        // and openBr false gives "V1.2.0_gtRelease", and with both flags false gives
        // "V1.2.0_Release".
        versionViewHeadBinding.tvCurrentVersion.text =
            "V" + packageInfo.versionName + (if (Const.isTextMenu) "_gt" else "_") + "Release" + (if (Const.openBr) "_Log" else "")
        versionViewHeadBinding.btnDownLoad.setPressed(false)
        versionViewHeadBinding.btnDownLoad.setOnClickListener {
            // Checks reachability before any request, so an offline device gets only a centred
            // toast and no loading dialog.
            if (!Const.isNetPingUsable(activity)) {
                showToast(
                    getString(R.string.no_int),
                    Gravity.CENTER
                )
                return@setOnClickListener
            } else {
                checkUpdateWithFailover()
            }
        }
        binding.rvCard.adapter = adapterCard
        binding.rvCard.layoutManager = LinearLayoutManager(this)
    }

    /**
     * Shows the loading dialog first and closes it on the main thread in both the success path and
     * the failure path, so the dialog never stays open after a finished check.
     */
    private fun checkUpdateWithFailover() {
        showLoading(this)
        ioCs.launch {
            try {
                // 创建自定义解析器
                customUpdateParser = CustomUpdateParser(packageInfo.versionCode)
                // 尝试所有服务器
                val updateEntity =
                    packageInfo.versionName?.let { customUpdateParser?.fetchUpdateFromServers(it) }

                // UI calls must run on the main thread, so the result is switched back here from
                // the IO dispatcher.
                withContext(Dispatchers.Main) {
                    dismiss(this@VersionActivity)
                    if (updateEntity != null) {
                        currentUpdateEntity = updateEntity
                        // A returned entity that carries no update means the server answered but
                        // this build is current, which is a different toast from the no-answer
                        // case below.
                        if (updateEntity.isHasUpdate) {
                            // 显示更新对话框
                            showUpdateDialog(updateEntity)
                        } else {
                            showToast(
                                getString(com.xuexiang.xupdate.R.string.xupdate_error_check_no_new_version),
                                Gravity.CENTER
                            )
                        }
                    } else {
                        // Also reached when versionName is null, because the let block is then
                        // skipped and no server is tried.
                        showToast(
                            getString(com.xuexiang.xupdate.R.string.xupdate_error_check_net_request),
                            Gravity.CENTER
                        )
                    }
                }
            } catch (e: Exception) {
                // A thrown error only closes the dialog and logs; the user gets no toast here,
                // unlike the null-result path.
                withContext(Dispatchers.Main) {
                    dismiss(this@VersionActivity)
                    LogUtil.e("checkUpdateWithFailover", "更新检查失败: ${e.message}")
                }
            }
        }
    }

    /**
     * XUpdate performs its own request and parse with a fresh CustomUpdateParser, so the entity
     * passed in only chooses which URL it fetches from.
     */
    internal fun showUpdateDialog(updateEntity: UpdateEntity) {
        try {
            XUpdate.newBuild(this)
                .updateUrl(
                    if (updateEntity.sourceType == "PGYER") {
                        CommonConst.pgy_url + "/apiv2/app/check?&_api_key=YOUR_PGYER_API_KEY&appKey=YOUR_PGYER_APP_KEY&buildVersion="
                    } else {
                        getStringBySp("UPDATE_URL", "http://203.0.113.10:8084/uploads/files/update_hound_tracker.json")!!
                    }
                )
                .updateParser(CustomUpdateParser(packageInfo.versionCode)) // 使用自定义解析器
                .supportBackgroundUpdate(true)
                .promptWidthRatio(0.8F)
                .update()
        } catch (e: Exception) {
            LogUtil.e("showUpdateDialog", "显示更新对话框失败: ${e.message}")
        }
    }

    /**
     * For each visible device with markerType 0, this joins the two ICCID halves and signs the
     * request with ApiSecurity. It then sends one request per device, so several requests can run
     * at the same time.
     */
    private fun getDogCardInfo() {
        val gson = Gson()
        val bigDevices = Const.bigDevices.filter { it.markerType == 0 && it.isVisibility }
        LogUtil.d("getDogCardInfo", "bigDevices=====${gson.toJson(bigDevices)}")
        val bigDevicesList = Const.bigDevices.filter { it.markerType == 0 && it.isVisibility }
        bigDevicesList.forEach { bigDevice ->
            val iccid1 = bigDevice.iccid_1
            val iccid2 = bigDevice.iccid_2
            // Skips a device unless both ICCID halves are present, because a partial ICCID cannot
            // be queried.
            if (iccid1 == null || iccid2 == null) return@forEach
            val iccid = iccid1 + iccid2
            LogUtil.d("getDogCardInfo", "iccid=====${iccid}")
            val params = hashMapOf<String, String>()
            params["iccid"] = iccid
            params["appid"] = "YOUR_APP_ID"
            val sign = ApiSecurity.getSign(params, "YOUR_APP_ID")
            LogUtil.d("getDogCardInfo", "sign=====${sign}")
            // Each device gets its own coroutine, so cards appear in the order their responses
            // arrive, not in device order.
            ioCs.launch {
                try {
                    val service = NetManager.createRetrofitService(Api::class.java)
                    val cardTfResultBean =
                        service.queryTfCardInfos(params["appid"]!!, sign, params["iccid"]!!)
                    LogUtil.d(
                        "getDogCardInfo", "queryTfCardInfos=====${Gson().toJson(cardTfResultBean)}"
                    )
                    // Only a "0000" code with a non-null data block adds a card; any other
                    // response is dropped without a message.
                    if (cardTfResultBean.code == "0000" && cardTfResultBean.data != null) {
                        val d = cardTfResultBean.data!!
                        // The device's own name, IMEI and font colour are merged with the server's
                        // card fields; the empty strings fill fields this query does not supply.
                        cardItemList.add(
                            CardItemBean(
                                bigDevice.name,
                                bigDevice.imei.toString(),
                                "",
                                d.iccid,
                                "",
                                d.cardState,
                                "",
                                d.activeTime,
                                d.expireTime,
                                "",
                                d.availableData.toString(),
                                d.usedData.toString(),
                                bigDevice.fontColor,
                                "2"
                            )
                        )
                        // The hint row stays hidden until the first card arrives, and the refresh
                        // must run on the main thread because the adapter reads the shared list.
                        withContext(Dispatchers.Main) {
                            if (cardItemList.size > 0) {
                                if (versionViewHeadBinding.lLHint.visibility != View.VISIBLE) {
                                    versionViewHeadBinding.lLHint.visibility = View.VISIBLE
                                }
                                binding.rvCard.adapter?.notifyDataSetChanged()
                            }
                        }
                    }
                } catch (e: Throwable) {
                    // A failure for one device is only printed, so the requests for the other
                    // devices carry on.
                    e.printStackTrace()
                }
            }

        }
    }

    fun writeLog(inf: String?) {
        val file = File("/mnt/sdcard/", "log_config.txt")
        try {
            val fout = FileOutputStream(file)
            val mWriter = OutputStreamWriter(fout)
            mWriter.write(inf)
            mWriter.close()
        } catch (e1: IOException) {
            val str = Log.getStackTraceString(e1)
            LogUtil.d("penwel", str)
        }
    }

    /**
     * Volume keys act as focus on the download button, and OK then presses it; this gives
     * hardware-key navigation on devices where touch may not be used.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN -> {
                // Returning true consumes the volume key, so it selects the button instead of
                // changing the volume.
                versionViewHeadBinding.btnDownLoad.isSelected = true
                return true
            }

            // 设备确认键
            KeyConstant.KEY_OK -> {
                // OK does nothing unless a volume key has selected the button first.
                if (versionViewHeadBinding.btnDownLoad.isSelected) {
                    versionViewHeadBinding.btnDownLoad.isPressed = true
                    // Shows the pressed state for 200 ms as visual feedback, then clears both the
                    // selection and the press, so the next check needs another volume key.
                    versionViewHeadBinding.btnDownLoad.postDelayed({
                        versionViewHeadBinding.btnDownLoad.isSelected = false
                        versionViewHeadBinding.btnDownLoad.isPressed = false
                    }, 200)
                    checkUpdateWithFailover()
                }
            }

            KeyConstant.KEY_MAP -> {
                startActivity(buildIntent(CompassActivity::class.java))
            }
        }
        // The OK and map keys, and any other key, also reach the base class; only the volume keys
        // return early.
        return super.onKeyDown(keyCode, event)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops any update check or card query at its next suspension point, so a late
        // result does not reach the views of this destroyed activity.
        ioCs.cancel()
        mainCs.cancel()
        loadingDialog?.dismiss()
    }


    override fun setListenerScope() {
    }

    interface DownloadFailoverListener {
        fun onDownloadFailed(errorCode: Int, errorMsg: String)
    }

}
