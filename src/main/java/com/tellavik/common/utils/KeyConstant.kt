/*
 * Collects the app's shared constants: preference and extra keys, map type codes, message keys,
 * topic paths and play-audio parameters, marker type codes, time options, drawing styles, key
 * codes, and activity request and result codes. Nothing here is computed except the two colors,
 * which are built at load time with Color.argb.
 */
package com.tellavik.common.utils

import android.graphics.Color

object KeyConstant {
    const val isProduct = true

    const val amapLng = "AMAPLNG"//查看高德选点最后一次数值key
    /**
     * Pairs with amapLng as the key for the latitude of the last AMap pick, just as osmLat pairs
     * with osmLng.
     */
    const val amapLat = "AMAPLAT"
    const val osmLng = "OSMLNG"//查看osm选点最后一次数值key
    const val osmLat = "OSMLAT"

    const val speed = 1.0//调速
    const val DEFAULTSTAYTIME = 5//默认的停顿时间
    const val DEFAULTBARKTIME = 5//默认报警限时时间

    const val BARKTIME = "BARKTIME"
    const val STAYTIME = "STAYTIEM"
    const val TYPE = "MAP_TYPE"
    const val ISNETTRAIN = "ISNETTRAIN"
    const val ISLOCK = "ISLOCK"
    const val ISNETBARK = "ISNETBARK"
    const val ISBARKVIBRATION = "ISBARKVIBRATION"
    const val ISVIBRATOR = "ISVIBRATOR"
    const val ISCALL = "ISCALL"
    const val ISORDER = "ISORDER"
    const val ISROTATION = "ISROTATION"
    const val ISROTATIONVECTOR = "ISROTATIONVECTOR"
    const val ISSHARE = "ISSHARE"
    const val ISTEXTMENU = "ISTEXTMENU"
    const val ISSHOWMARKER = "ISSHOWMARKER"
    const val ISSHOWFENCE = "ISSHOWFENCE"
    const val ISSHOWFENCEICON = "ISSHOWFENCEICON"
    const val UID = "UID"
    const val PET = "PET"
    const val AMAP = "AMAP"
    const val OSM = "OSM"
    const val EDIT = "EDIT"
    const val DELETE = "DELETE"
    const val F01 = "F01"
    const val ZF_SHOCK = "ZF_SHOCK"
    const val E_SHOCK = "E_SHOCK"
    const val GPS = "GPS"
    const val VHF = "VHF"
    const val LED = "LED"
    const val SHOCKTYPE = "SHOCKTYPE"
    const val SHOCKLEVEL = "SHOCKLEVEL"
    const val CONNECT = "CONNECT"
    const val UPDATESHOCKLEVEL = "UPDATESHOCKLEVEL"
    const val PASS = "PASS"

    /**
     * Values for the map type stored under TYPE. Each code has to stay unique and unchanged,
     * because saved preferences hold the number.
     */
    const val GoogleSatMap = 2//谷歌卫星地图
    const val OpenTopoMap = 3//OpenTopo地图
    const val OfflineMap = 4//离线地图

    //业务往来
    const val HEARTBEAT = "HEARTBEAT"
    /**
     * PING and PONG work as a request and reply pair in the HEARTBEAT exchange.
     */
    const val PING = "PING"
    const val PONG = "PONG"

    //上传定位数据
    const val LOCATEDATA = "/locate_data"
    ///配置参数
    const val SETPARAM = "/set_param"
    ///回复配置参数
    const val SETPARAMREPLY = "/set_param_reply"
    ///播放录音
    const val SETPLAYAUDIO = "/playaudio/set"
    ///回复播放录音
    const val SETREPLYPLAYAUDIO = "/playaudio/set_reply"
    ///音频转码
    const val AMRPLAYAUDIO = "/playaudio/amr"

    //播放录音参数
    const val SETPLAYAUDIO_METHOD = "playaudio/set"
    /**
     * Values for the play-audio on/off switch, sent with protocol version 1.0.
     */
    const val PLAYAUDIOON = "on"
    const val PLAYAUDIOOFF = "off"
    const val PLAYAUDIOVERSION = "1.0"

    //回复播放录音参数
    const val SETREPLYAUDIOSTART = "audio start"
    /**
     * Reply texts that tell apart audio start, audio stop and error on the set_reply path.
     */
    const val SETREPLYAUDIOSTOP = "audio stop"
    const val SETREPLYERROR = "error"

    /**
     * Marker type codes run from 0 to 6. Code 1 has no label here.
     */
    const val markerType0 = 0  //报警

    const val markerType1 = 1

    const val markerType2 = 2  //故障

    const val markerType3 = 3  //在线

    const val markerType4 = 4  //电量不足

    const val markerType5 = 5  //离线

    const val markerType6 = 6  //自定义的限时

    /**
     * Time options in whole units. TIME_CLOSE is 0 and marks the off choice, not a zero-length
     * period.
     */
    const val TIME_5 = 5
    const val TIME_10 = 10
    const val TIME_15 = 15
    const val TIME_20 = 20
    const val TIME_30 = 30
    const val TIME_45 = 45
    const val TIME_60 = 60
    const val TIME_CLOSE = 0

    const val STROKE_WIDTH = 5F//笔触的宽度
    /**
     * argb takes alpha first. An alpha of 180 out of 255 is about 71% opaque for the stroke, and
     * 163 is about 64% for the fill.
     */
    val STROKE_COLOR = Color.argb(180, 63, 145, 252)
    val FILL_COLOR = Color.argb(163, 118, 212, 243)

    /**
     * Custom key codes 501 to 505 sit next to standard Android codes: 24 and 25 below match
     * KEYCODE_VOLUME_UP and KEYCODE_VOLUME_DOWN, and 4 matches KEYCODE_BACK.
     */
    const val KEY_MENU = 501//按钮key

    const val KEY_OK = 502//确定键

    const val KEY_MAP_ADD = 503//放大地图

    const val KEY_MAP = 504//地图

    const val KEY_MAP_MINUS = 505//缩小地图

    const val KEY_VOLUME_ADD = 24//音量加

    const val KEY_VOLUME_MINUS = 25//音量减

    const val KEY_BACK = 4//返回
    const val REQUEST_BLUE_PERMISSION = 2//蓝牙设备配对

    /**
     * -1 equals Activity.RESULT_OK.
     */
    const val RESULT_BLUE_PERMISSION = -1//蓝牙设备配对

    const val REQUEST_CALIBRATER = 6//指南针校准

    const val RESULT_CALIBRATER = 8//指南针校准

    const val REQUEST_COMPASS = 11//开启指南针

    const val REQUEST_MAIN = 12//开启主页
}
