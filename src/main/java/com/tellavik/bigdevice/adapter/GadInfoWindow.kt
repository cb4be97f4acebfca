/*
 * Builds the contents of AMap info windows for BigDevice markers, choosing which rows, buttons and
 * texts appear from the device's markerType, the locale, its online state and how many digits its
 * timestamps have. One binding is inflated when the adapter is created and handed back for every
 * marker, so each call has to set every view's visibility and text again or the previous marker's
 * state stays on screen. Click listeners are rebound on each call and pass delete and trajectory
 * actions to MainMapActivity when the context is one; getDistance and setIsShowTrajectoryIcon are
 * helpers used only here.
 */
package com.tellavik.bigdevice.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.amap.api.maps.AMap
import com.amap.api.maps.model.Marker
import com.google.gson.Gson
import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.activity.MainMapActivity
import com.tellavik.bigdevice.const_.Const
import com.tellavik.bigdevice.databinding.InfowindowBinding
import com.tellavik.bigdevice.entity.BigDevice
import com.tellavik.bigdevice.ktx.removeFromBox
import com.tellavik.bigdevice.map.location.JLocationManager
import com.tellavik.bigdevice.map.utils.JMapMath
import com.tellavik.bigdevice.utils.formatMetersToMiles
import com.tellavik.bigdevice.utils.nauticalMilesToKilometers
import com.tellavik.bigdevice.utils.formatDuration
import com.tellavik.common.ktx.toDateString
import com.tellavik.common.utils.LogUtil
import java.util.Locale

class GadInfoWindow(private val context: Context) : AMap.InfoWindowAdapter {
    private val infowindowBinding = InfowindowBinding.inflate(LayoutInflater.from(context))

    /**
     * Returning null makes AMap draw its default window frame and ask getInfoContents for the view
     * inside it.
     */
    override fun getInfoWindow(marker: Marker?): View? {
        return null
    }

    override fun getInfoContents(marker: Marker?): View? {
        marker?.let {
            // The marker's attached object must be a BigDevice, or the cast throws.
            val bigDevice = it.`object` as BigDevice
            LogUtil.d("getInfoContents","getInfoContents${Gson().toJson(bigDevice)}")
            // Type 4 gets a transparent background instead of the bubble drawable.
            if(bigDevice.markerType!= 4){
                infowindowBinding.lLInfowindow.setBackgroundResource(R.drawable.infowindow_bg)
            }else{
                infowindowBinding.lLInfowindow.setBackgroundResource(android.R.color.transparent)
            }
                // In a Turkish locale, type 2 swaps the name row for tvStay, which shows the name
                // with a fixed suffix. Every other case hides tvStay and restores tvName, undoing
                // an earlier type 2 call on the shared binding.
                if("tr"== Locale.getDefault().language&&bigDevice.markerType==2){
                    if (infowindowBinding.tvStay.visibility != View.VISIBLE){
                        infowindowBinding.tvStay.visibility = View.VISIBLE
                    }
                    infowindowBinding.tvName.visibility = View.GONE
                    infowindowBinding.tvStay.text ="%s".format("${bigDevice.name}/FERMA/DURDU")
                }else{
                    infowindowBinding.tvStay.visibility = View.GONE
                    if (infowindowBinding.tvName.visibility != View.VISIBLE){
                        infowindowBinding.tvName.visibility = View.VISIBLE
                    }
                }
            // The name text is written only when the name is non-null.
            bigDevice.name?.let {
                infowindowBinding.tvName.text = context.resources.getString(R.string.name)+":${bigDevice.name}"
            }
            // Formatted before the length check so the type 0 and 3 branches can use it. The
            // 13-digit test below shows the row for a millisecond value but hides it for a
            // 10-digit one.
            val lastTime = bigDevice.lastLocationTime.toDateString("yyyy-MM-dd HH:mm:ss")
            //13位毫秒时间戳才显示
            if (bigDevice.lastLocationTime.toString().length >= 13){
                if (infowindowBinding.tvUpdateTime.visibility != View.VISIBLE){
                    infowindowBinding.tvUpdateTime.visibility = View.VISIBLE
                }
            }else{
                infowindowBinding.tvUpdateTime.visibility = View.GONE
            }
            //13位毫秒时间戳才显示
            if (bigDevice.markerType == 0 || bigDevice.markerType == 2){
                if (bigDevice.residenceStartTime.toString().length >= 13){
                    if (infowindowBinding.tvResidencetimesTime.visibility != View.VISIBLE){
                        infowindowBinding.tvResidencetimesTime.visibility = View.VISIBLE
                    }
                }else{
                    infowindowBinding.tvResidencetimesTime.visibility = View.GONE
                }
            }else{
                infowindowBinding.tvResidencetimesTime.visibility = View.GONE
            }
            // Types 1 and 2 get the delete button, 3 and 4 get the trajectory icon, and any other
            // type gets neither. Each branch sets both views because the binding is shared.
            if (bigDevice.markerType == 1||bigDevice.markerType == 2) {
                if (infowindowBinding.tvDelete.visibility != View.VISIBLE){
                    infowindowBinding.tvDelete.visibility = View.VISIBLE
                }
                infowindowBinding.ivTrajectoty.visibility = View.GONE
            } else if (bigDevice.markerType == 3 || bigDevice.markerType == 4){
                if (infowindowBinding.ivTrajectoty.visibility != View.VISIBLE){
                    infowindowBinding.ivTrajectoty.visibility = View.VISIBLE
                }
                infowindowBinding.tvDelete.visibility = View.GONE
            }else{
                infowindowBinding.ivTrajectoty.visibility = View.GONE
                infowindowBinding.tvDelete.visibility = View.GONE
            }
            // Replaced on every call so it acts on the marker and device shown now. The activity
            // cleanup runs only inside MainMapActivity, while removeFromBox runs in any context.
            infowindowBinding.tvDelete.setOnClickListener {
                marker.hideInfoWindow()
                if (context is MainMapActivity) {
                    context.removeJPolyline()
                     context.closeClickMarker()
                    context.removeJMarker(bigDevice.imei.toString())
                }
               bigDevice.removeFromBox()
                /**
                 * 狗士兵需要删除狗的停留点
                 */
                if (bigDevice.markerType == 2){
                    // For a type 2 device, this takes the first entry in Const.bigDevices whose
                    // imei equals this device's dogImei and that is also type 2, and zeroes its
                    // residence start, count and coordinates. When no entry matches, nothing
                    // changes.
                    val dog =Const.bigDevices.firstOrNull{
                        it.imei == bigDevice.dogImei && it.markerType == 2
                    }
                    dog?.let {
                        it.residenceStartTime=0
                        it.residencetimes=0
                        it.residenceLng=0.0
                        it.residenceLat=0.0
                    }
                }
            }
            // The icon is set from the stored flag before any click, so it matches the device's
            // current state.
            setIsShowTrajectoryIcon(bigDevice.isShowTrajectory)
            infowindowBinding.ivTrajectoty.setOnClickListener {
                if (context is MainMapActivity) {
                    // The flag is flipped on the BigDevice itself, so the icon set above shows the
                    // new state the next time this window opens. The activity is then told to open
                    // or close the trajectory for this imei.
                    bigDevice.isShowTrajectory=!bigDevice.isShowTrajectory
                    setIsShowTrajectoryIcon(bigDevice.isShowTrajectory)
                    context.isOpenTrajectory(bigDevice.imei,bigDevice.isShowTrajectory)
                }
            }
            //赋值
            when(bigDevice.markerType){
                0->{
                    val locale = Locale.getDefault()
                    // The en-US locale gets mph and every other locale gets km/h. This zero text
                    // is kept only while the device is offline.
                    var speedText=if(("en" == locale.language)&&("US" == locale.country)){
                        "0.0mph"
                    }else{
                        "0.0km/h"
                    }
                    // When offline, the speed row is hidden and the time is labelled as offline
                    // time. When online, both rows are forced visible, which overrides the
                    // 13-digit check above for the update time.
                    if (!bigDevice.isOnline()){
                        infowindowBinding.tvDistanceSpeed.visibility = View.GONE
                        infowindowBinding.tvUpdateTime.text = context.resources.getString(R.string.offline_time)+lastTime
                    }else{
                        if (infowindowBinding.tvDistanceSpeed.visibility != View.VISIBLE){
                            infowindowBinding.tvDistanceSpeed.visibility = View.VISIBLE
                        }
                        if (infowindowBinding.tvUpdateTime.visibility != View.VISIBLE){
                            infowindowBinding.tvUpdateTime.visibility = View.VISIBLE
                        }
                        infowindowBinding.tvUpdateTime.text = context.resources.getString(R.string.Times)+lastTime
                        // The whole and tenths parts are combined before conversion: speed 12 and
                        // speedPoint 5 give 12.5. Commas are replaced with dots so a locale that
                        // writes decimals with a comma still shows a dot.
                        val a= nauticalMilesToKilometers(bigDevice.speed+(bigDevice.speedPoint.toDouble()/10))
                        speedText = a.replace(",",".")
                    }
                    infowindowBinding.tvDistanceSpeed.text = context.resources.getString(R.string.velocitys)+speedText
                    // The stay time is the milliseconds elapsed since residenceStartTime,
                    // formatted by formatDuration.
                    val staytime=formatDuration(context,System.currentTimeMillis()-bigDevice.residenceStartTime,true)
                    infowindowBinding.tvResidencetimesTime.text = context.resources.getString(R.string.stay_time)+staytime
                }
                1-> {
                    if (infowindowBinding.tvDistanceSpeed.visibility != View.VISIBLE){
                        infowindowBinding.tvDistanceSpeed.visibility = View.VISIBLE
                    }
                    infowindowBinding.tvUpdateTime.text = context.resources.getString(R.string.Times)+bigDevice.imei.toDateString("yyyy-MM-dd HH:mm:ss")
                    // With no usable positions, getDistance returns the empty default, so only the
                    // label and colon are shown.
                    val a= getDistance(bigDevice,"")
                    infowindowBinding.tvDistanceSpeed.text = context.resources.getString(R.string.distance)+":$a"
                }
                2->{
                    infowindowBinding.tvDistanceSpeed.visibility = View.GONE
                    // In a Turkish locale, type 2 also hides update time and stay time, leaving
                    // tvStay from above. Otherwise these texts are filled in, while the speed row
                    // stays hidden.
                    if("tr"== Locale.getDefault().language){
                        infowindowBinding.tvUpdateTime.visibility = View.GONE
                        infowindowBinding.tvResidencetimesTime.visibility = View.GONE
                    }else{
                        infowindowBinding.tvUpdateTime.text = context.resources.getString(R.string.Times)+bigDevice.imei.toDateString("yyyy-MM-dd HH:mm:ss")
                        val a= nauticalMilesToKilometers(bigDevice.speed+(bigDevice.speedPoint.toDouble()/10))
                        infowindowBinding.tvDistanceSpeed.text = context.resources.getString(R.string.velocitys)+a.replace(",",".")
                        val staytime=formatDuration(context,System.currentTimeMillis()-bigDevice.residenceStartTime,true)
                        infowindowBinding.tvResidencetimesTime.text = context.resources.getString(R.string.stay_time)+staytime
                    }
                }
                3->{
                    if (infowindowBinding.tvDistanceSpeed.visibility != View.VISIBLE){
                        infowindowBinding.tvDistanceSpeed.visibility = View.VISIBLE
                    }
                    // Type 3 always shows distance. The time label switches between offline and
                    // normal wording, and the row's visibility is left to the 13-digit check.
                    if (!bigDevice.isOnline()){
                        infowindowBinding.tvUpdateTime.text = context.resources.getString(R.string.offline_time)+lastTime
                    }else{
                        infowindowBinding.tvUpdateTime.text = context.resources.getString(R.string.Times)+lastTime
                    }
                    val a= getDistance(bigDevice,"")
                    infowindowBinding.tvDistanceSpeed.text = context.resources.getString(R.string.distance)+":$a"
                }
                4->{
                    // Type 4 hides every text row, so with the transparent background the
                    // trajectory icon made visible above is the only one of these views left.
                    infowindowBinding.tvUpdateTime.visibility = View.GONE
                    infowindowBinding.tvDistanceSpeed.visibility = View.GONE
                    infowindowBinding.tvResidencetimesTime.visibility = View.GONE
                    infowindowBinding.tvName.visibility = View.GONE
                    infowindowBinding.tvStay.visibility = View.GONE
                }
            }
        }
        // The same root is returned even for a null marker, showing whatever the last call left in
        // it.
        return infowindowBinding.root
    }

    /**
     * 距离
     */
    private fun getDistance(tag: BigDevice,distance:String):String {
        // Starts from the caller's default, which is returned unless both the user's position from
        // JLocationManager and the device's position are present and non-empty.
        var distance1 = distance
        val myJPosition = JLocationManager.myJPosition
        // Both points are measured with their signed latitude and longitude.
        if (myJPosition != null && !myJPosition.isEmpty() && !tag.getJPosition().isEmpty()) {
            val dis = JMapMath.getDistance(
                tag.getJPosition().lat,
                tag.getJPosition().lng,
                myJPosition.lat,
                myJPosition.lng
            )
            val locale = Locale.getDefault()
            // en-US gets miles to two places through formatMetersToMiles. Elsewhere, a value under
            // 1000 is truncated to whole metres (850.7 gives 850m). From 1000 up, the value is
            // divided by 1000 and shown with two decimals in the default locale (1234.5 gives
            // 1.23km).
            distance1 =  if(("en" == locale.language)&&("US" == locale.country)){
                formatMetersToMiles(2,dis)
            }else{
                if (dis< 1000){
                    dis.toInt().toString()+ "m"
                }else{
                    "%.2f".format(dis/1000)+ "km"
                }
            }
        }
        return distance1
    }

    /**
     * Picks the selected or normal trajectory image from the flag; it is called when the window
     * opens and after each toggle.
     */
    private fun setIsShowTrajectoryIcon(isShowTrajectory: Boolean) {
        if (isShowTrajectory) {
            infowindowBinding.ivTrajectoty.setImageResource(R.mipmap.person_trajectory_s)
        } else {
            infowindowBinding.ivTrajectoty.setImageResource(R.mipmap.person_trajectory_n)
        }
    }
    }
