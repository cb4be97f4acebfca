/*
 * Holds the latest known state of one tracked device as a mutable, serializable record and turns
 * that state into the icon ids, drawables and colors the screens draw for it. Many getters start
 * from isOnline(), which compares lastLocationTime with the system clock. They then use fontColor
 * as the key into one of many twenty-row tables that all share the same palette order. Compass
 * getters also branch on isOnclick and on the default locale's language to choose a clicked,
 * unclicked, Turkish or other-language table. Card and avatar background getters branch on
 * onLineSensitive, isOnclick and groupId. No method here writes to the instance, so every result
 * depends only on the current fields, the clock, the locale and values read through getIntBySp,
 * getBooleanBySp and Const.bearing.
 */
package com.tellavik.bigdevice.entity

import android.graphics.Color
import android.graphics.drawable.Drawable
import com.tellavik.bigdevice.App
import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.const_.Const
import com.tellavik.common.ktx.getBooleanBySp
import com.tellavik.common.ktx.getIntBySp
import java.io.Serializable
import java.util.HashMap
import java.util.Locale

/**
 * 设备实体类
 */
data class BigDevice(
    var imei: Long = 0L,
    var tx: Double = 0.0,
    var rx: Double = 0.0,
    var groupId: Long = 0,
    var index: Int = 0,
    var name: String = "",
    var head: String? = null,
    var speed: Int = 0,
    var battery: Int = 0,
    var lastLat: Double = 0.0,
    var lastLng: Double = 0.0,
    var altitude: Double = 0.0,
    var gpsStatus: Int = 0,
    var senor: Int = 0,
    var course: Int = 0,
    var lastLocationTime: Long = 0L,
    var isVisibility: Boolean = true,
    var isSel: Boolean = false,
    var isSingleSel: Boolean = false,
    var index2: Int = 0,
    var isNetLocation: Boolean = false,
    var fontColor: Int = Color.parseColor("#FF0000"),
    var isOnclick: Boolean = false,
    var isDeleteTrajectory: Boolean = false,
    var shockLeve: Int = 1,
    var shockType: Int = 7,
    var locationZero: Int = 1,
    var sound: Int = 0,
    var led: Boolean = false,
    var valueBackup1: Int = 0,
    var rotation: String? = null,
    var poitDegree: Double = 0.0,
    var historyTraTime: Long = 0L,
    var trainingjudgment: Boolean = false,
    var isOnlineBl: Boolean = true,
    var isFlicker: Boolean = false,
    var soundTime: Long = 0L,
    var isShowMarker: Boolean = false,
    var isShowTrajectory: Boolean = false,
    var speedPoint: Int = 0,
    var accuracy: Float = 0f,
    var satellite: Int = 0,
    var residenceStartTime: Long = 0L,
    var residenceLat: Double = 0.0,
    var residenceLng: Double = 0.0,
    var residencetimes: Long = 0L,
    var markerType: Int = 0,
    var dogImei: Long = 0L,
    var isTips: Boolean = false,
    var iccid_1: String? = null,
    var iccid_2: String? = null,
    var isBark: Boolean = false,
    var Hardware_version: String? = null,
    var Software_version: String? = null,
    var isNet: Boolean = false,
    var distanceTime: Long = 0L,
    var isBarkMarker: Boolean = false,
    var barkCount: Int = 0,
    var pdaMarkerType: Int = R.mipmap.other_point,
) : Serializable {

    // Declared in the class body rather than in the constructor, so, like every body property
    // below, it is left out of the generated copy(), toString(), componentN() and constructor.
    // @Transient marks the backing field transient, so Java serialization skips it and a
    // deserialized instance reads false here whatever value was written.
    @Transient
    var isFirstRotationSet:Boolean = false     //非序列化对象

    // This is a body property, so copy() gives the new instance false instead of carrying the
    // current value over. Unlike isFirstRotationSet it has no @Transient, so Java serialization
    // keeps its value.
    var isResidenceTip:Boolean = false         //留恋点告知

    // Defaults to -1000 on every new instance and after copy(), because body properties are not
    // passed through copy(). Its value is serialized with the object.
    var rssi:Int = -1000

    // Each instance gets its own empty HashMap. HashMap is Serializable, and its String keys and
    // Boolean values are too, so the entries travel with the object. copy() does not share the
    // map: it builds a new instance whose map starts empty.
    var map :HashMap<String,Boolean> = hashMapOf()

    /**
     * 判断设备是否在线
     * 根据最后一次上报时间，与当前时间作比较
     * 大于60秒 设备离线
     */
    fun isOnline(): Boolean {
        // Online means the last report is between 0 and 59,999 ms old. With lastLocationTime
        // 30,000 ms ago the difference is 30,000, so the result is true; at exactly 60,000 ms it
        // is false. A timestamp ahead of the device clock gives a negative difference and also
        // reads as offline. The default lastLocationTime of 0 makes a freshly built instance
        // offline.
        return System.currentTimeMillis() - lastLocationTime < 1 * 60 * 1000 && System.currentTimeMillis() - lastLocationTime >= 0
    }


    /**
     * 是否点击了该项
     *
     */
    fun isOnClick(): Boolean {
        // Plain accessor for isOnclick. The card background getters go through this method, while
        // the compass getters read isOnclick directly, so any change to how a click is decided
        // must cover both paths.
        return isOnclick
    }

    /**
     * 获取JPosition
     */
    fun getJPosition(): JPosition {
        // Builds a JPosition from lastLat, lastLng and name. The fourth argument is whether the
        // integer read by getIntBySp("OSM") differs from 3. angel receives course converted to
        // Float, so course 270 is passed as 270.0f. Each call creates a new JPosition and reads
        // the stored value again.
        return JPosition(
            lastLat,
            lastLng,
            name,
            getIntBySp("OSM") != 3,
            angel = course.toFloat(),
            fontColor = if (sound >= 4) {
                 // When sound is 4 or higher, the label color is swapped instead of passed
                 // through. A fontColor equal to the parsed "#FF0000" is sent as the parsed
                 // "#00FF00". Every other fontColor, including "#00FF00" itself, is sent as
                 // "#FF0000". fontColor on the device is never changed here, so repeated calls
                 // with the same fields give the same color. Below 4, fontColor is passed through
                 // as stored.
                 if (fontColor == Color.parseColor("#FF0000"))
                     // Reached only when fontColor equals the parsed "#FF0000" int exactly. The
                     // comparison is on packed ints, so letter case in the hex string makes no
                     // difference.
                     Color.parseColor("#00FF00")
                 else
                     Color.parseColor("#FF0000")
             } else fontColor

        )
    }

    /**
     * 获取转动的icon
     */
    fun getRotateIcon(): Int? {
        // speedPoint / 10 is integer division, so it truncates. With speed 0, speedPoint 9 gives 0
        // + 0 = 0 and falls to R.mipmap.kong, while speedPoint 10 gives 1 and qualifies. All three
        // conditions must hold: the device is online, senor is non-zero, and the sum is above
        // zero. The threshold differs from getResIcons, which divides as a double and requires
        // more than 1.
        return if (isOnline() && senor != 0 && speed + speedPoint / 10 > 0) {
            // The colored circle icon comes from getCircleIcom, which falls back to ic_circle_1
            // when fontColor is outside the palette, so this branch never yields null.
            getCircleIcom()
        } else {
            // Returned when the device is offline, when senor is 0, or when the truncated speed
            // sum is zero or below. The return type is nullable, but both branches produce a
            // value.
            R.mipmap.kong
        }
    }

    /**
     * 获取站立的icon
     */
    fun getStandIcom(): Int {
        // Offline devices always get R.mipmap.offline_dog, whatever fontColor is.
        return if (isOnline()) {
            // Calls the getStandIcom overload that takes a color, passing fontColor. That overload
            // is not declared in this class, so its own rules decide what an off-palette color
            // yields.
            getStandIcom(fontColor)
        } else R.mipmap.offline_dog
    }

    /**
     * 获取人员icon
     */
    fun getPersonIcom(): Int {
        // The choice depends on isOnline() alone. fontColor, groupId and the click state play no
        // part.
        return if (isOnline()) {
            R.mipmap.person_online
        } else R.mipmap.person_offline
    }

    /**
     * 获取Marker点位的资源id
     */
    fun getResMarkerIcon(): Int {
        // pdaMarkerType is kept only if the collection returned by getMarkerIcom() contains it.
        // Any other id, including 0, is replaced, so callers always receive a member of that
        // collection or R.mipmap.other_point.
        return if (getMarkerIcom().contains(pdaMarkerType)) {
            // The stored pdaMarkerType passes the membership check unchanged.
            pdaMarkerType
        } else R.mipmap.other_point
    }

    // Returns one constant icon. It reads no field, so isBarkMarker, barkCount and fontColor do
    // not affect it.
    fun getResBarkMarkerIcon(): Int {
        return R.mipmap.compass_ic_v2_sd
    }


    /**
     * 获取资源Icon
     */
    fun getResIcons(): ArrayList<Int> {
        // Three-way choice for the map marker. An offline device gets offline_dog. An online
        // device with senor 0 gets the colored sit icon. Otherwise speed decides between the
        // standing icon and a direction-specific running icon. Every branch yields an ArrayList of
        // ids, so callers handle all cases the same way; the running helpers decide how many ids
        // their list holds.
        return if (isOnline()){
            // When senor is 0 the method stops here, before speed or course are looked at.
            // getSitIcom falls back to ic_sit_1 for off-palette colors.
            if (senor == 0) arrayListOf(getSitIcom())
            else {
                // speedPoint is divided as a double, so it adds tenths. speed 1 with speedPoint 0
                // gives exactly 1.0, which is not above 1, so the standing icon is used. speed 1
                // with speedPoint 1 gives 1.1 and selects a running icon. speed 0 with speedPoint
                // 15 gives 1.5 and also selects a running icon.
                if (speed + (speedPoint.toDouble() / 10) > 1) {
                    // With the ISROTATION preference on, course is made relative to Const.bearing,
                    // truncated to an Int. Adding 360 before the remainder keeps ordinary results
                    // non-negative: course 30 with bearing 350 gives (30 - 350 + 360) % 360 = 40.
                    // With the preference off, only course % 360 is applied, so course 400 becomes
                    // 40 and course 90 stays 90. The preference is read again on every call.
                    val rotation =
                        if (getBooleanBySp("ISROTATION", false)) (course - Const.bearing.toInt() + 360) % 360
                        else course % 360
                    // rotation is an Int, so the half-degree bounds never tie even though each
                    // range is inclusive at both ends. 0–22 and 338–360 go to getRunTIcom, 23–67
                    // to getRunRtIcom, 68–112 to getRunRIcom, 113–157 to getRunRdIcom, 158–202 to
                    // getRunDIcom, 203–247 to getRunLdIcom, 248–292 to getRunLIcom, and 293–337 to
                    // getRunLtIcom. Only a negative rotation, which a negative course or a
                    // difference below -360 would give, reaches else and gets getRunRIcom. Each
                    // helper receives fontColor, and its list is returned as the result.
                    when (rotation.toDouble()) {
                        in 337.5..360.0, in 0.0..22.5 -> getRunTIcom(fontColor)
                        in 22.5..67.5 -> getRunRtIcom(fontColor)
                        in 67.5..112.5 -> getRunRIcom(fontColor)
                        in 112.5..157.5 -> getRunRdIcom(fontColor)
                        in 157.5..202.5 -> getRunDIcom(fontColor)
                        in 202.5..247.5 -> getRunLdIcom(fontColor)
                        in 247.5..292.5 -> getRunLIcom(fontColor)
                        in 292.5..337.5 -> getRunLtIcom(fontColor)
                        else -> getRunRIcom(fontColor)
                    }
                } else arrayListOf(getStandIcom(fontColor))
            }
        } else arrayListOf(R.mipmap.offline_dog)

    }

    /**
     * 获取轨迹色值
     */
    fun getTrajectoryColor(): Int? {
        // The twenty-color palette, in the same order used by every color table below. Each color
        // is parsed into a packed int on every call, because the list is a local value rather than
        // a shared constant.
        val colorLists = arrayListOf(
            Color.parseColor("#FF0000"),
            Color.parseColor("#FFA500"),
            Color.parseColor("#FFFF00"),
            Color.parseColor("#00FF00"),
            Color.parseColor("#00FFFF"),
            Color.parseColor("#0000FF"),
            Color.parseColor("#A020F0"),
            Color.parseColor("#FF00FF"),
            Color.parseColor("#80721e"),
            Color.parseColor("#088273"),
            Color.parseColor("#FFDAB9"),
            Color.parseColor("#5d1350"),
            Color.parseColor("#63B8FF"),
            Color.parseColor("#A52A2A"),
            Color.parseColor("#DB7093"),
            Color.parseColor("#7dcfb3"),
            Color.parseColor("#483D8B"),
            Color.parseColor("#4682B4"),
            Color.parseColor("#c3d26a"),
            Color.parseColor("#dd275c"),
        )
        // Returns fontColor itself when it is one of the palette values, and null otherwise, so
        // the result is either fontColor or null. For example, a fontColor parsed from "#123456"
        // yields null, and the default parsed "#FF0000" is returned as is.
        return colorLists.find { it == fontColor }
    }
    /**
     * 罗盘业务 获取坐下的icon   点击后罗盘上显示的marker点
     */
    private fun getCompassPointOnlineSitIcom(): Int? {
        // Twenty entries, one per palette color in the same order as getTrajectoryColor. Each
        // entry names the ic_point_online_sit drawable with the same ordinal suffix. The list is
        // rebuilt and every color reparsed on each call.
        val resourcesIds = arrayListOf(
            EditColorEntity(
                "#FF0000",
                Color.parseColor("#FF0000"),
                R.drawable.ic_point_online_sit_1
            ),
            EditColorEntity(
                "#FFA500",
                Color.parseColor("#FFA500"),
                R.drawable.ic_point_online_sit_2
            ),
            EditColorEntity(
                "#FFFF00",
                Color.parseColor("#FFFF00"),
                R.drawable.ic_point_online_sit_3
            ),
            EditColorEntity(
                "#00FF00",
                Color.parseColor("#00FF00"),
                R.drawable.ic_point_online_sit_4
            ),
            EditColorEntity(
                "#00FFFF",
                Color.parseColor("#00FFFF"),
                R.drawable.ic_point_online_sit_5
            ),
            EditColorEntity(
                "#0000FF",
                Color.parseColor("#0000FF"),
                R.drawable.ic_point_online_sit_6
            ),
            EditColorEntity(
                "#A020F0",
                Color.parseColor("#A020F0"),
                R.drawable.ic_point_online_sit_7
            ),
            EditColorEntity(
                "#FF00FF",
                Color.parseColor("#FF00FF"),
                R.drawable.ic_point_online_sit_8
            ),
            EditColorEntity(
                "#80721e",
                Color.parseColor("#80721e"),
                R.drawable.ic_point_online_sit_9
            ),
            EditColorEntity(
                "#088273",
                Color.parseColor("#088273"),
                R.drawable.ic_point_online_sit_10
            ),
            EditColorEntity(
                "#FFDAB9",
                Color.parseColor("#FFDAB9"),
                R.drawable.ic_point_online_sit_11
            ),
            EditColorEntity(
                "#5d1350",
                Color.parseColor("#5d1350"),
                R.drawable.ic_point_online_sit_12
            ),
            EditColorEntity(
                "#63B8FF",
                Color.parseColor("#63B8FF"),
                R.drawable.ic_point_online_sit_13
            ),
            EditColorEntity(
                "#A52A2A",
                Color.parseColor("#A52A2A"),
                R.drawable.ic_point_online_sit_14
            ),
            EditColorEntity(
                "#DB7093",
                Color.parseColor("#DB7093"),
                R.drawable.ic_point_online_sit_15
            ),
            EditColorEntity(
                "#7dcfb3",
                Color.parseColor("#7dcfb3"),
                R.drawable.ic_point_online_sit_16
            ),
            EditColorEntity(
                "#483D8B",
                Color.parseColor("#483D8B"),
                R.drawable.ic_point_online_sit_17
            ),
            EditColorEntity(
                "#4682B4",
                Color.parseColor("#4682B4"),
                R.drawable.ic_point_online_sit_18
            ),
            EditColorEntity(
                "#c3d26a",
                Color.parseColor("#c3d26a"),
                R.drawable.ic_point_online_sit_19
            ),
            EditColorEntity(
                "#dd275c",
                Color.parseColor("#dd275c"),
                R.drawable.ic_point_online_sit_20
            ),
        )
        // Linear search for the first entry whose menuColor equals fontColor, returning its
        // menuIcon. With no match, the safe call yields null. Unlike the task-module getters
        // further down, no default is substituted.
        return resourcesIds.find { it.menuColor ==  fontColor}?.menuIcon
    }
    /**
     * 罗盘业务 获取坐下的icon(土耳其语)   点击后罗盘上显示的marker点
     */
    private fun getCompassPointOnlineSitTrIcom(): Int? {
        // The same twenty palette colors, paired with the _tr-suffixed ic_point_online_sit
        // drawables. getCompassOnlineSitIcom picks this table only for a clicked marker when the
        // locale language is "tr".
        val resourcesIds = arrayListOf(
            EditColorEntity(
                "#FF0000",
                Color.parseColor("#FF0000"),
                R.drawable.ic_point_online_sit_1_tr
            ),
            EditColorEntity(
                "#FFA500",
                Color.parseColor("#FFA500"),
                R.drawable.ic_point_online_sit_2_tr
            ),
            EditColorEntity(
                "#FFFF00",
                Color.parseColor("#FFFF00"),
                R.drawable.ic_point_online_sit_3_tr
            ),
            EditColorEntity(
                "#00FF00",
                Color.parseColor("#00FF00"),
                R.drawable.ic_point_online_sit_4_tr
            ),
            EditColorEntity(
                "#00FFFF",
                Color.parseColor("#00FFFF"),
                R.drawable.ic_point_online_sit_5_tr
            ),
            EditColorEntity(
                "#0000FF",
                Color.parseColor("#0000FF"),
                R.drawable.ic_point_online_sit_6_tr
            ),
            EditColorEntity(
                "#A020F0",
                Color.parseColor("#A020F0"),
                R.drawable.ic_point_online_sit_7_tr
            ),
            EditColorEntity(
                "#FF00FF",
                Color.parseColor("#FF00FF"),
                R.drawable.ic_point_online_sit_8_tr
            ),
            EditColorEntity(
                "#80721e",
                Color.parseColor("#80721e"),
                R.drawable.ic_point_online_sit_9_tr
            ),
            EditColorEntity(
                "#088273",
                Color.parseColor("#088273"),
                R.drawable.ic_point_online_sit_10_tr
            ),
            EditColorEntity(
                "#FFDAB9",
                Color.parseColor("#FFDAB9"),
                R.drawable.ic_point_online_sit_11_tr
            ),
            EditColorEntity(
                "#5d1350",
                Color.parseColor("#5d1350"),
                R.drawable.ic_point_online_sit_12_tr
            ),
            EditColorEntity(
                "#63B8FF",
                Color.parseColor("#63B8FF"),
                R.drawable.ic_point_online_sit_13_tr
            ),
            EditColorEntity(
                "#A52A2A",
                Color.parseColor("#A52A2A"),
                R.drawable.ic_point_online_sit_14_tr
            ),
            EditColorEntity(
                "#DB7093",
                Color.parseColor("#DB7093"),
                R.drawable.ic_point_online_sit_15_tr
            ),
            EditColorEntity(
                "#7dcfb3",
                Color.parseColor("#7dcfb3"),
                R.drawable.ic_point_online_sit_16_tr
            ),
            EditColorEntity(
                "#483D8B",
                Color.parseColor("#483D8B"),
                R.drawable.ic_point_online_sit_17_tr
            ),
            EditColorEntity(
                "#4682B4",
                Color.parseColor("#4682B4"),
                R.drawable.ic_point_online_sit_18_tr
            ),
            EditColorEntity(
                "#c3d26a",
                Color.parseColor("#c3d26a"),
                R.drawable.ic_point_online_sit_19_tr
            ),
            EditColorEntity(
                "#dd275c",
                Color.parseColor("#dd275c"),
                R.drawable.ic_point_online_sit_20_tr
            ),
        )
        // Returns null for an off-palette fontColor, just like the non-Turkish table, so callers
        // must handle a missing icon in both languages.
        return resourcesIds.find { it.menuColor ==  fontColor}?.menuIcon
    }
    /**
     * 罗盘业务 获取坐下的icon   罗盘上未选中的marker点
     */
    private fun getCompassUnPointOnlineSitIcom(): Int? {
        // Table for the unclicked compass marker of a sitting device. It has no per-language
        // variant, so every locale gets the ic_unpoint_online_sit set.
        val resourcesIds = arrayListOf(
            EditColorEntity(
                "#FF0000",
                Color.parseColor("#FF0000"),
                R.drawable.ic_unpoint_online_sit_1
            ),
            EditColorEntity(
                "#FFA500",
                Color.parseColor("#FFA500"),
                R.drawable.ic_unpoint_online_sit_2
            ),
            EditColorEntity(
                "#FFFF00",
                Color.parseColor("#FFFF00"),
                R.drawable.ic_unpoint_online_sit_3
            ),
            EditColorEntity(
                "#00FF00",
                Color.parseColor("#00FF00"),
                R.drawable.ic_unpoint_online_sit_4
            ),
            EditColorEntity(
                "#00FFFF",
                Color.parseColor("#00FFFF"),
                R.drawable.ic_unpoint_online_sit_5
            ),
            EditColorEntity(
                "#0000FF",
                Color.parseColor("#0000FF"),
                R.drawable.ic_unpoint_online_sit_6
            ),
            EditColorEntity(
                "#A020F0",
                Color.parseColor("#A020F0"),
                R.drawable.ic_unpoint_online_sit_7
            ),
            EditColorEntity(
                "#FF00FF",
                Color.parseColor("#FF00FF"),
                R.drawable.ic_unpoint_online_sit_8
            ),
            EditColorEntity(
                "#80721e",
                Color.parseColor("#80721e"),
                R.drawable.ic_unpoint_online_sit_9
            ),
            EditColorEntity(
                "#088273",
                Color.parseColor("#088273"),
                R.drawable.ic_unpoint_online_sit_10
            ),
            EditColorEntity(
                "#FFDAB9",
                Color.parseColor("#FFDAB9"),
                R.drawable.ic_unpoint_online_sit_11
            ),
            EditColorEntity(
                "#5d1350",
                Color.parseColor("#5d1350"),
                R.drawable.ic_unpoint_online_sit_12
            ),
            EditColorEntity(
                "#63B8FF",
                Color.parseColor("#63B8FF"),
                R.drawable.ic_unpoint_online_sit_13
            ),
            EditColorEntity(
                "#A52A2A",
                Color.parseColor("#A52A2A"),
                R.drawable.ic_unpoint_online_sit_14
            ),
            EditColorEntity(
                "#DB7093",
                Color.parseColor("#DB7093"),
                R.drawable.ic_unpoint_online_sit_15
            ),
            EditColorEntity(
                "#7dcfb3",
                Color.parseColor("#7dcfb3"),
                R.drawable.ic_unpoint_online_sit_16
            ),
            EditColorEntity(
                "#483D8B",
                Color.parseColor("#483D8B"),
                R.drawable.ic_unpoint_online_sit_17
            ),
            EditColorEntity(
                "#4682B4",
                Color.parseColor("#4682B4"),
                R.drawable.ic_unpoint_online_sit_18
            ),
            EditColorEntity(
                "#c3d26a",
                Color.parseColor("#c3d26a"),
                R.drawable.ic_unpoint_online_sit_19
            ),
            EditColorEntity(
                "#dd275c",
                Color.parseColor("#dd275c"),
                R.drawable.ic_unpoint_online_sit_20
            ),
        )
        // Returns null for off-palette colors. getCompassOnlineSitIcom passes that null on to its
        // caller unchanged.
        return resourcesIds.find { it.menuColor ==  fontColor}?.menuIcon
    }
    /**
     * 罗盘业务 获取坐下的icon
     */
    fun getCompassOnlineSitIcom(): Int? {
        // Clicked markers use the ic_point tables, split by language. Unclicked markers use the
        // single ic_unpoint table. Online state is not checked here; the caller decides when the
        // sitting state applies.
        return if (isOnclick){
            // Locale.getDefault() is read on every call, so a change of default locale affects the
            // next lookup. "tr" is the ISO 639 language code that Locale reports for Turkish.
            if ("tr" == Locale.getDefault().language){
                // Turkish clicked table. Returns null if fontColor is not in the palette.
                getCompassPointOnlineSitTrIcom()
            }else{
                // Every language except "tr" lands here, "zh" included. Contrast
                // getCompassOfflineStandIcom, which separates "zh" from the other languages.
                getCompassPointOnlineSitIcom()
            }
        } else{
            // The unclicked table is used whatever the locale.
            getCompassUnPointOnlineSitIcom()
        }
    }
    /**
     * 罗盘业务 获取站立的icon  罗盘 点击了marker
     */
    private fun getCompassPointOnlineStandIcom(): Int? {
        // Clicked-marker table for a standing device. It pairs the palette, in the shared order,
        // with ic_point_online_stand drawables that carry the same ordinal suffix.
        val resourcesIds = arrayListOf(
            EditColorEntity(
                "#FF0000",
                Color.parseColor("#FF0000"),
                R.drawable.ic_point_online_stand_1
            ),
            EditColorEntity(
                "#FFA500",
                Color.parseColor("#FFA500"),
                R.drawable.ic_point_online_stand_2
            ),
            EditColorEntity(
                "#FFFF00",
                Color.parseColor("#FFFF00"),
                R.drawable.ic_point_online_stand_3
            ),
            EditColorEntity(
                "#00FF00",
                Color.parseColor("#00FF00"),
                R.drawable.ic_point_online_stand_4
            ),
            EditColorEntity(
                "#00FFFF",
                Color.parseColor("#00FFFF"),
                R.drawable.ic_point_online_stand_5
            ),
            EditColorEntity(
                "#0000FF",
                Color.parseColor("#0000FF"),
                R.drawable.ic_point_online_stand_6
            ),
            EditColorEntity(
                "#A020F0",
                Color.parseColor("#A020F0"),
                R.drawable.ic_point_online_stand_7
            ),
            EditColorEntity(
                "#FF00FF",
                Color.parseColor("#FF00FF"),
                R.drawable.ic_point_online_stand_8
            ),
            EditColorEntity(
                "#80721e",
                Color.parseColor("#80721e"),
                R.drawable.ic_point_online_stand_9
            ),
            EditColorEntity(
                "#088273",
                Color.parseColor("#088273"),
                R.drawable.ic_point_online_stand_10
            ),
            EditColorEntity(
                "#FFDAB9",
                Color.parseColor("#FFDAB9"),
                R.drawable.ic_point_online_stand_11
            ),
            EditColorEntity(
                "#5d1350",
                Color.parseColor("#5d1350"),
                R.drawable.ic_point_online_stand_12
            ),
            EditColorEntity(
                "#63B8FF",
                Color.parseColor("#63B8FF"),
                R.drawable.ic_point_online_stand_13
            ),
            EditColorEntity(
                "#A52A2A",
                Color.parseColor("#A52A2A"),
                R.drawable.ic_point_online_stand_14
            ),
            EditColorEntity(
                "#DB7093",
                Color.parseColor("#DB7093"),
                R.drawable.ic_point_online_stand_15
            ),
            EditColorEntity(
                "#7dcfb3",
                Color.parseColor("#7dcfb3"),
                R.drawable.ic_point_online_stand_16
            ),
            EditColorEntity(
                "#483D8B",
                Color.parseColor("#483D8B"),
                R.drawable.ic_point_online_stand_17
            ),
            EditColorEntity(
                "#4682B4",
                Color.parseColor("#4682B4"),
                R.drawable.ic_point_online_stand_18
            ),
            EditColorEntity(
                "#c3d26a",
                Color.parseColor("#c3d26a"),
                R.drawable.ic_point_online_stand_19
            ),
            EditColorEntity(
                "#dd275c",
                Color.parseColor("#dd275c"),
                R.drawable.ic_point_online_stand_20
            ),
        )
        // Returns the menuIcon of the entry whose menuColor equals fontColor, or null when none
        // matches.
        return resourcesIds.find { it.menuColor ==  fontColor}?.menuIcon
    }
    /**
     * 罗盘业务 获取站立的icon(土耳其语)  罗盘 点击了marker
     */
    private fun getCompassPointOnlineStandTrIcom(): Int? {
        // Turkish variant of the clicked standing table: _tr-suffixed drawables in the same
        // palette order.
        val resourcesIds = arrayListOf(
            EditColorEntity(
                "#FF0000",
                Color.parseColor("#FF0000"),
                R.drawable.ic_point_online_stand_1_tr
            ),
            EditColorEntity(
                "#FFA500",
                Color.parseColor("#FFA500"),
                R.drawable.ic_point_online_stand_2_tr
            ),
            EditColorEntity(
                "#FFFF00",
                Color.parseColor("#FFFF00"),
                R.drawable.ic_point_online_stand_3_tr
            ),
            EditColorEntity(
                "#00FF00",
                Color.parseColor("#00FF00"),
                R.drawable.ic_point_online_stand_4_tr
            ),
            EditColorEntity(
                "#00FFFF",
                Color.parseColor("#00FFFF"),
                R.drawable.ic_point_online_stand_5_tr
            ),
            EditColorEntity(
                "#0000FF",
                Color.parseColor("#0000FF"),
                R.drawable.ic_point_online_stand_6_tr
            ),
            EditColorEntity(
                "#A020F0",
                Color.parseColor("#A020F0"),
                R.drawable.ic_point_online_stand_7_tr
            ),
            EditColorEntity(
                "#FF00FF",
                Color.parseColor("#FF00FF"),
                R.drawable.ic_point_online_stand_8_tr
            ),
            EditColorEntity(
                "#80721e",
                Color.parseColor("#80721e"),
                R.drawable.ic_point_online_stand_9_tr
            ),
            EditColorEntity(
                "#088273",
                Color.parseColor("#088273"),
                R.drawable.ic_point_online_stand_10_tr
            ),
            EditColorEntity(
                "#FFDAB9",
                Color.parseColor("#FFDAB9"),
                R.drawable.ic_point_online_stand_11_tr
            ),
            EditColorEntity(
                "#5d1350",
                Color.parseColor("#5d1350"),
                R.drawable.ic_point_online_stand_12_tr
            ),
            EditColorEntity(
                "#63B8FF",
                Color.parseColor("#63B8FF"),
                R.drawable.ic_point_online_stand_13_tr
            ),
            EditColorEntity(
                "#A52A2A",
                Color.parseColor("#A52A2A"),
                R.drawable.ic_point_online_stand_14_tr
            ),
            EditColorEntity(
                "#DB7093",
                Color.parseColor("#DB7093"),
                R.drawable.ic_point_online_stand_15_tr
            ),
            EditColorEntity(
                "#7dcfb3",
                Color.parseColor("#7dcfb3"),
                R.drawable.ic_point_online_stand_16_tr
            ),
            EditColorEntity(
                "#483D8B",
                Color.parseColor("#483D8B"),
                R.drawable.ic_point_online_stand_17_tr
            ),
            EditColorEntity(
                "#4682B4",
                Color.parseColor("#4682B4"),
                R.drawable.ic_point_online_stand_18_tr
            ),
            EditColorEntity(
                "#c3d26a",
                Color.parseColor("#c3d26a"),
                R.drawable.ic_point_online_stand_19_tr
            ),
            EditColorEntity(
                "#dd275c",
                Color.parseColor("#dd275c"),
                R.drawable.ic_point_online_stand_20_tr
            ),
        )
        // Like the other compass tables, this one returns null for a fontColor outside the
        // palette.
        return resourcesIds.find { it.menuColor ==  fontColor}?.menuIcon
    }
    /**
     * 罗盘业务 获取站立的icon  罗盘  未选中marker
     */
    private fun getCompassUnPointOnlineStandIcom(): Int? {
        // Unclicked standing table. Like the unclicked sit and run tables, it has a single variant
        // used for every language.
        val resourcesIds = arrayListOf(
            EditColorEntity(
                "#FF0000",
                Color.parseColor("#FF0000"),
                R.drawable.ic_unpoint_online_stand_1
            ),
            EditColorEntity(
                "#FFA500",
                Color.parseColor("#FFA500"),
                R.drawable.ic_unpoint_online_stand_2
            ),
            EditColorEntity(
                "#FFFF00",
                Color.parseColor("#FFFF00"),
                R.drawable.ic_unpoint_online_stand_3
            ),
            EditColorEntity(
                "#00FF00",
                Color.parseColor("#00FF00"),
                R.drawable.ic_unpoint_online_stand_4
            ),
            EditColorEntity(
                "#00FFFF",
                Color.parseColor("#00FFFF"),
                R.drawable.ic_unpoint_online_stand_5
            ),
            EditColorEntity(
                "#0000FF",
                Color.parseColor("#0000FF"),
                R.drawable.ic_unpoint_online_stand_6
            ),
            EditColorEntity(
                "#A020F0",
                Color.parseColor("#A020F0"),
                R.drawable.ic_unpoint_online_stand_7
            ),
            EditColorEntity(
                "#FF00FF",
                Color.parseColor("#FF00FF"),
                R.drawable.ic_unpoint_online_stand_8
            ),
            EditColorEntity(
                "#80721e",
                Color.parseColor("#80721e"),
                R.drawable.ic_unpoint_online_stand_9
            ),
            EditColorEntity(
                "#088273",
                Color.parseColor("#088273"),
                R.drawable.ic_unpoint_online_stand_10
            ),
            EditColorEntity(
                "#FFDAB9",
                Color.parseColor("#FFDAB9"),
                R.drawable.ic_unpoint_online_stand_11
            ),
            EditColorEntity(
                "#5d1350",
                Color.parseColor("#5d1350"),
                R.drawable.ic_unpoint_online_stand_12
            ),
            EditColorEntity(
                "#63B8FF",
                Color.parseColor("#63B8FF"),
                R.drawable.ic_unpoint_online_stand_13
            ),
            EditColorEntity(
                "#A52A2A",
                Color.parseColor("#A52A2A"),
                R.drawable.ic_unpoint_online_stand_14
            ),
            EditColorEntity(
                "#DB7093",
                Color.parseColor("#DB7093"),
                R.drawable.ic_unpoint_online_stand_15
            ),
            EditColorEntity(
                "#7dcfb3",
                Color.parseColor("#7dcfb3"),
                R.drawable.ic_unpoint_online_stand_16
            ),
            EditColorEntity(
                "#483D8B",
                Color.parseColor("#483D8B"),
                R.drawable.ic_unpoint_online_stand_17
            ),
            EditColorEntity(
                "#4682B4",
                Color.parseColor("#4682B4"),
                R.drawable.ic_unpoint_online_stand_18
            ),
            EditColorEntity(
                "#c3d26a",
                Color.parseColor("#c3d26a"),
                R.drawable.ic_unpoint_online_stand_19
            ),
            EditColorEntity(
                "#dd275c",
                Color.parseColor("#dd275c"),
                R.drawable.ic_unpoint_online_stand_20
            ),
        )
        // Returns null when fontColor matches no entry's menuColor. getCompassOnlineStandIcom
        // forwards that null.
        return resourcesIds.find { it.menuColor ==  fontColor}?.menuIcon
    }
    /**
     * 罗盘业务 获取离线的icon 罗盘 点击了marker
     */
    private fun getCompassPointOfflineStandIcom(): Int? {
        // Clicked offline table used only when the language is "zh". The drawable is still chosen
        // per color, even though the device is offline.
        val resourcesIds = arrayListOf(
            EditColorEntity(
                "#FF0000",
                Color.parseColor("#FF0000"),
                R.drawable.ic_point_offline_stand_1
            ),
            EditColorEntity(
                "#FFA500",
                Color.parseColor("#FFA500"),
                R.drawable.ic_point_offline_stand_2
            ),
            EditColorEntity(
                "#FFFF00",
                Color.parseColor("#FFFF00"),
                R.drawable.ic_point_offline_stand_3
            ),
            EditColorEntity(
                "#00FF00",
                Color.parseColor("#00FF00"),
                R.drawable.ic_point_offline_stand_4
            ),
            EditColorEntity(
                "#00FFFF",
                Color.parseColor("#00FFFF"),
                R.drawable.ic_point_offline_stand_5
            ),
            EditColorEntity(
                "#0000FF",
                Color.parseColor("#0000FF"),
                R.drawable.ic_point_offline_stand_6
            ),
            EditColorEntity(
                "#A020F0",
                Color.parseColor("#A020F0"),
                R.drawable.ic_point_offline_stand_7
            ),
            EditColorEntity(
                "#FF00FF",
                Color.parseColor("#FF00FF"),
                R.drawable.ic_point_offline_stand_8
            ),
            EditColorEntity(
                "#80721e",
                Color.parseColor("#80721e"),
                R.drawable.ic_point_offline_stand_9
            ),
            EditColorEntity(
                "#088273",
                Color.parseColor("#088273"),
                R.drawable.ic_point_offline_stand_10
            ),
            EditColorEntity(
                "#FFDAB9",
                Color.parseColor("#FFDAB9"),
                R.drawable.ic_point_offline_stand_11
            ),
            EditColorEntity(
                "#5d1350",
                Color.parseColor("#5d1350"),
                R.drawable.ic_point_offline_stand_12
            ),
            EditColorEntity(
                "#63B8FF",
                Color.parseColor("#63B8FF"),
                R.drawable.ic_point_offline_stand_13
            ),
            EditColorEntity(
                "#A52A2A",
                Color.parseColor("#A52A2A"),
                R.drawable.ic_point_offline_stand_14
            ),
            EditColorEntity(
                "#DB7093",
                Color.parseColor("#DB7093"),
                R.drawable.ic_point_offline_stand_15
            ),
            EditColorEntity(
                "#7dcfb3",
                Color.parseColor("#7dcfb3"),
                R.drawable.ic_point_offline_stand_16
            ),
            EditColorEntity(
                "#483D8B",
                Color.parseColor("#483D8B"),
                R.drawable.ic_point_offline_stand_17
            ),
            EditColorEntity(
                "#4682B4",
                Color.parseColor("#4682B4"),
                R.drawable.ic_point_offline_stand_18
            ),
            EditColorEntity(
                "#c3d26a",
                Color.parseColor("#c3d26a"),
                R.drawable.ic_point_offline_stand_19
            ),
            EditColorEntity(
                "#dd275c",
                Color.parseColor("#dd275c"),
                R.drawable.ic_point_offline_stand_20
            ),
        )
        // Returns null for off-palette colors.
        return resourcesIds.find { it.menuColor ==  fontColor}?.menuIcon
    }
    /**
     * 罗盘业务 获取离线的icon(其他语言) 罗盘 点击了marker
     */
    private fun getCompassPointOfflineStandIcomOther(): Int? {
        // Clicked offline table for every language other than "tr" and "zh". It pairs the palette
        // with the _other-suffixed drawables in the same order.
        val resourcesIds = arrayListOf(
            EditColorEntity(
                "#FF0000",
                Color.parseColor("#FF0000"),
                R.drawable.ic_point_offline_stand_other_1
            ),
            EditColorEntity(
                "#FFA500",
                Color.parseColor("#FFA500"),
                R.drawable.ic_point_offline_stand_other_2
            ),
            EditColorEntity(
                "#FFFF00",
                Color.parseColor("#FFFF00"),
                R.drawable.ic_point_offline_stand_other_3
            ),
            EditColorEntity(
                "#00FF00",
                Color.parseColor("#00FF00"),
                R.drawable.ic_point_offline_stand_other_4
            ),
            EditColorEntity(
                "#00FFFF",
                Color.parseColor("#00FFFF"),
                R.drawable.ic_point_offline_stand_other_5
            ),
            EditColorEntity(
                "#0000FF",
                Color.parseColor("#0000FF"),
                R.drawable.ic_point_offline_stand_other_6
            ),
            EditColorEntity(
                "#A020F0",
                Color.parseColor("#A020F0"),
                R.drawable.ic_point_offline_stand_other_7
            ),
            EditColorEntity(
                "#FF00FF",
                Color.parseColor("#FF00FF"),
                R.drawable.ic_point_offline_stand_other_8
            ),
            EditColorEntity(
                "#80721e",
                Color.parseColor("#80721e"),
                R.drawable.ic_point_offline_stand_other_9
            ),
            EditColorEntity(
                "#088273",
                Color.parseColor("#088273"),
                R.drawable.ic_point_offline_stand_other_10
            ),
            EditColorEntity(
                "#FFDAB9",
                Color.parseColor("#FFDAB9"),
                R.drawable.ic_point_offline_stand_other_11
            ),
            EditColorEntity(
                "#5d1350",
                Color.parseColor("#5d1350"),
                R.drawable.ic_point_offline_stand_other_12
            ),
            EditColorEntity(
                "#63B8FF",
                Color.parseColor("#63B8FF"),
                R.drawable.ic_point_offline_stand_other_13
            ),
            EditColorEntity(
                "#A52A2A",
                Color.parseColor("#A52A2A"),
                R.drawable.ic_point_offline_stand_other_14
            ),
            EditColorEntity(
                "#DB7093",
                Color.parseColor("#DB7093"),
                R.drawable.ic_point_offline_stand_other_15
            ),
            EditColorEntity(
                "#7dcfb3",
                Color.parseColor("#7dcfb3"),
                R.drawable.ic_point_offline_stand_other_16
            ),
            EditColorEntity(
                "#483D8B",
                Color.parseColor("#483D8B"),
                R.drawable.ic_point_offline_stand_other_17
            ),
            EditColorEntity(
                "#4682B4",
                Color.parseColor("#4682B4"),
                R.drawable.ic_point_offline_stand_other_18
            ),
            EditColorEntity(
                "#c3d26a",
                Color.parseColor("#c3d26a"),
                R.drawable.ic_point_offline_stand_other_19
            ),
            EditColorEntity(
                "#dd275c",
                Color.parseColor("#dd275c"),
                R.drawable.ic_point_offline_stand_other_20
            ),
        )
        // Returns null when no entry's menuColor equals fontColor.
        return resourcesIds.find { it.menuColor ==  fontColor}?.menuIcon
    }

    /**
     * 罗盘业务 获取离线的icon(土耳其语) 罗盘 点击了marker
     */
    private fun getCompassPointOfflineStandTrIcom(): Int? {
        // Clicked offline table chosen when the language is "tr". It uses the _tr-suffixed
        // drawables in the shared palette order.
        val resourcesIds = arrayListOf(
            EditColorEntity(
                "#FF0000",
                Color.parseColor("#FF0000"),
                R.drawable.ic_point_offline_stand_1_tr
            ),
            EditColorEntity(
                "#FFA500",
                Color.parseColor("#FFA500"),
                R.drawable.ic_point_offline_stand_2_tr
            ),
            EditColorEntity(
                "#FFFF00",
                Color.parseColor("#FFFF00"),
                R.drawable.ic_point_offline_stand_3_tr
            ),
            EditColorEntity(
                "#00FF00",
                Color.parseColor("#00FF00"),
                R.drawable.ic_point_offline_stand_4_tr
            ),
            EditColorEntity(
                "#00FFFF",
                Color.parseColor("#00FFFF"),
                R.drawable.ic_point_offline_stand_5_tr
            ),
            EditColorEntity(
                "#0000FF",
                Color.parseColor("#0000FF"),
                R.drawable.ic_point_offline_stand_6_tr
            ),
            EditColorEntity(
                "#A020F0",
                Color.parseColor("#A020F0"),
                R.drawable.ic_point_offline_stand_7_tr
            ),
            EditColorEntity(
                "#FF00FF",
                Color.parseColor("#FF00FF"),
                R.drawable.ic_point_offline_stand_8_tr
            ),
            EditColorEntity(
                "#80721e",
                Color.parseColor("#80721e"),
                R.drawable.ic_point_offline_stand_9_tr
            ),
            EditColorEntity(
                "#088273",
                Color.parseColor("#088273"),
                R.drawable.ic_point_offline_stand_10_tr
            ),
            EditColorEntity(
                "#FFDAB9",
                Color.parseColor("#FFDAB9"),
                R.drawable.ic_point_offline_stand_11_tr
            ),
            EditColorEntity(
                "#5d1350",
                Color.parseColor("#5d1350"),
                R.drawable.ic_point_offline_stand_12_tr
            ),
            EditColorEntity(
                "#63B8FF",
                Color.parseColor("#63B8FF"),
                R.drawable.ic_point_offline_stand_13_tr
            ),
            EditColorEntity(
                "#A52A2A",
                Color.parseColor("#A52A2A"),
                R.drawable.ic_point_offline_stand_14_tr
            ),
            EditColorEntity(
                "#DB7093",
                Color.parseColor("#DB7093"),
                R.drawable.ic_point_offline_stand_15_tr
            ),
            EditColorEntity(
                "#7dcfb3",
                Color.parseColor("#7dcfb3"),
                R.drawable.ic_point_offline_stand_16_tr
            ),
            EditColorEntity(
                "#483D8B",
                Color.parseColor("#483D8B"),
                R.drawable.ic_point_offline_stand_17_tr
            ),
            EditColorEntity(
                "#4682B4",
                Color.parseColor("#4682B4"),
                R.drawable.ic_point_offline_stand_18_tr
            ),
            EditColorEntity(
                "#c3d26a",
                Color.parseColor("#c3d26a"),
                R.drawable.ic_point_offline_stand_19_tr
            ),
            EditColorEntity(
                "#dd275c",
                Color.parseColor("#dd275c"),
                R.drawable.ic_point_offline_stand_20_tr
            ),
        )
        // Returns null for off-palette colors, as in the other two clicked offline tables.
        return resourcesIds.find { it.menuColor ==  fontColor}?.menuIcon
    }

    /**
     * 罗盘业务 获取站立的icon
     */
    fun getCompassOnlineStandIcom(): Int? {
        // Same shape as getCompassOnlineSitIcom: click state is checked first, and only clicked
        // markers are split further by "tr" versus every other language.
        return if (isOnclick){
            // The language is read at call time, so two calls around a locale change can return
            // different drawables.
            if ("tr" == Locale.getDefault().language){
                // The Turkish standing table is used only when the marker is clicked.
                getCompassPointOnlineStandTrIcom()
            }else{
                // Non-Turkish clicked standing icon. "zh" is not separated from the other
                // languages here.
                getCompassPointOnlineStandIcom()
            }
        } else{
            // Unclicked standing markers use one table for all languages.
            getCompassUnPointOnlineStandIcom()
        }
    }
    /**
     * 罗盘业务 获取离线的icon
     */
    fun getCompassOfflineStandIcom(): Int? {
        // Offline compass icon. A clicked marker has three possible tables ("tr", "zh", or any
        // other language), each colored by fontColor and null for off-palette colors. An unclicked
        // marker gets one of two fixed drawables, whatever fontColor is.
        return if (isOnclick){
            // "tr" is checked before "zh", and the two cannot both match, so the order only
            // affects which comparison runs first.
            if ("tr" == Locale.getDefault().language){
                // Turkish clicked offline table.
                getCompassPointOfflineStandTrIcom()
            }else{
                // A second language check inside the non-Turkish branch separates "zh" from every
                // remaining language.
                if ("zh" == Locale.getDefault().language){
                    // Clicked offline table for "zh".
                    getCompassPointOfflineStandIcom()
                }else{
                    // Clicked offline table for any language other than "tr" and "zh", for example
                    // "en" or "de".
                    getCompassPointOfflineStandIcomOther()
                }

            }
        } else{
            // Unclicked markers are split only on "zh". A "zh" locale gets
            // ic_unpoint_offline_stand, and every other language, not just "tr", gets the _tr
            // variant.
            if ("zh" == Locale.getDefault().language){
                // Fixed drawable, independent of fontColor.
                R.drawable.ic_unpoint_offline_stand
            }else{
                // Fixed drawable used for all non-"zh" languages when the marker is unclicked.
                R.drawable.ic_unpoint_offline_stand_tr
            }
        }
    }

    /**
     * 罗盘业务 背景marker点
     */
    fun getCompassMarkerIcom(): Int? {
        // Maps each of five known pdaMarkerType values to its compass counterpart. Branches are
        // tested in order by equality. Any other value, including the default
        // R.mipmap.other_point, lands on other_unpoint_compass, so the result is never null
        // despite the nullable return type.
        return when (pdaMarkerType) {
            R.mipmap.base_point      -> R.mipmap.base_unpoint_compass
            R.mipmap.car_point       -> R.mipmap.car_unpoint_compass
            R.mipmap.meeting_point   -> R.mipmap.meeting_unpoint_compass
            R.mipmap.prey_point      -> R.mipmap.prey_unpoint_compass
            R.mipmap.restaurant_point-> R.mipmap.restaurant_unpoint_compass
            else                     -> R.mipmap.other_unpoint_compass
        }
    }

    /**
     * 罗盘业务 获取奔跑的icon   点击后罗盘上显示的marker点
     */
    private fun getCompassPointOnlineRunIcom(): Int? {
        // Clicked-marker table for a running device. It pairs the palette with the
        // ic_point_online_run drawables of matching ordinal suffix, rebuilt on each call.
        val resourcesIds = arrayListOf(
            EditColorEntity(
                "#FF0000",
                Color.parseColor("#FF0000"),
                R.drawable.ic_point_online_run_1
            ),
            EditColorEntity(
                "#FFA500",
                Color.parseColor("#FFA500"),
                R.drawable.ic_point_online_run_2
            ),
            EditColorEntity(
                "#FFFF00",
                Color.parseColor("#FFFF00"),
                R.drawable.ic_point_online_run_3
            ),
            EditColorEntity(
                "#00FF00",
                Color.parseColor("#00FF00"),
                R.drawable.ic_point_online_run_4
            ),
            EditColorEntity(
                "#00FFFF",
                Color.parseColor("#00FFFF"),
                R.drawable.ic_point_online_run_5
            ),
            EditColorEntity(
                "#0000FF",
                Color.parseColor("#0000FF"),
                R.drawable.ic_point_online_run_6
            ),
            EditColorEntity(
                "#A020F0",
                Color.parseColor("#A020F0"),
                R.drawable.ic_point_online_run_7
            ),
            EditColorEntity(
                "#FF00FF",
                Color.parseColor("#FF00FF"),
                R.drawable.ic_point_online_run_8
            ),
            EditColorEntity(
                "#80721e",
                Color.parseColor("#80721e"),
                R.drawable.ic_point_online_run_9
            ),
            EditColorEntity(
                "#088273",
                Color.parseColor("#088273"),
                R.drawable.ic_point_online_run_10
            ),
            EditColorEntity(
                "#FFDAB9",
                Color.parseColor("#FFDAB9"),
                R.drawable.ic_point_online_run_11
            ),
            EditColorEntity(
                "#5d1350",
                Color.parseColor("#5d1350"),
                R.drawable.ic_point_online_run_12
            ),
            EditColorEntity(
                "#63B8FF",
                Color.parseColor("#63B8FF"),
                R.drawable.ic_point_online_run_13
            ),
            EditColorEntity(
                "#A52A2A",
                Color.parseColor("#A52A2A"),
                R.drawable.ic_point_online_run_14
            ),
            EditColorEntity(
                "#DB7093",
                Color.parseColor("#DB7093"),
                R.drawable.ic_point_online_run_15
            ),
            EditColorEntity(
                "#7dcfb3",
                Color.parseColor("#7dcfb3"),
                R.drawable.ic_point_online_run_16
            ),
            EditColorEntity(
                "#483D8B",
                Color.parseColor("#483D8B"),
                R.drawable.ic_point_online_run_17
            ),
            EditColorEntity(
                "#4682B4",
                Color.parseColor("#4682B4"),
                R.drawable.ic_point_online_run_18
            ),
            EditColorEntity(
                "#c3d26a",
                Color.parseColor("#c3d26a"),
                R.drawable.ic_point_online_run_19
            ),
            EditColorEntity(
                "#dd275c",
                Color.parseColor("#dd275c"),
                R.drawable.ic_point_online_run_20
            ),
        )
        // Returns null when fontColor is outside the palette.
        return resourcesIds.find { it.menuColor ==  fontColor}?.menuIcon
    }
    /**
     * 罗盘业务 获取奔跑的icon(土耳其语)   点击后罗盘上显示的marker点
     */
    private fun getCompassPointOnlineRunTrIcom(): Int? {
        // Turkish variant of the clicked running table, with _tr-suffixed drawables in the same
        // palette order.
        val resourcesIds = arrayListOf(
            EditColorEntity(
                "#FF0000",
                Color.parseColor("#FF0000"),
                R.drawable.ic_point_online_run_1_tr
            ),
            EditColorEntity(
                "#FFA500",
                Color.parseColor("#FFA500"),
                R.drawable.ic_point_online_run_2_tr
            ),
            EditColorEntity(
                "#FFFF00",
                Color.parseColor("#FFFF00"),
                R.drawable.ic_point_online_run_3_tr
            ),
            EditColorEntity(
                "#00FF00",
                Color.parseColor("#00FF00"),
                R.drawable.ic_point_online_run_4_tr
            ),
            EditColorEntity(
                "#00FFFF",
                Color.parseColor("#00FFFF"),
                R.drawable.ic_point_online_run_5_tr
            ),
            EditColorEntity(
                "#0000FF",
                Color.parseColor("#0000FF"),
                R.drawable.ic_point_online_run_6_tr
            ),
            EditColorEntity(
                "#A020F0",
                Color.parseColor("#A020F0"),
                R.drawable.ic_point_online_run_7_tr
            ),
            EditColorEntity(
                "#FF00FF",
                Color.parseColor("#FF00FF"),
                R.drawable.ic_point_online_run_8_tr
            ),
            EditColorEntity(
                "#80721e",
                Color.parseColor("#80721e"),
                R.drawable.ic_point_online_run_9_tr
            ),
            EditColorEntity(
                "#088273",
                Color.parseColor("#088273"),
                R.drawable.ic_point_online_run_10_tr
            ),
            EditColorEntity(
                "#FFDAB9",
                Color.parseColor("#FFDAB9"),
                R.drawable.ic_point_online_run_11_tr
            ),
            EditColorEntity(
                "#5d1350",
                Color.parseColor("#5d1350"),
                R.drawable.ic_point_online_run_12_tr
            ),
            EditColorEntity(
                "#63B8FF",
                Color.parseColor("#63B8FF"),
                R.drawable.ic_point_online_run_13_tr
            ),
            EditColorEntity(
                "#A52A2A",
                Color.parseColor("#A52A2A"),
                R.drawable.ic_point_online_run_14_tr
            ),
            EditColorEntity(
                "#DB7093",
                Color.parseColor("#DB7093"),
                R.drawable.ic_point_online_run_15_tr
            ),
            EditColorEntity(
                "#7dcfb3",
                Color.parseColor("#7dcfb3"),
                R.drawable.ic_point_online_run_16_tr
            ),
            EditColorEntity(
                "#483D8B",
                Color.parseColor("#483D8B"),
                R.drawable.ic_point_online_run_17_tr
            ),
            EditColorEntity(
                "#4682B4",
                Color.parseColor("#4682B4"),
                R.drawable.ic_point_online_run_18_tr
            ),
            EditColorEntity(
                "#c3d26a",
                Color.parseColor("#c3d26a"),
                R.drawable.ic_point_online_run_19_tr
            ),
            EditColorEntity(
                "#dd275c",
                Color.parseColor("#dd275c"),
                R.drawable.ic_point_online_run_20_tr
            ),
        )
        // Returns null for off-palette colors, exactly as the non-Turkish table does.
        return resourcesIds.find { it.menuColor ==  fontColor}?.menuIcon
    }
    /**
     * 罗盘业务 获取奔跑的icon  罗盘上未选中的marker点
     */
    private fun getCompassOnlineUnPointRunIcom(): Int? {
        // Unclicked running table, shared by all languages.
        val resourcesIds = arrayListOf(
            EditColorEntity(
                "#FF0000",
                Color.parseColor("#FF0000"),
                R.drawable.ic_unpoint_online_run_1
            ),
            EditColorEntity(
                "#FFA500",
                Color.parseColor("#FFA500"),
                R.drawable.ic_unpoint_online_run_2
            ),
            EditColorEntity(
                "#FFFF00",
                Color.parseColor("#FFFF00"),
                R.drawable.ic_unpoint_online_run_3
            ),
            EditColorEntity(
                "#00FF00",
                Color.parseColor("#00FF00"),
                R.drawable.ic_unpoint_online_run_4
            ),
            EditColorEntity(
                "#00FFFF",
                Color.parseColor("#00FFFF"),
                R.drawable.ic_unpoint_online_run_5
            ),
            EditColorEntity(
                "#0000FF",
                Color.parseColor("#0000FF"),
                R.drawable.ic_unpoint_online_run_6
            ),
            EditColorEntity(
                "#A020F0",
                Color.parseColor("#A020F0"),
                R.drawable.ic_unpoint_online_run_7
            ),
            EditColorEntity(
                "#FF00FF",
                Color.parseColor("#FF00FF"),
                R.drawable.ic_unpoint_online_run_8
            ),
            EditColorEntity(
                "#80721e",
                Color.parseColor("#80721e"),
                R.drawable.ic_unpoint_online_run_9
            ),
            EditColorEntity(
                "#088273",
                Color.parseColor("#088273"),
                R.drawable.ic_unpoint_online_run_10
            ),
            EditColorEntity(
                "#FFDAB9",
                Color.parseColor("#FFDAB9"),
                R.drawable.ic_unpoint_online_run_11
            ),
            EditColorEntity(
                "#5d1350",
                Color.parseColor("#5d1350"),
                R.drawable.ic_unpoint_online_run_12
            ),
            EditColorEntity(
                "#63B8FF",
                Color.parseColor("#63B8FF"),
                R.drawable.ic_unpoint_online_run_13
            ),
            EditColorEntity(
                "#A52A2A",
                Color.parseColor("#A52A2A"),
                R.drawable.ic_unpoint_online_run_14
            ),
            EditColorEntity(
                "#DB7093",
                Color.parseColor("#DB7093"),
                R.drawable.ic_unpoint_online_run_15
            ),
            EditColorEntity(
                "#7dcfb3",
                Color.parseColor("#7dcfb3"),
                R.drawable.ic_unpoint_online_run_16
            ),
            EditColorEntity(
                "#483D8B",
                Color.parseColor("#483D8B"),
                R.drawable.ic_unpoint_online_run_17
            ),
            EditColorEntity(
                "#4682B4",
                Color.parseColor("#4682B4"),
                R.drawable.ic_unpoint_online_run_18
            ),
            EditColorEntity(
                "#c3d26a",
                Color.parseColor("#c3d26a"),
                R.drawable.ic_unpoint_online_run_19
            ),
            EditColorEntity(
                "#dd275c",
                Color.parseColor("#dd275c"),
                R.drawable.ic_unpoint_online_run_20
            ),
        )
        // Returns null when no entry's menuColor equals fontColor.
        return resourcesIds.find { it.menuColor ==  fontColor}?.menuIcon
    }
    /**
     * 罗盘业务 获取奔跑的icon
     */
    fun getCompassOnlineRunIcom(): Int? {
        // Clicked running markers pick the Turkish or default table; unclicked markers use one
        // table for all languages. Neither isOnline() nor speed is checked here, so the caller
        // decides when the running state applies.
        return if (isOnclick){
            // The language is compared against "tr" on each call.
            if ("tr" == Locale.getDefault().language){
                // Turkish clicked running table.
                getCompassPointOnlineRunTrIcom()
            }else{
                // Default clicked running table, used for every language other than "tr".
                getCompassPointOnlineRunIcom()
            }
        } else{
            // Unclicked running table, the same for every language.
            getCompassOnlineUnPointRunIcom()
        }
    }

    /**
     * 获取P型marker点
     */
    fun getMarkerPIcom(): Int {
        // P-style marker table that pairs the palette, in the shared order, with marker_p1 through
        // marker_p20.
        val resourcesIds = arrayListOf(
            EditColorEntity(
                "#FF0000",
                Color.parseColor("#FF0000"),
                R.mipmap.marker_p1
            ),
            EditColorEntity(
                "#FFA500",
                Color.parseColor("#FFA500"),
                R.mipmap.marker_p2
            ),
            EditColorEntity(
                "#FFFF00",
                Color.parseColor("#FFFF00"),
                R.mipmap.marker_p3
            ),
            EditColorEntity(
                "#00FF00",
                Color.parseColor("#00FF00"),
                R.mipmap.marker_p4
            ),
            EditColorEntity(
                "#00FFFF",
                Color.parseColor("#00FFFF"),
                R.mipmap.marker_p5
            ),
            EditColorEntity(
                "#0000FF",
                Color.parseColor("#0000FF"),
                R.mipmap.marker_p6
            ),
            EditColorEntity(
                "#A020F0",
                Color.parseColor("#A020F0"),
                R.mipmap.marker_p7
            ),
            EditColorEntity(
                "#FF00FF",
                Color.parseColor("#FF00FF"),
                R.mipmap.marker_p8
            ),
            EditColorEntity(
                "#80721e",
                Color.parseColor("#80721e"),
                R.mipmap.marker_p9
            ),
            EditColorEntity(
                "#088273",
                Color.parseColor("#088273"),
                R.mipmap.marker_p10
            ),
            EditColorEntity(
                "#FFDAB9",
                Color.parseColor("#FFDAB9"),
                R.mipmap.marker_p11
            ),
            EditColorEntity(
                "#5d1350",
                Color.parseColor("#5d1350"),
                R.mipmap.marker_p12
            ),
            EditColorEntity(
                "#63B8FF",
                Color.parseColor("#63B8FF"),
                R.mipmap.marker_p13
            ),
            EditColorEntity(
                "#A52A2A",
                Color.parseColor("#A52A2A"),
                R.mipmap.marker_p14
            ),
            EditColorEntity(
                "#DB7093",
                Color.parseColor("#DB7093"),
                R.mipmap.marker_p15
            ),
            EditColorEntity(
                "#7dcfb3",
                Color.parseColor("#7dcfb3"),
                R.mipmap.marker_p16
            ),
            EditColorEntity(
                "#483D8B",
                Color.parseColor("#483D8B"),
                R.mipmap.marker_p17
            ),
            EditColorEntity(
                "#4682B4",
                Color.parseColor("#4682B4"),
                R.mipmap.marker_p18
            ),
            EditColorEntity(
                "#c3d26a",
                Color.parseColor("#c3d26a"),
                R.mipmap.marker_p19
            ),
            EditColorEntity(
                "#dd275c",
                Color.parseColor("#dd275c"),
                R.mipmap.marker_p20
            ),
        )
        // Unlike the compass lookups, this one never returns null: an off-palette fontColor falls
        // back to marker_p1, the icon of the first palette entry.
        return resourcesIds.find { it.menuColor ==  fontColor}?.menuIcon ?: R.mipmap.marker_p1
    }

    /**
     * 任务模块 获取轨迹icon
     */
    fun getTrajectoryIcom(): Int {
        // Trajectory icon table. The first palette color maps to the unsuffixed ic_trajectory, and
        // the rest map to ic_trajectory_2 through ic_trajectory_20.
        val resourcesIds = arrayListOf(
            EditColorEntity(
                "#FF0000",
                Color.parseColor("#FF0000"),
                R.drawable.ic_trajectory
            ),
            EditColorEntity(
                "#FFA500",
                Color.parseColor("#FFA500"),
                R.drawable.ic_trajectory_2
            ),
            EditColorEntity(
                "#FFFF00",
                Color.parseColor("#FFFF00"),
                R.drawable.ic_trajectory_3
            ),
            EditColorEntity(
                "#00FF00",
                Color.parseColor("#00FF00"),
                R.drawable.ic_trajectory_4
            ),
            EditColorEntity(
                "#00FFFF",
                Color.parseColor("#00FFFF"),
                R.drawable.ic_trajectory_5
            ),
            EditColorEntity(
                "#0000FF",
                Color.parseColor("#0000FF"),
                R.drawable.ic_trajectory_6
            ),
            EditColorEntity(
                "#A020F0",
                Color.parseColor("#A020F0"),
                R.drawable.ic_trajectory_7
            ),
            EditColorEntity(
                "#FF00FF",
                Color.parseColor("#FF00FF"),
                R.drawable.ic_trajectory_8
            ),
            EditColorEntity(
                "#80721e",
                Color.parseColor("#80721e"),
                R.drawable.ic_trajectory_9
            ),
            EditColorEntity(
                "#088273",
                Color.parseColor("#088273"),
                R.drawable.ic_trajectory_10
            ),
            EditColorEntity(
                "#FFDAB9",
                Color.parseColor("#FFDAB9"),
                R.drawable.ic_trajectory_11
            ),
            EditColorEntity(
                "#5d1350",
                Color.parseColor("#5d1350"),
                R.drawable.ic_trajectory_12
            ),
            EditColorEntity(
                "#63B8FF",
                Color.parseColor("#63B8FF"),
                R.drawable.ic_trajectory_13
            ),
            EditColorEntity(
                "#A52A2A",
                Color.parseColor("#A52A2A"),
                R.drawable.ic_trajectory_14
            ),
            EditColorEntity(
                "#DB7093",
                Color.parseColor("#DB7093"),
                R.drawable.ic_trajectory_15
            ),
            EditColorEntity(
                "#7dcfb3",
                Color.parseColor("#7dcfb3"),
                R.drawable.ic_trajectory_16
            ),
            EditColorEntity(
                "#483D8B",
                Color.parseColor("#483D8B"),
                R.drawable.ic_trajectory_17
            ),
            EditColorEntity(
                "#4682B4",
                Color.parseColor("#4682B4"),
                R.drawable.ic_trajectory_18
            ),
            EditColorEntity(
                "#c3d26a",
                Color.parseColor("#c3d26a"),
                R.drawable.ic_trajectory_19
            ),
            EditColorEntity(
                "#dd275c",
                Color.parseColor("#dd275c"),
                R.drawable.ic_trajectory_20
            ),
        )
        // Falls back to ic_trajectory, the first entry's icon, so a fontColor outside the palette
        // still gets an icon.
        return resourcesIds.find { it.menuColor ==  fontColor}?.menuIcon ?: R.drawable.ic_trajectory
    }

    /**
     * 任务模块 获取坐下的icon
     */
    fun getSitIcom(): Int {
        // Sit icon table, used by getResIcons when an online device reports senor 0. It pairs the
        // palette with ic_sit_1 through ic_sit_20.
        val resourcesIds = arrayListOf(
            EditColorEntity(
                "#FF0000",
                Color.parseColor("#FF0000"),
                R.mipmap.ic_sit_1
            ),
            EditColorEntity(
                "#FFA500",
                Color.parseColor("#FFA500"),
                R.mipmap.ic_sit_2
            ),
            EditColorEntity(
                "#FFFF00",
                Color.parseColor("#FFFF00"),
                R.mipmap.ic_sit_3
            ),
            EditColorEntity(
                "#00FF00",
                Color.parseColor("#00FF00"),
                R.mipmap.ic_sit_4
            ),
            EditColorEntity(
                "#00FFFF",
                Color.parseColor("#00FFFF"),
                R.mipmap.ic_sit_5
            ),
            EditColorEntity(
                "#0000FF",
                Color.parseColor("#0000FF"),
                R.mipmap.ic_sit_6
            ),
            EditColorEntity(
                "#A020F0",
                Color.parseColor("#A020F0"),
                R.mipmap.ic_sit_7
            ),
            EditColorEntity(
                "#FF00FF",
                Color.parseColor("#FF00FF"),
                R.mipmap.ic_sit_8
            ),
            EditColorEntity(
                "#80721e",
                Color.parseColor("#80721e"),
                R.mipmap.ic_sit_9
            ),
            EditColorEntity(
                "#088273",
                Color.parseColor("#088273"),
                R.mipmap.ic_sit_10
            ),
            EditColorEntity(
                "#FFDAB9",
                Color.parseColor("#FFDAB9"),
                R.mipmap.ic_sit_11
            ),
            EditColorEntity(
                "#5d1350",
                Color.parseColor("#5d1350"),
                R.mipmap.ic_sit_12
            ),
            EditColorEntity(
                "#63B8FF",
                Color.parseColor("#63B8FF"),
                R.mipmap.ic_sit_13
            ),
            EditColorEntity(
                "#A52A2A",
                Color.parseColor("#A52A2A"),
                R.mipmap.ic_sit_14
            ),
            EditColorEntity(
                "#DB7093",
                Color.parseColor("#DB7093"),
                R.mipmap.ic_sit_15
            ),
            EditColorEntity(
                "#7dcfb3",
                Color.parseColor("#7dcfb3"),
                R.mipmap.ic_sit_16
            ),
            EditColorEntity(
                "#483D8B",
                Color.parseColor("#483D8B"),
                R.mipmap.ic_sit_17
            ),
            EditColorEntity(
                "#4682B4",
                Color.parseColor("#4682B4"),
                R.mipmap.ic_sit_18
            ),
            EditColorEntity(
                "#c3d26a",
                Color.parseColor("#c3d26a"),
                R.mipmap.ic_sit_19
            ),
            EditColorEntity(
                "#dd275c",
                Color.parseColor("#dd275c"),
                R.mipmap.ic_sit_20
            ),
        )
        // An off-palette fontColor gets ic_sit_1, so getResIcons never puts null into its list
        // through this path.
        return resourcesIds.find { it.menuColor ==  fontColor}?.menuIcon ?: R.mipmap.ic_sit_1
    }

    /**
     * 任务模块 获取围绕站立的icon
     */
    fun getCircleIcom(): Int {
        // Circle icon table, used by getRotateIcon when the device is online with a non-zero senor
        // and a positive speed sum.
        val resourcesIds = arrayListOf(
            EditColorEntity(
                "#FF0000",
                Color.parseColor("#FF0000"),
                R.mipmap.ic_circle_1
            ),
            EditColorEntity(
                "#FFA500",
                Color.parseColor("#FFA500"),
                R.mipmap.ic_circle_2
            ),
            EditColorEntity(
                "#FFFF00",
                Color.parseColor("#FFFF00"),
                R.mipmap.ic_circle_3
            ),
            EditColorEntity(
                "#00FF00",
                Color.parseColor("#00FF00"),
                R.mipmap.ic_circle_4
            ),
            EditColorEntity(
                "#00FFFF",
                Color.parseColor("#00FFFF"),
                R.mipmap.ic_circle_5
            ),
            EditColorEntity(
                "#0000FF",
                Color.parseColor("#0000FF"),
                R.mipmap.ic_circle_6
            ),
            EditColorEntity(
                "#A020F0",
                Color.parseColor("#A020F0"),
                R.mipmap.ic_circle_7
            ),
            EditColorEntity(
                "#FF00FF",
                Color.parseColor("#FF00FF"),
                R.mipmap.ic_circle_8
            ),
            EditColorEntity(
                "#80721e",
                Color.parseColor("#80721e"),
                R.mipmap.ic_circle_9
            ),
            EditColorEntity(
                "#088273",
                Color.parseColor("#088273"),
                R.mipmap.ic_circle_10
            ),
            EditColorEntity(
                "#FFDAB9",
                Color.parseColor("#FFDAB9"),
                R.mipmap.ic_circle_11
            ),
            EditColorEntity(
                "#5d1350",
                Color.parseColor("#5d1350"),
                R.mipmap.ic_circle_12
            ),
            EditColorEntity(
                "#63B8FF",
                Color.parseColor("#63B8FF"),
                R.mipmap.ic_circle_13
            ),
            EditColorEntity(
                "#A52A2A",
                Color.parseColor("#A52A2A"),
                R.mipmap.ic_circle_14
            ),
            EditColorEntity(
                "#DB7093",
                Color.parseColor("#DB7093"),
                R.mipmap.ic_circle_15
            ),
            EditColorEntity(
                "#7dcfb3",
                Color.parseColor("#7dcfb3"),
                R.mipmap.ic_circle_16
            ),
            EditColorEntity(
                "#483D8B",
                Color.parseColor("#483D8B"),
                R.mipmap.ic_circle_17
            ),
            EditColorEntity(
                "#4682B4",
                Color.parseColor("#4682B4"),
                R.mipmap.ic_circle_18
            ),
            EditColorEntity(
                "#c3d26a",
                Color.parseColor("#c3d26a"),
                R.mipmap.ic_circle_19
            ),
            EditColorEntity(
                "#dd275c",
                Color.parseColor("#dd275c"),
                R.mipmap.ic_circle_20
            ),
        )
        // Falls back to ic_circle_1 when fontColor matches no entry.
        return resourcesIds.find { it.menuColor ==  fontColor}?.menuIcon ?: R.mipmap.ic_circle_1
    }

    /**
     * 任务模块 获取移动站立的icon
     */
    fun getRunIcom(): Int {
        // Run icon table that pairs the palette with ic_run_1 through ic_run_20. It reads no state
        // other than fontColor; online state and speed do not affect it.
        val resourcesIds = arrayListOf(
            EditColorEntity(
                "#FF0000",
                Color.parseColor("#FF0000"),
                R.mipmap.ic_run_1
            ),
            EditColorEntity(
                "#FFA500",
                Color.parseColor("#FFA500"),
                R.mipmap.ic_run_2
            ),
            EditColorEntity(
                "#FFFF00",
                Color.parseColor("#FFFF00"),
                R.mipmap.ic_run_3
            ),
            EditColorEntity(
                "#00FF00",
                Color.parseColor("#00FF00"),
                R.mipmap.ic_run_4
            ),
            EditColorEntity(
                "#00FFFF",
                Color.parseColor("#00FFFF"),
                R.mipmap.ic_run_5
            ),
            EditColorEntity(
                "#0000FF",
                Color.parseColor("#0000FF"),
                R.mipmap.ic_run_6
            ),
            EditColorEntity(
                "#A020F0",
                Color.parseColor("#A020F0"),
                R.mipmap.ic_run_7
            ),
            EditColorEntity(
                "#FF00FF",
                Color.parseColor("#FF00FF"),
                R.mipmap.ic_run_8
            ),
            EditColorEntity(
                "#80721e",
                Color.parseColor("#80721e"),
                R.mipmap.ic_run_9
            ),
            EditColorEntity(
                "#088273",
                Color.parseColor("#088273"),
                R.mipmap.ic_run_10
            ),
            EditColorEntity(
                "#FFDAB9",
                Color.parseColor("#FFDAB9"),
                R.mipmap.ic_run_11
            ),
            EditColorEntity(
                "#5d1350",
                Color.parseColor("#5d1350"),
                R.mipmap.ic_run_12
            ),
            EditColorEntity(
                "#63B8FF",
                Color.parseColor("#63B8FF"),
                R.mipmap.ic_run_13
            ),
            EditColorEntity(
                "#A52A2A",
                Color.parseColor("#A52A2A"),
                R.mipmap.ic_run_14
            ),
            EditColorEntity(
                "#DB7093",
                Color.parseColor("#DB7093"),
                R.mipmap.ic_run_15
            ),
            EditColorEntity(
                "#7dcfb3",
                Color.parseColor("#7dcfb3"),
                R.mipmap.ic_run_16
            ),
            EditColorEntity(
                "#483D8B",
                Color.parseColor("#483D8B"),
                R.mipmap.ic_run_17
            ),
            EditColorEntity(
                "#4682B4",
                Color.parseColor("#4682B4"),
                R.mipmap.ic_run_18
            ),
            EditColorEntity(
                "#c3d26a",
                Color.parseColor("#c3d26a"),
                R.mipmap.ic_run_19
            ),
            EditColorEntity(
                "#dd275c",
                Color.parseColor("#dd275c"),
                R.mipmap.ic_run_20
            ),
        )
        // Falls back to ic_run_1 for off-palette colors, so the result is never null.
        return resourcesIds.find { it.menuColor ==  fontColor}?.menuIcon ?: R.mipmap.ic_run_1
    }

    /**
     * 任务模块 获取卡片背景
     */
    private fun getBackGroundIcom(): Int {
        // Card background table used by getBackgroundDrawable and getBackgroundResource when a
        // device is clicked and onLineSensitive is true. It pairs the palette with
        // shape_radius_stroke_bg_1 through shape_radius_stroke_bg_20.
        val resourcesIds = arrayListOf(
            EditColorEntity(
                "#FF0000",
                Color.parseColor("#FF0000"),
                R.drawable.shape_radius_stroke_bg_1
            ),
            EditColorEntity(
                "#FFA500",
                Color.parseColor("#FFA500"),
                R.drawable.shape_radius_stroke_bg_2
            ),
            EditColorEntity(
                "#FFFF00",
                Color.parseColor("#FFFF00"),
                R.drawable.shape_radius_stroke_bg_3
            ),
            EditColorEntity(
                "#00FF00",
                Color.parseColor("#00FF00"),
                R.drawable.shape_radius_stroke_bg_4
            ),
            EditColorEntity(
                "#00FFFF",
                Color.parseColor("#00FFFF"),
                R.drawable.shape_radius_stroke_bg_5
            ),
            EditColorEntity(
                "#0000FF",
                Color.parseColor("#0000FF"),
                R.drawable.shape_radius_stroke_bg_6
            ),
            EditColorEntity(
                "#A020F0",
                Color.parseColor("#A020F0"),
                R.drawable.shape_radius_stroke_bg_7
            ),
            EditColorEntity(
                "#FF00FF",
                Color.parseColor("#FF00FF"),
                R.drawable.shape_radius_stroke_bg_8
            ),
            EditColorEntity(
                "#80721e",
                Color.parseColor("#80721e"),
                R.drawable.shape_radius_stroke_bg_9
            ),
            EditColorEntity(
                "#088273",
                Color.parseColor("#088273"),
                R.drawable.shape_radius_stroke_bg_10
            ),
            EditColorEntity(
                "#FFDAB9",
                Color.parseColor("#FFDAB9"),
                R.drawable.shape_radius_stroke_bg_11
            ),
            EditColorEntity(
                "#5d1350",
                Color.parseColor("#5d1350"),
                R.drawable.shape_radius_stroke_bg_12
            ),
            EditColorEntity(
                "#63B8FF",
                Color.parseColor("#63B8FF"),
                R.drawable.shape_radius_stroke_bg_13
            ),
            EditColorEntity(
                "#A52A2A",
                Color.parseColor("#A52A2A"),
                R.drawable.shape_radius_stroke_bg_14
            ),
            EditColorEntity(
                "#DB7093",
                Color.parseColor("#DB7093"),
                R.drawable.shape_radius_stroke_bg_15
            ),
            EditColorEntity(
                "#7dcfb3",
                Color.parseColor("#7dcfb3"),
                R.drawable.shape_radius_stroke_bg_16
            ),
            EditColorEntity(
                "#483D8B",
                Color.parseColor("#483D8B"),
                R.drawable.shape_radius_stroke_bg_17
            ),
            EditColorEntity(
                "#4682B4",
                Color.parseColor("#4682B4"),
                R.drawable.shape_radius_stroke_bg_18
            ),
            EditColorEntity(
                "#c3d26a",
                Color.parseColor("#c3d26a"),
                R.drawable.shape_radius_stroke_bg_19
            ),
            EditColorEntity(
                "#dd275c",
                Color.parseColor("#dd275c"),
                R.drawable.shape_radius_stroke_bg_20
            ),
        )
        // Falls back to shape_radius_stroke_bg_1, so the clicked background always has an id to
        // load.
        return resourcesIds.find { it.menuColor ==  fontColor}?.menuIcon ?: R.drawable.shape_radius_stroke_bg_1
    }

    /**
     * 任务模块 获取卡片边框
     */
    private fun getBackGroundLineIcom(): Int {
        // Card border table used by getBackgroundColor for clicked devices. It pairs the palette
        // with shape_line_stroke_1 through shape_line_stroke_20.
        val resourcesIds = arrayListOf(
            EditColorEntity(
                "#FF0000",
                Color.parseColor("#FF0000"),
                R.drawable.shape_line_stroke_1
            ),
            EditColorEntity(
                "#FFA500",
                Color.parseColor("#FFA500"),
                R.drawable.shape_line_stroke_2
            ),
            EditColorEntity(
                "#FFFF00",
                Color.parseColor("#FFFF00"),
                R.drawable.shape_line_stroke_3
            ),
            EditColorEntity(
                "#00FF00",
                Color.parseColor("#00FF00"),
                R.drawable.shape_line_stroke_4
            ),
            EditColorEntity(
                "#00FFFF",
                Color.parseColor("#00FFFF"),
                R.drawable.shape_line_stroke_5
            ),
            EditColorEntity(
                "#0000FF",
                Color.parseColor("#0000FF"),
                R.drawable.shape_line_stroke_6
            ),
            EditColorEntity(
                "#A020F0",
                Color.parseColor("#A020F0"),
                R.drawable.shape_line_stroke_7
            ),
            EditColorEntity(
                "#FF00FF",
                Color.parseColor("#FF00FF"),
                R.drawable.shape_line_stroke_8
            ),
            EditColorEntity(
                "#80721e",
                Color.parseColor("#80721e"),
                R.drawable.shape_line_stroke_9
            ),
            EditColorEntity(
                "#088273",
                Color.parseColor("#088273"),
                R.drawable.shape_line_stroke_10
            ),
            EditColorEntity(
                "#FFDAB9",
                Color.parseColor("#FFDAB9"),
                R.drawable.shape_line_stroke_11
            ),
            EditColorEntity(
                "#5d1350",
                Color.parseColor("#5d1350"),
                R.drawable.shape_line_stroke_12
            ),
            EditColorEntity(
                "#63B8FF",
                Color.parseColor("#63B8FF"),
                R.drawable.shape_line_stroke_13
            ),
            EditColorEntity(
                "#A52A2A",
                Color.parseColor("#A52A2A"),
                R.drawable.shape_line_stroke_14
            ),
            EditColorEntity(
                "#DB7093",
                Color.parseColor("#DB7093"),
                R.drawable.shape_line_stroke_15
            ),
            EditColorEntity(
                "#7dcfb3",
                Color.parseColor("#7dcfb3"),
                R.drawable.shape_line_stroke_16
            ),
            EditColorEntity(
                "#483D8B",
                Color.parseColor("#483D8B"),
                R.drawable.shape_line_stroke_17
            ),
            EditColorEntity(
                "#4682B4",
                Color.parseColor("#4682B4"),
                R.drawable.shape_line_stroke_18
            ),
            EditColorEntity(
                "#c3d26a",
                Color.parseColor("#c3d26a"),
                R.drawable.shape_line_stroke_19
            ),
            EditColorEntity(
                "#dd275c",
                Color.parseColor("#dd275c"),
                R.drawable.shape_line_stroke_20
            ),
        )
        // Falls back to shape_line_stroke_1 when fontColor is outside the palette.
        return resourcesIds.find { it.menuColor ==  fontColor}?.menuIcon ?: R.drawable.shape_line_stroke_1
    }

    /**
     * 任务模块 获取卡片背景
     */
    fun getBackgroundDrawable(item: BigDevice, onLineSensitive: Boolean = false): Drawable? {

        // The order of checks matters. A clicked device with onLineSensitive true gets its palette
        // background even when offline, because the offline test comes second. With
        // onLineSensitive false, both special cases are skipped and only groupId decides.
        return if (isOnClick() && onLineSensitive) {
            // Loads the color-matched drawable through App.instance.getDrawable. getBackGroundIcom
            // always supplies an id.
            App.instance.getDrawable(getBackGroundIcom())
        } else if (onLineSensitive && !isOnline()) {
            // An unclicked offline device in an online-sensitive list gets the gray card.
            App.instance.getDrawable(R.drawable.shape_radius_stroke_gray)!!
        } else {
            // groupId 1 shares the gray card used for offline devices, 2 to 5 each have their own
            // card, and 0 or any other value gets group_0. For example, groupId 3, online and not
            // clicked, gives shape_radius_stroke_group_3.
            when (groupId) {
                // Group 1 is drawn gray, the same as an offline device, so the two cannot be told
                // apart by background.
                1L -> {
                    App.instance.getDrawable(R.drawable.shape_radius_stroke_gray)
                }
                2L -> {
                    App.instance.getDrawable(R.drawable.shape_radius_stroke_group_2)
                }
                3L -> {
                    App.instance.getDrawable(R.drawable.shape_radius_stroke_group_3)
                }
                4L -> {
                    App.instance.getDrawable(R.drawable.shape_radius_stroke_group_4)
                }
                5L -> {
                    App.instance.getDrawable(R.drawable.shape_radius_stroke_group_5)
                }
                else -> {
                    // Every groupId outside 1 to 5, including the default 0 and any negative
                    // value, uses group_0.
                    App.instance.getDrawable(R.drawable.shape_radius_stroke_group_0)
                }
            }

        }
    }
    /**
     * 任务模块 获取卡片背景
     */
    fun getBackgroundResource(item: BigDevice, onLineSensitive: Boolean = false): Int? {

        // Mirrors getBackgroundDrawable branch for branch but returns the id instead of loading
        // it. The two methods must be changed together, or list cards built through different
        // paths will disagree.
        return if (isOnClick() && onLineSensitive) {
            // The color-matched id, which is never null because of the shape_radius_stroke_bg_1
            // fallback.
            getBackGroundIcom()
        } else if (onLineSensitive && !isOnline()) {
            // Offline in an online-sensitive list gives the gray id, matching
            // getBackgroundDrawable.
            R.drawable.shape_radius_stroke_gray
        } else {
            // Same groupId mapping as getBackgroundDrawable: 1 is gray, 2 to 5 map to their group
            // ids, and anything else maps to group_0.
            when (groupId) {
                1L -> {
                    // Group 1 uses the same gray id as an offline device.
                    R.drawable.shape_radius_stroke_gray
                }
                2L -> {
                    R.drawable.shape_radius_stroke_group_2
                }
                3L -> {
                    R.drawable.shape_radius_stroke_group_3
                }
                4L -> {
                    R.drawable.shape_radius_stroke_group_4
                }
                5L -> {
                    R.drawable.shape_radius_stroke_group_5
                }
                else -> {
                    // Fallback id for groupId 0 and every other unlisted value.
                    R.drawable.shape_radius_stroke_group_0
                }
            }

        }
    }

    /**
     * 获取卡片边框
     */
    fun getBackgroundColor(onLineSensitive: Boolean = false): Drawable? {
        // Card border: the palette-colored stroke only when the device is clicked and
        // onLineSensitive is true, otherwise the grey stroke. Online state is not consulted, so a
        // clicked offline device still gets its colored border.
        return if (isOnClick() && onLineSensitive) {
            // getBackGroundLineIcom falls back to shape_line_stroke_1, so a drawable id is always
            // available.
            App.instance.getDrawable(getBackGroundLineIcom())
        } else {
            // Used for every unclicked device, and for every device when onLineSensitive is false.
            App.instance.getDrawable(R.drawable.shape_line_stroke_grey)
        }
    }

    // A second card background with a different mapping. Clicked with onLineSensitive gives gray,
    // offline with onLineSensitive gives group_1, and groupId 1 or any unknown group also gives
    // group_1. For example, groupId 7 while online gives group_1 here but group_0 in
    // getBackgroundDrawable.
    fun getBackgroundDrawable2(onLineSensitive: Boolean = false): Drawable? {
        // Here a clicked device turns gray, the reverse of getBackgroundDrawable, where a click
        // brings in the palette color.
        return if (isOnClick() && onLineSensitive) {
            App.instance.getDrawable(R.drawable.shape_radius_stroke_gray)!!
        } else if (onLineSensitive && !isOnline()) {
            // Offline devices share group_1 with group 1 and unknown groups.
            App.instance.getDrawable(R.drawable.shape_radius_stroke_group_1)!!
        } else {
            // Only groups 2 to 5 get distinct backgrounds in this variant.
            when (groupId) {
                1L -> {
                    App.instance.getDrawable(R.drawable.shape_radius_stroke_group_1)
                }
                2L -> {
                    App.instance.getDrawable(R.drawable.shape_radius_stroke_group_2)
                }
                3L -> {
                    App.instance.getDrawable(R.drawable.shape_radius_stroke_group_3)
                }
                4L -> {
                    App.instance.getDrawable(R.drawable.shape_radius_stroke_group_4)
                }
                5L -> {
                    App.instance.getDrawable(R.drawable.shape_radius_stroke_group_5)
                }
                else -> {
                    // Unknown groups, including 0, reuse group_1 rather than group_0.
                    App.instance.getDrawable(R.drawable.shape_radius_stroke_group_1)
                }
            }

        }
    }

    // Circle background for the avatar. There is no click check. An offline device with
    // onLineSensitive gets the gray circle; otherwise groupId 1 to 5 picks shape_circle_stroke_1
    // to _5, and every other group reuses _1.
    fun getHeadBackgroundDrawable(onLineSensitive: Boolean = false): Drawable? {
        // Both conditions are needed for gray; with onLineSensitive false, an offline device keeps
        // its group circle.
        return if (onLineSensitive && !isOnline()) {
            App.instance.getDrawable(R.drawable.shape_circle_stroke_gray)!!
        } else {
            // groupId 4, for example, gives shape_circle_stroke_4, and groupId 0 gives
            // shape_circle_stroke_1.
            when (groupId) {
                1L -> {
                    App.instance.getDrawable(R.drawable.shape_circle_stroke_1)
                }
                2L -> {
                    App.instance.getDrawable(R.drawable.shape_circle_stroke_2)
                }
                3L -> {
                    App.instance.getDrawable(R.drawable.shape_circle_stroke_3)
                }
                4L -> {
                    App.instance.getDrawable(R.drawable.shape_circle_stroke_4)
                }
                5L -> {
                    App.instance.getDrawable(R.drawable.shape_circle_stroke_5)
                }
                else -> {
                    // Unlisted groups share the group 1 circle.
                    App.instance.getDrawable(R.drawable.shape_circle_stroke_1)
                }
            }

        }
    }

    /**
     * 获取主题色
     */
    fun getThemeColor(onLineSensitive: Boolean = false): Int {
        // With onLineSensitive, an offline device's theme color is Color.DKGRAY. Otherwise
        // fontColor is returned as stored, even if it is outside the palette.
        return if (onLineSensitive && !isOnline()) {
            Color.DKGRAY
        } else {
            // The raw fontColor, without the sound-based swap that getJPosition applies.
            fontColor
        }
    }

    // Replaces the data-class equality so that only imei counts. Two snapshots of the same device
    // with different positions, colors or flags compare equal, which lets a collection find or
    // replace a device by imei.
    override fun equals(other: Any?): Boolean {
        val item = other as BigDevice
        return item.imei == imei
    }

    override fun hashCode(): Int {
        // The hash is derived from imei alone, matching equals, so equal devices share a hash. For
        // example, any two instances with imei 123 hash alike, whatever their other fields hold.
        return imei.hashCode()
    }

}
