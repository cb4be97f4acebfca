/*
 * Settings screen that shows stored preferences and runtime flags as switches. Each change is
 * written back to shared preferences or to a field of Const, and some switches also post EventBus
 * events. Two pickers choose the stay and bark durations, and a new stay value is also sent to a
 * connected Bluetooth device. Track export asks for a date range, queries this device's stored
 * positions and writes them as CSV or GPX on a background coroutine scope that onDestroy cancels.
 * Track import first needs storage read permission, then opens the system file picker and parses
 * the chosen file as GPX.
 */
package com.tellavik.bigdevice.activity

import com.tellavik.bigdevice.view.DateRangePickerDialog
import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.adapter.AdapterMainStay
import com.tellavik.bigdevice.ble.BluetoothHelper
import com.tellavik.bigdevice.box.BoxManager
import com.tellavik.bigdevice.bridge.CmdManager
import com.tellavik.bigdevice.const_.Const
import com.tellavik.bigdevice.databinding.ActivitySettingBinding
import com.tellavik.bigdevice.entity.EventCommon
import com.tellavik.bigdevice.entity.EventIsCall
import com.tellavik.bigdevice.entity.EventIsTextMenu
import com.tellavik.bigdevice.entity.JPosition
import com.tellavik.bigdevice.entity.JPosition_
import com.tellavik.bigdevice.entity.OpenBr
import com.tellavik.bigdevice.penwel.DrawStayPopuWindow
import com.tellavik.bigdevice.utils.ESeekGpxManager
import com.tellavik.bigdevice.utils.ObjectBoxExporter
import com.tellavik.common.base.BaseActivity
import com.tellavik.common.ktx.EventIsRotation
import com.tellavik.common.ktx.getBooleanBySp
import com.tellavik.common.ktx.getIntBySp
import com.tellavik.common.ktx.postEvent
import com.tellavik.common.ktx.putBooleanToSp
import com.tellavik.common.ktx.putIntToSp
import com.tellavik.common.ktx.registerThisToEventBus
import com.tellavik.common.ktx.showToast
import com.tellavik.common.ktx.toDateString
import com.tellavik.common.ktx.unregisterThisToEventBus
import com.tellavik.common.utils.LogUtil
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe

class SettingActivity : BaseActivity() {
    lateinit var binding: ActivitySettingBinding
    /**
     * Background scope for the exports. Its own Job lets onDestroy cancel every export launched
     * here at once without touching other scopes.
     */
    private val ioCs = CoroutineScope(Dispatchers.IO + Job())

    /**
     * These request codes route the file-picker result and the permission result back to this
     * screen. onActivityResult and onRequestPermissionsResult ignore any other code.
     */
    private val REQUEST_CODE_IMPORT = 6
    private val PERMISSION_REQUEST_CODE = 2

    override fun getContentLayout(): Int {
        return R.layout.activity_setting
    }

    /**
     * Fills every control from its stored source. Switches read shared-preference keys, some with
     * an explicit default of true or false, or fields of Const. The two duration labels read
     * integer keys that default to 5.
     */
    override fun onCreated(savedInstanceState: Bundle?) {
        binding = ActivitySettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.titleView.setLeftIvRes(R.drawable.ic_back) {
            finish()
        }.setTitle(R.string.setting)
        binding.tvImei.text = Const.imei
        binding.swVhf.isChecked = Const.VHF
        binding.swCall.isChecked =getBooleanBySp("ISCALL")

        binding.swRotation.isChecked =getBooleanBySp("ISROTATION")

        binding.swTextMenu.isChecked =getBooleanBySp("ISTEXTMENU")
        binding.swBarkVibration.isChecked =getBooleanBySp("ISBARKVIBRATION")

        binding.swIsShare.isChecked =getBooleanBySp("ISSHARE")
        binding.swShowFence.isChecked =getBooleanBySp("ISSHOWFENCEICON",true)
        binding.swOpenVector.isChecked =getBooleanBySp("ISROTATIONVECTOR",true)
        binding.swBarkNet.isChecked =getBooleanBySp("ISNETBARK",true)
        binding.swOpenNetTrain.isChecked =getBooleanBySp("ISNETTRAIN",false)
        binding.swShowVibrator.isChecked =getBooleanBySp("ISVIBRATOR",false)

        binding.swOpenBr.isChecked =Const.openBr
        binding.swFilter.isChecked =Const.isFilterData
        binding.swBarkChange.isChecked =Const.isChange
        // The misspelt key "STAYTIEM" is also read and written in showMapSource, so every place
        // must keep exactly the same string or the stored value is lost.
        val stayTime = getIntBySp("STAYTIEM",5)
        val barkTime = getIntBySp("BARKTIME",5)
        // Labels use 秒 for a Chinese default locale and s otherwise, the same suffixes the picker
        // items carry. A stored 10 therefore shows as 10秒 or 10s.
        if ("zh" == Locale.getDefault().language) {
            // The bark vibration row is only made visible here for a Chinese locale with
            // Const.isTextMenu set. In other locales its visibility stays as the layout defines
            // it.
            if (Const.isTextMenu && binding.llBarkVibration.visibility != View.VISIBLE) {
                binding.llBarkVibration.visibility = View.VISIBLE
            }
            binding.tvStay.text = "${stayTime}秒"
            binding.tvBarkTime.text = "${barkTime}秒"
        } else {
            binding.tvStay.text = "${stayTime}s"
            binding.tvBarkTime.text = "${barkTime}s"
        }
        // Registered here and unregistered in onDestroy, so the subscription lasts exactly as long
        // as the activity.
        registerThisToEventBus(this)
    }


    /**
     * Each listener stores its switch at once. Switches backed by Const only change an in-memory
     * flag, while those backed by preference keys survive a restart.
     */
    override fun setListenerScope() {
        binding.swVhf.setOnCheckedChangeListener { _, isChecked ->
            Const.VHF = isChecked
        }
        binding.swCall.setOnCheckedChangeListener { _, isChecked ->
            putBooleanToSp("ISCALL",isChecked)
            // The event carries no value, so a receiver has to read ISCALL back from preferences;
            // the put above runs first so the new value is already stored.
            postEvent(EventIsCall())
        }
        binding.swRotation.setOnCheckedChangeListener { _, isChecked ->
            putBooleanToSp("ISROTATION",isChecked)
            postEvent(EventIsRotation())
        }
        binding.swBarkVibration.setOnCheckedChangeListener { _, isChecked ->
            putBooleanToSp("ISBARKVIBRATION",isChecked)
        }
        binding.swTextMenu.setOnCheckedChangeListener { _, isChecked ->
            putBooleanToSp("ISTEXTMENU",isChecked)
            postEvent(EventIsTextMenu())
        }
        binding.swOpenBr.setOnCheckedChangeListener { _, isChecked ->
            Const.openBr = isChecked
            // Unlike the preference-backed events, OpenBr carries the new state itself.
            postEvent(OpenBr(isChecked))
        }
        binding.swFilter.setOnCheckedChangeListener { _, isChecked ->
            Const.isFilterData = isChecked
        }
        binding.swIsShare.setOnCheckedChangeListener { _, isChecked ->
            putBooleanToSp("ISSHARE",isChecked)
        }
        binding.swShowFence.setOnCheckedChangeListener { _, isChecked ->
            putBooleanToSp("ISSHOWFENCEICON",isChecked)

        }
        binding.tvStay.setOnClickListener {
            showMapSource(false)
        }
        binding.tvBarkTime.setOnClickListener {
            showMapSource(true)
        }
        binding.lLExportTraject.setOnClickListener {
            showDateRangePicker()
        }
        binding.lLImportTraject.setOnClickListener {
            checkAndRequestPermissions()
        }
        binding.swOpenVector.setOnCheckedChangeListener { _, isChecked ->
            putBooleanToSp("ISROTATIONVECTOR",isChecked)
        }
        binding.swBarkNet.setOnCheckedChangeListener { _, isChecked ->
            putBooleanToSp("ISNETBARK",isChecked)
        }
        binding.swOpenNetTrain.setOnCheckedChangeListener { _, isChecked ->
            putBooleanToSp("ISNETTRAIN",isChecked)
        }
        binding.swShowVibrator.setOnCheckedChangeListener { _, isChecked ->
            putBooleanToSp("ISVIBRATOR",isChecked)
        }
        binding.swBarkChange.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked){
                CmdManager.changePhoneChannel(Const.bigDeviceConfig.getChannel())
            }
            Const.isChange = isChecked
        }
    }

    /**
     * Import only starts once READ_EXTERNAL_STORAGE is granted. Otherwise the permission is
     * requested, and onRequestPermissionsResult continues the flow.
     */
    private fun checkAndRequestPermissions() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                PERMISSION_REQUEST_CODE
            )
        } else {
            importGpx()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the scope stops any running CSV or GPX export so it does not keep working
        // after the activity is gone.
        if (ioCs.isActive) {
            ioCs.cancel()
        }

        unregisterThisToEventBus(this)
    }
    /**
     * Builds the option list for either duration and shows it anchored to the tapped label. Bark
     * time offers 5 or 10 seconds; stay time offers 5 to 60 seconds.
     */
    private fun showMapSource(isBarkTime: Boolean) {
        val dataList = ArrayList<String>()
        if ("zh" == Locale.getDefault().language) {
            if (isBarkTime) {
                dataList.addAll(arrayListOf("5秒", "10秒"))
            } else {
                dataList.addAll(arrayListOf("5秒", "10秒", "15秒", "20秒", "30秒", "45秒", "60秒"))
            }
        } else {
            if (isBarkTime) {
                dataList.addAll(arrayListOf("5s", "10s"))
            } else {
                dataList.addAll(arrayListOf("5s", "10s", "15s", "20s", "30s", "45s", "60s"))
            }
        }
        val locSource = AdapterMainStay(R.layout.item_main_stay, dataList,isBarkTime)
        val drawStayDialog = DrawStayPopuWindow(this, locSource,if (isBarkTime) binding.tvBarkTime else binding.tvStay)
        if (!drawStayDialog.isShowing) {
            drawStayDialog.show()
        }
        locSource.setOnItemClickListener { _, position, item ->
            if (isBarkTime) {
                // The number is recovered by stripping either suffix, so "15秒" and "15s" both give
                // 15. Any other non-digit text in an item would make toInt throw.
                val newBarkTime = item.replace("秒", "").replace("s", "").toInt()
                // Picking the value already stored returns at once, so nothing is written and the
                // label keeps its text.
                if (getIntBySp("BARKTIME",5)== newBarkTime) return@setOnItemClickListener
                binding.tvBarkTime.text = item
                putIntToSp("BARKTIME",newBarkTime)
            } else {
                val newStayTime = item.replace("秒", "").replace("s", "").toInt()
                if (getIntBySp("STAYTIEM",5)== newStayTime) return@setOnItemClickListener
                binding.tvStay.text = item
                // The new stay time goes to the device as the text line STAYTIEM#<seconds> ending
                // in CR LF, but only while a device is connected. The preference is saved either
                // way.
                if (BluetoothHelper.instance?.connectedDevice != null) {
                    BluetoothHelper.instance
                        ?.sendData(("STAYTIEM#$newStayTime\r\n").toByteArray())
                }
                putIntToSp("STAYTIEM",newStayTime)
            }
            if (drawStayDialog.isShowing) {
                drawStayDialog.dismiss()
            }
        }
    }

    // 处理日期范围选择的逻辑
    private fun handleDateRangeSelection(startDate: Date, endDate: Date, isCsv: Boolean) {
        // The range text is built as start_end, each part as year-month-day. It appears both in
        // the toast and in the CSV file name.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val dateRange =
            "${dateFormat.format(startDate)}_${dateFormat.format(endDate)}"
        // 在此执行导出操作，使用 startDate 和 endDate 作为日期范围
        showToast("${getString(R.string.export_date_range)}:$dateRange", Gravity.CENTER)
        // Both exports receive the picked dates as epoch milliseconds. The position query compares
        // them with updateTime using strict greater and less, so a point stamped exactly at either
        // bound is left out.
        if (isCsv) exportsToCsv(startDate.time, endDate.time, dateRange) else exportsToGpx(startDate.time, endDate.time, dateRange)

    }

    private fun showDateRangePicker() {
        // The dialog reports both the range and the chosen format, so one picker serves both the
        // CSV and the GPX export.
        val dialog = DateRangePickerDialog(getString(R.string.oneself))
        dialog.setOnDateRangeSelectedListener(object : DateRangePickerDialog.OnDateRangeSelectedListener {
            override fun onDateRangeSelected(startDate: Date, endDate: Date, isCsv: Boolean) {
                handleDateRangeSelection(startDate, endDate, isCsv)
            }
        })
        dialog.show(supportFragmentManager, "DateRangePickerDialog")
    }

    /**
     * ISO_INSTANT prints UTC with a trailing Z and adds a fraction only when one is needed. A
     * whole second therefore has no fraction, while 1500 ms past it prints .500 before the Z.
     */
    fun formatMillisToIso8601(millis: Long): String {
        // 将时间戳转换为 Instant
        val instant = Instant.ofEpochMilli(millis)
        // 使用 DateTimeFormatter 格式化为 ISO 8601 格式
        return DateTimeFormatter.ISO_INSTANT.format(instant)
    }

    @Subscribe
    fun eventCommon(event: EventCommon){

    }
    /**
     * The picker accepts any MIME type and CATEGORY_OPENABLE limits it to content that can be
     * opened as a stream. A file that is not GPX can be chosen; a null result from the parser then
     * shows the failure toast.
     */
    private fun importGpx() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "*/*"
        startActivityForResult(intent, REQUEST_CODE_IMPORT)
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker, a missing Intent or a result without a Uri all fall through with no
        // toast.
        if (requestCode == REQUEST_CODE_IMPORT && resultCode == RESULT_OK && data != null) {
            data.data?.let {
                LogUtil.e("gpxData","uri==="+it.path)
                // 处理导入的 GPX 文件
                val impoerData = ESeekGpxManager(this).importGpx(it)
                // A non-null result lists every track by name, point count and display colour in
                // one toast.
                if (impoerData != null) {
                     LogUtil.e("gpxData","gpxData==="+Gson().toJson(impoerData))
                    val tracksInfo = impoerData.tracks.joinToString("\n") {
                        "Track: ${it.name} (${it.points.size} points, Color: ${it.displayColor})"
                    }
                    showToast("Imported ${impoerData.tracks.size} tracks:\n$tracksInfo", Gravity.CENTER)
                } else {
                    showToast("Failed to import GPX", Gravity.CENTER)
                }
            }
        }
    }
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // An empty grantResults, which Android delivers when the request is interrupted, is
            // treated the same as a denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                importGpx()
            } else {
                showToast("Permission denied", Gravity.CENTER)
            }
        }
    }
    /** The own points between the two times, which both exports write. */
    private fun positionsBetween(startDate: Long, endDate: Long): List<JPosition> =
        BoxManager.getBox(JPosition::class.java).query()
            .equal(JPosition_.imei, Const.imei.toLong())
            .greater(JPosition_.updateTime, startDate)
            .less(JPosition_.updateTime, endDate).build().find()

    /** The points of the GPX export, one CSV row each, in the export folder of ObjectBoxExporter. */
    private fun exportsToCsv(startDate: Long, endDate: Long, dateRange: String) {
        // Rows come only from positions whose imei equals Const.imei parsed as a number, so a
        // non-numeric imei makes toLong throw. The header and the row lambda must keep the same
        // column order: latitude, longitude, altitude, then each point's UTC ISO time.
        ioCs.launch {
            ObjectBoxExporter(this@SettingActivity).exportToCsv(positionsBetween(startDate, endDate), "Vendor-$dateRange", listOf("latitude", "longitude", "altitude", "time")) {
                listOf(it.lat, it.lng, it.altitude, formatMillisToIso8601(it.updateTime))
            }
        }
    }

    /**
     * 导出轨迹数据
     */
    private fun exportsToGpx(startDate: Long, endDate: Long, dateRange: String) {
        // Writes every queried position, in the order the query returns them, as the points of one
        // single track. An empty range still builds a GPX with one track of zero points.
        ioCs.launch {
            //查询数据
            val list = positionsBetween(startDate, endDate)
            val gpxManager = ESeekGpxManager(this@SettingActivity)
            // This local timestamp names both the metadata and the single track, while the point
            // and metadata times are written in UTC.
            val zonedTime = System.currentTimeMillis().toDateString("yyyy-MM-dd HH:mm:ss")

            // 创建 GPX 数据
            val metadata = ESeekGpxManager.GpxMetadata(
                name = "Vendor-${zonedTime}.gpx",
                time = formatMillisToIso8601(System.currentTimeMillis()),
                copyright = Pair("http://www.vendor.example", "Example Vendor")
            )
            val waypoints = mutableListOf<ESeekGpxManager.GpxPoint>()

            for (location in list) {
                val waypoint = ESeekGpxManager.GpxPoint(
                    latitude = location.lat,
                    longitude =location.lng,
                    altitude = location.altitude,
                    time = formatMillisToIso8601(location.updateTime)
                )
                waypoints.add(waypoint)
            }
            val tracks = mutableListOf<ESeekGpxManager.GpxTrack>()
            val track = ESeekGpxManager.GpxTrack(
                name = zonedTime,
                displayColor = "Blue",
                points = waypoints
            )
            tracks.add(track)


            val gpxData = ESeekGpxManager.GpxData(
                metadata = metadata,
                tracks = tracks
            )
            // A null path from exportGpx is reported as a failed export.
            val filePath = gpxManager.exportGpx(gpxData)
            if (filePath != null) {
                showToast("GPX exported to $filePath", Gravity.CENTER)
            } else {
                showToast("Failed to export GPX", Gravity.CENTER)
            }
        }

    }
}
