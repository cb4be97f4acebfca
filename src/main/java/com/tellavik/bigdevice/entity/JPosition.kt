/*
 * Holds a map point (latitude and longitude) plus optional device data such as imei, altitude,
 * speed, angel and marker colour, and is Serializable. The secondary constructors first build a
 * zero point through the primary one, then assign fields. Only the constructor with a convert
 * flag, and the LatLng and Location ones that delegate to it, can pass coordinates through
 * JMapCoord.wgs2GCJ. The Wgs2GCJ output methods decide on conversion from the stored "OSM" value
 * rather than from isNeedCoord.
 */
package com.tellavik.bigdevice.entity

import android.graphics.Color
import android.location.Location
import com.amap.api.maps.model.LatLng
import com.tellavik.bigdevice.map.utils.JMapCoord
import com.tellavik.common.ktx.getIntBySp
import java.io.Serializable
import org.osmdroid.util.GeoPoint

data class JPosition constructor(
    var id: Long = 0,
    var lat: Double = 0.0,
    var lng: Double = 0.0,

    var title: String? = null,
    var isNeedCoord: Boolean = false,//是否需要转换坐标系

    //------ ext
    var imei: Long = 0,
    var altitude: Double = 0.0,//海拔
    var accuracy: Float = 0f,//精度
    var angel: Float = 0f,
    var fontColor: Int = 0,
    var speed: Float = 0f,//速度
    var updateTime: Long = 0,//最后更新时间

    var sourceType: String? = null,//数据来源

    ) : Serializable {
    /**
     * isNeedCoord must be assigned before lat and lng, because convertCoord reads the field, not a
     * parameter. When it is true, the given pair is replaced by the result of JMapCoord.wgs2GCJ;
     * otherwise it is stored as given. fontColor defaults to "#FF0000", so getColorStr returns
     * "#FF0000" unless another colour is passed.
     */
    constructor(
        lat: Double, lng: Double,
        title: String? = null, isNeedCoord: Boolean = false, sourceType: String? = null, updateTime: Long = 0,
        angel: Float = 0f, fontColor: Int = Color.parseColor("#FF0000"),
    ) : this(0, 0.0, 0.0) {
        this.title = title
        this.isNeedCoord = isNeedCoord
        this.lat = convertCoord(lat, lng)[0]
        this.lng = convertCoord(lat, lng)[1]
        this.sourceType = sourceType
        this.updateTime = updateTime
        this.angel = angel
        this.fontColor = fontColor
    }

    /**
     * Stores the pair as given, with no conversion, and leaves fontColor at 0, for which
     * getColorStr returns null.
     */
    constructor(
        lat: Double, lng: Double,
        title: String? = null
    ) : this(0, 0.0, 0.0) {
        this.title = title
        this.lat = lat
        this.lng = lng
    }

    /**
     * Also records imei, sourceType and updateTime; the coordinates are never converted here.
     */
    constructor(
        lat: Double,
        lng: Double,
        title: String? = null,
        imei: Long,
        sourceType: String? = null,
        updateTime: Long = 0
    ) : this(0, 0.0, 0.0) {
        this.imei = imei
        this.title = title
        this.lat = lat
        this.lng = lng
        this.sourceType = sourceType
        this.updateTime = updateTime
    }

    /**
     * Passes four positional arguments, so it reaches the convertible constructor and converts
     * only when isNeedCoord is true.
     */
    constructor(
        latLng: LatLng,
        title: String? = null,
        isNeedCoord: Boolean = false
    ) : this(latLng.latitude, latLng.longitude, title, isNeedCoord)

    constructor(
        location: Location,
        title: String? = null,
        isNeedCoord: Boolean = false
    ) : this(location.latitude, location.longitude, title, isNeedCoord)

    /**
     * Copies only the coordinates; title, imei, colour and every other field keep their current
     * values.
     */
    fun setJPosition(jPosition: JPosition) {
        this.lat = jPosition.lat
        this.lng = jPosition.lng
    }

    fun toALatLng(): LatLng {
        return LatLng(this.lat, this.lng)
    }

    fun toALatLngWgs2GCJ(): LatLng {
        // When the stored "OSM" value equals 3, the point is returned unchanged; any other value
        // routes it through JMapCoord.wgs2GCJ, whatever isNeedCoord says.
        return if (getIntBySp("OSM") != 3) {//非osm
            var temp = JMapCoord.wgs2GCJ(this.lat, this.lng)
            LatLng(temp[0], temp[1])
        } else {//osm
            LatLng(this.lat, this.lng)
        }
    }

    fun toGeoPoint(): GeoPoint {
        return GeoPoint(this.lat, this.lng)
    }

    fun toGeoPointWgs2GCJ(): GeoPoint {
        // Follows the same rule as toALatLngWgs2GCJ but builds a GeoPoint.
        return if (getIntBySp("OSM") != 3) {//非osm
            var temp = JMapCoord.wgs2GCJ(this.lat, this.lng)
            GeoPoint(temp[0], temp[1])
        } else {//osm
            GeoPoint(this.lat, this.lng)
        }
    }

    /**
     * A real point at exactly 0,0 also counts as empty.
     */
    fun isEmpty(): Boolean {
        return this.lat == 0.0 && this.lng == 0.0
    }

    private fun convertCoord(lat: Double, lng: Double): DoubleArray {
        return if (isNeedCoord) {
            JMapCoord.wgs2GCJ(lat, lng)
        } else {
            doubleArrayOf(lat, lng)
        }
    }

    fun getColorStr(): String? {
        val mainColorEntityList = arrayListOf(
            MainColorEntity("#FF0000", Color.parseColor("#FF0000")),
            MainColorEntity("#FFA500", Color.parseColor("#FFA500")),
            MainColorEntity("#FFFF00", Color.parseColor("#FFFF00")),
            MainColorEntity("#00FF00", Color.parseColor("#00FF00")),
            MainColorEntity("#00FFFF", Color.parseColor("#00FFFF")),
            MainColorEntity("#0000FF", Color.parseColor("#0000FF")),
            MainColorEntity("#A020F0", Color.parseColor("#A020F0")),
            MainColorEntity("#FF00FF", Color.parseColor("#FF00FF")),
            MainColorEntity("#80721e", Color.parseColor("#80721e")),
            MainColorEntity("#088273", Color.parseColor("#088273")),
            MainColorEntity("#FFDAB9", Color.parseColor("#FFDAB9")),
            MainColorEntity("#5d1350", Color.parseColor("#5d1350")),
            MainColorEntity("#63B8FF", Color.parseColor("#63B8FF")),
            MainColorEntity("#A52A2A", Color.parseColor("#A52A2A")),
            MainColorEntity("#DB7093", Color.parseColor("#DB7093")),
            MainColorEntity("#7dcfb3", Color.parseColor("#7dcfb3")),
            MainColorEntity("#483D8B", Color.parseColor("#483D8B")),
            MainColorEntity("#4682B4", Color.parseColor("#4682B4")),
            MainColorEntity("#c3d26a", Color.parseColor("#c3d26a")),
            MainColorEntity("#dd275c", Color.parseColor("#dd275c"))
        )
        // Returns the hex text of the listed colour equal to fontColor, or null for any unlisted
        // value such as 0.
        return mainColorEntityList.find { it.menuColor == this.fontColor }?.menuName
    }
}
