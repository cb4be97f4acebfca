/*
 * Sets up the application at startup. It records privacy consent with the AMap SDK, then picks the
 * map provider: a stored "MAP_TYPE" value wins, and with no stored value the device language
 * decides. It then initialises the BoxManager store, the XHttp client and the XUpdate checker, in
 * that order. The instance is kept in the companion for global access. The companion's scheduler
 * runs BoxManager's old-data clean-up right away and then once a day.
 */
package com.tellavik.bigdevice

import com.tellavik.common.utils.CommonConst
import android.annotation.SuppressLint
import android.content.Context
import com.amap.api.maps.MapsInitializer
import com.tellavik.bigdevice.box.BoxManager
import com.tellavik.bigdevice.map.JMapFactory
import com.tellavik.bigdevice.utils.XHttpUpdateHttpService
import com.tellavik.common.base.BaseApp
import com.tellavik.common.ktx.getStringBySp
import com.tellavik.common.ktx.putIntToSp
import com.tellavik.common.ktx.putString2Sp
import com.xuexiang.xhttp2.XHttp
import com.xuexiang.xhttp2.XHttpSDK
import com.xuexiang.xupdate.XUpdate
import com.xuexiang.xutil.tip.ToastUtils
import java.util.Locale
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

@SuppressLint("StaticFieldLeak")
class App : BaseApp() {

    companion object {
        lateinit var instance: App
            private set
        /**
         * Single-thread pool, so clean-up runs never overlap each other.
         */
        val scheduler: ScheduledExecutorService = Executors.newScheduledThreadPool(1)
         val delay = 0L // 立即开始
         /**
          * 1 day converts to 86,400,000 ms, which matches the MILLISECONDS unit passed when the
          * task is scheduled.
          */
         val period = TimeUnit.DAYS.toMillis(1) // 每 1 天执行一次
    }

    override fun onCreate() {
        super.onCreate()
        val appContext: Context = this
        // Privacy consent is reported to the AMap SDK before any other startup step touches maps.
        MapsInitializer.updatePrivacyShow(appContext, true, true)
        MapsInitializer.updatePrivacyAgree(appContext, true)

        // Assigned before BoxManager, XHttp and XUpdate are set up.
        instance = this
        val language = Locale.getDefault().language
        val mapTypeStr = getStringBySp("MAP_TYPE")
        // Any other stored value, including a missing one, falls through to the language check.
        if (mapTypeStr == "AMAP") {
            JMapFactory.mapType = JMapFactory.MapType.A_MAP
        } else if (mapTypeStr == "OSM") {
            JMapFactory.mapType = JMapFactory.MapType.OSM_MAP
        } else {
            // Example: language "zh" with nothing stored selects A_MAP and saves "AMAP", so the
            // next launch takes the first branch instead.
            if (language == "zh") {
                JMapFactory.mapType = JMapFactory.MapType.A_MAP
                putString2Sp("MAP_TYPE", "AMAP")
                putIntToSp("AMAP", 2)
                putIntToSp("OSM", 2)
            } else {
                JMapFactory.mapType = JMapFactory.MapType.OSM_MAP
                putString2Sp("MAP_TYPE", "OSM")
                putIntToSp("OSM", 2)
                putIntToSp("AMAP", 2)
            }
        }
        // Must come before initXHttp, because the scheduled clean-up has zero delay and calls
        // BoxManager.deleteOldData at once on the scheduler thread.
        BoxManager.init(appContext)

        initXHttp()
        initUpdate()


    }

    private fun initXHttp() {
        XHttpSDK.init(this)
        XHttpSDK.debug("XHttp")
        // 20000 ms, so requests time out after 20 seconds.
        XHttp.getInstance().setTimeout(20000L)

        //每天清理一次旧数据
        scheduler.scheduleAtFixedRate({
            // Runs on the scheduler thread, not the main thread.
            BoxManager.deleteOldData()
        }, delay, period, TimeUnit.MILLISECONDS)

    }

    private fun initUpdate() {
        // Runs after initXHttp, so XHttpSDK is already initialised when the update service is
        // built with the CommonConst.pgy_url address.
        XUpdate.get()
            .debug(true)
            .isWifiOnly(false)                                               //不限于wifi下检查版本更新
            .isGet(true)                                                     //使用get请求检查版本
            .isAutoMode(false)                                               //非自动模式
            .setOnUpdateFailureListener { error -> //设置版本更新出错的监听
                error.printStackTrace()
                if (error.code != 2004) {                  //无新版本时不提示
                    ToastUtils.toast(error.toString())
                }
            }
            .supportSilentInstall(false)                                     //不支持静默安装
            .setIUpdateHttpService(XHttpUpdateHttpService(this, CommonConst.pgy_url))           //实现网络请求功能
            .init(this)

    }

}
