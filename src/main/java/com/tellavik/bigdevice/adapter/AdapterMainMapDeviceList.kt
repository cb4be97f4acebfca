/*
 * Binds each tracked BigDevice to one row of a device list and draws that row's card, icons and
 * flicker animation. convert() first stops any flicker left on the recycled row. It then works out
 * the distance from JLocationManager's current position and the trip distance, formatted by
 * locale, and sets text, colours and icons from the device's online, net-location, sound, LED and
 * locationZero fields. Rows whose last fix is 30–60 s old flicker through a ValueAnimator kept in
 * the view's R.id.animation_tag tag and in animatingViews, which stopFlickerAnimation clears.
 * Tapping the trip distance can reset it through a confirm dialog and deleteLoading, which rebinds
 * every row.
 */
package com.tellavik.bigdevice.adapter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.content.DialogInterface
import com.tellavik.bigdevice.activity.UpdateDeviceDistanceInUiTask
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.const_.Const
import com.tellavik.bigdevice.entity.BigDevice
import com.tellavik.bigdevice.entity.JPosition
import com.tellavik.bigdevice.ktx.mOrKm
import com.tellavik.bigdevice.map.JMapFactory
import com.tellavik.bigdevice.map.location.JLocationManager
import com.tellavik.bigdevice.map.utils.JMapMath
import com.tellavik.bigdevice.utils.formatMetersToMiles
import com.tellavik.bigdevice.utils.nauticalMilesToKilometers
import com.tellavik.bigdevice.view.DashHorizontalView
import com.tellavik.bigdevice.view.DashVerticalView
import com.tellavik.common.ktx.HideNavigationDialog
import com.tellavik.common.ktx.append
import com.tellavik.common.ktx.getBooleanBySp
import com.tellavik.common.ktx.showAlertDialog
import com.tellavik.common.ktx.showToast
import com.tellavik.common.utils.KeyConstant
import com.tellavik.common.utils.LogUtil
import com.cylezo.uikit.UIBattery
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

/**
 * items is handed to BaseQuickAdapter as its data list, and activity supplies strings, dialogs and
 * the loading layout.
 */
class AdapterMainMapDeviceList(
    layoutId: Int,
    items: CopyOnWriteArrayList<BigDevice>,
    private val activity: Activity
) :
    BaseQuickAdapter<BigDevice, BaseViewHolder>(layoutId, items) {

    /**
     * Holds the loading dialog from the latest deleteLoading call so its posted block can dismiss
     * it; each call overwrites it.
     */
    private var alertDialog: HideNavigationDialog ?= null

    override fun convert(helper: BaseViewHolder, item: BigDevice) {

        //解决item动画重复绘制的问题的
        clearViewHolderAnimations(helper)

        // The locale is read once and drives both en-US checks below, which choose miles over
        // metric.
        val locale = Locale.getDefault()
        LogUtil.d("BigDeviceItem", "local====" + Locale.getDefault().country + "--" + Locale.getDefault().language)

        LogUtil.d("BigDeviceItem", "item====" + Gson().toJson(item))

        // With no current position, distance stays "--" and the unit stays empty.
        val start = JLocationManager.myJPosition
        var distance = "--"
        var unit = ""
        if (start != null) {
            val end = JPosition(
                item.lastLat,
                item.lastLng,
                null,
                JMapFactory.mapType == JMapFactory.MapType.A_MAP,
                null,
                0,
                0.0f,
                0
            )
            // getDistance receives the device point first and the user's position second.
            if (!start.isEmpty() && !end.isEmpty()) {
                // Both points reach getDistance with their signed latitude and longitude.
                val dis = JMapMath.getDistance(
                    end.lat,
                    end.lng,
                    start.lat,
                    start.lng
                )
                // For en-US the unit label is left empty and only the string from
                // formatMetersToMiles is shown.
                if ("en" == locale.language && "US" == locale.country) {
                    //使用英制单位
                    distance = formatMetersToMiles(2, dis)
                } else {
                    // Under 1000 the meters are truncated, not rounded: 999.9 gives "999" m.
                    if (dis < 1000) {
                        distance = dis.toInt().toString()
                        unit = "m"
                    } else {
                        val change = dis / 1000.0
                        // String.format uses the default locale and may emit a comma, which the
                        // binding below turns into a dot; 1534.7 m gives "1.53" km.
                        distance = String.format("%.2f", change)
                        unit = "km"
                    }
                }
            }
        }
        //计算行程距离
        var travelDistance = ""
        // The trip distance comes from valueBackup1 and carries its unit inside the string, unlike
        // the distance above.
        if ("en" == locale.language && "US" == locale.country) {
            //使用英制单位
            travelDistance = formatMetersToMiles(1, item.valueBackup1.toDouble())
        } else {
            if (item.valueBackup1 < 1000) {
                travelDistance =  item.valueBackup1.toString() + "m"
            } else {
                // One decimal here, so 2360 gives 2.36 and then "2.4km".
                val change = item.valueBackup1 / 1000.0
                travelDistance = String.format("%.1f", change) + "km"
            }
        }

        // fontColor is the device's own colour only while isOnclick is set, else dark grey; it
        // tints all nine dashed dividers.
        val fontColor = if (item.isOnclick)  item.fontColor else
            ContextCompat.getColor(context, R.color.darkgrey)
        val viIew1 = helper.getView<DashVerticalView>(R.id.view1)
        viIew1.setColor(fontColor)
        // Each bind hides the eight vertical dashes with INVISIBLE, so they keep their layout
        // space.
        viIew1.setVisibility(View.INVISIBLE)

        val viIew2 = helper.getView<DashVerticalView>(R.id.view2)
        viIew2.setColor(fontColor)
        viIew2.setVisibility(View.INVISIBLE)

        val viIew3 = helper.getView<DashVerticalView>(R.id.view3)
        viIew3.setColor(fontColor)
        viIew3.setVisibility(View.INVISIBLE)

        val viIew4 = helper.getView<DashVerticalView>(R.id.view4)
        viIew4.setColor(fontColor)
        viIew4.setVisibility(View.INVISIBLE)

        val viIew5 = helper.getView<DashVerticalView>(R.id.view5)
        viIew5.setColor(fontColor)
        viIew5.setVisibility(View.INVISIBLE)

        val viIew6 = helper.getView<DashVerticalView>(R.id.view6)
        viIew6.setColor(fontColor)
        viIew6.setVisibility(View.INVISIBLE)

        val viIew7 = helper.getView<DashVerticalView>(R.id.view7)
        viIew7.setColor(fontColor)
        viIew7.setVisibility(View.INVISIBLE)

        val viIew8 = helper.getView<DashVerticalView>(R.id.view8)
        viIew8.setColor(fontColor)
        viIew8.setVisibility(View.INVISIBLE)

        val iv_line = helper.getView<DashHorizontalView>(R.id.iv_line)
        iv_line.setColor(fontColor)

        // A new background is built on every bind: a white rectangle with 10px corners, stroked
        // 8px in the device colour when selected or 4px dark grey otherwise.
        val gradientDrawable = GradientDrawable()
        gradientDrawable.setCornerRadius(10f)
        gradientDrawable.setColor(Color.WHITE)
        gradientDrawable.setShape(GradientDrawable.RECTANGLE)
        //设置描边
        if (item.isOnclick){
            gradientDrawable.setStroke(
                8, item.fontColor
            )
        }else{
            gradientDrawable.setStroke(
                4, ContextCompat.getColor(context, R.color.darkgrey)
            )
        }
        if (!item.isOnline()){
            // Offline rows swap the white fill for grey, whatever the stroke is.
            gradientDrawable.setColor(context.getColor(R.color.grey))
        }
        val llDevice = helper.getView<LinearLayout>(R.id.ll_device)
        llDevice.setBackground(gradientDrawable)

        // Text from String.format or mOrKm gets any comma replaced by a dot. Speed is speed plus
        // speedPoint tenths, so 3 and 5 give 3.5 before nauticalMilesToKilometers.
        helper
            .setText(R.id.tv_device_name, item.name)
            .setText(R.id.tv_distance_unit_tra, travelDistance.replace(",","."))
            .setText(R.id.tv_altitude, item.altitude.mOrKm(2).replace(",","."))
            .setText(R.id.tv_battery, item.battery.append("%"))
            .setText(R.id.tv_distance, distance.replace(",","."))
            .setText(R.id.tv_distance_unit, unit)
            .setImageDrawable(R.id.iv_device_head, item.getHeadBackgroundDrawable(true))
            .setText(R.id.tv_rssi, item.rssi.toString())
            .setText(R.id.tv_device_speed, nauticalMilesToKilometers(item.speed + item.speedPoint / 10.0).replace(",","."))
            .setVisible(R.id.tv_rssi, Const.showRssi)

        //轨迹图标 在线-彩色 离线-灰色
        if (item.isOnline()){
            // Offline rows get the grey trajectory icon here and again in the offline branches
            // below.
            helper.getView<ImageView>(R.id.iv_trajectory).setImageResource(item.getTrajectoryIcom())
        }else{
            helper.getView<ImageView>(R.id.iv_trajectory).setImageResource(R.drawable.ic_trajectory_grey)
        }

        //电量
        helper.getView<UIBattery>(R.id.battery).power = item.battery
        if (item.isOnline()){
            // The battery fill follows the device colour when online and is grey when offline.
            helper.getView<UIBattery>(R.id.battery).fillColor = item.fontColor
        }else{
            helper.getView<UIBattery>(R.id.battery).fillColor = Color.parseColor("#808080")
        }
        //声音
        if (4 <= item.sound && item.sound < 5) {
            // Sound maps by range: 4 gives sd1, 5 gives sd2, 6 or 7 gives sd3, and anything else
            // gives sd0.
            helper.getView<ImageView>(R.id.iv_sound).setImageResource(R.drawable.compass_ic_v2_sd1)
        } else if (5 <= item.sound && item.sound < 6) {
            helper.getView<ImageView>(R.id.iv_sound).setImageResource(R.drawable.compass_ic_v2_sd2)
        } else if (6 <= item.sound && item.sound < 8) {
            helper.getView<ImageView>(R.id.iv_sound).setImageResource(R.drawable.compass_ic_v2_sd3)
        } else {
            helper.getView<ImageView>(R.id.iv_sound).setImageResource(R.drawable.compass_ic_v2_sd0)
        }
        //led 开启且在线时点亮
        if (item.led && item.isOnline()) {
            helper.getView<ImageView>(R.id.iv_led).setImageResource(R.drawable.compass_ic_v2_led)
        }else{
            helper.getView<ImageView>(R.id.iv_led).setImageResource(R.drawable.compass_ic_v2_led_grey)
        }
        //网络定位
        if (item.isNetLocation) {
            // Net-location devices always show the fixed s_4 signal icon when online. That is the
            // only difference from the branch below, which uses getS(rssi).
            if (item.isOnline()) {
                helper.getView<ImageView>(R.id.iv_s).setImageResource(R.mipmap.s_4)
                val iv_run = helper.getView<ImageView>(R.id.iv_run)
                // When senor is 0 the sit icon wins over speed. Otherwise a combined speed of 0..1
                // gives the stand icon (0.8 stands) and above 1 gives run (1.2 runs).
                if (item.senor == 0) {
                    iv_run.setImageResource(item.getSitIcom())
                } else if (item.speed + item.speedPoint / 10.0 >= 0 && item.speed + item.speedPoint / 10.0 <= 1) {
                    iv_run.setImageResource(item.getStandIcom())
                } else if (item.speed + item.speedPoint / 10.0 > 1) {
                    iv_run.setImageResource(item.getRunIcom())
                }
                helper.setTextColor(R.id.tv_device_name, item.fontColor)
                // Online rows show distance, unit and speed in red and the name in the device
                // colour.
                helper.setTextColor(R.id.tv_distance, Color.parseColor("red"))
                helper.setTextColor(R.id.tv_distance_unit, Color.parseColor("red"))
                helper.setTextColor(R.id.tv_device_speed, Color.parseColor("red"))

                // 最后一次定位在30秒到60秒之前时闪烁
                val currentTime = System.currentTimeMillis()
                // Flickers only when the last fix is more than 30 s and less than 60 s old: 45 000
                // ms flickers, but exactly 60 000 ms does not. The stop at the top of convert
                // keeps rows outside this window still.
                if (currentTime - item.lastLocationTime > 30*1000 && currentTime-item.lastLocationTime < 60*1000) {
                    // 创建闪烁动画，改变透明度
                    startFlickerAnimation(helper.itemView)
                }
            }else{
                // Offline rows grey out the signal, activity, sound and trajectory icons and all
                // four texts, overriding the choices made above.
                helper.getView<ImageView>(R.id.iv_s).setImageResource(R.mipmap.s_0)
                helper.getView<ImageView>(R.id.iv_run).setImageResource(R.drawable.compass_ic_v2_offline)
                // 设置灰色
                helper.setTextColor(R.id.tv_device_name, Color.parseColor("#808080"))
                helper.setTextColor(R.id.tv_distance, Color.parseColor("#808080"))
                helper.setTextColor(R.id.tv_distance_unit, Color.parseColor("#808080"))
                helper.setTextColor(R.id.tv_device_speed, Color.parseColor("#808080"))
                helper.getView<ImageView>(R.id.iv_sound).setImageResource(R.drawable.compass_ic_v2_sd0)
                helper.getView<ImageView>(R.id.iv_trajectory).setImageResource(R.drawable.ic_trajectory_grey)
            }
        } else {
            if (item.isOnline()) {
                // rssi is turned into bars by getS.
                helper.getView<ImageView>(R.id.iv_s).setImageResource(getS(item.rssi))
                val iv_run = helper.getView<ImageView>(R.id.iv_run)
                if (item.senor == 0) {
                    iv_run.setImageResource(item.getSitIcom())
                } else if (item.speed + item.speedPoint / 10.0 >= 0 && item.speed + item.speedPoint / 10.0 <= 1) {
                    iv_run.setImageResource(item.getStandIcom())
                } else if (item.speed + item.speedPoint / 10.0 > 1) {
                    iv_run.setImageResource(item.getRunIcom())
                }
                helper.setTextColor(R.id.tv_device_name, item.fontColor)
                helper.setTextColor(R.id.tv_distance, Color.parseColor("red"))
                helper.setTextColor(R.id.tv_distance_unit, Color.parseColor("red"))
                helper.setTextColor(R.id.tv_device_speed, Color.parseColor("red"))

                // 最后一次定位在30秒到60秒之前时闪烁
                val currentTime = System.currentTimeMillis()
                if (currentTime - item.lastLocationTime > 30*1000 && currentTime-item.lastLocationTime < 60*1000) {
                    // 创建闪烁动画，改变透明度
                    startFlickerAnimation(helper.itemView)
                }
            }else{
                helper.getView<ImageView>(R.id.iv_s).setImageResource(R.mipmap.s_0)
                helper.getView<ImageView>(R.id.iv_run).setImageResource(R.drawable.compass_ic_v2_offline)
                // 设置灰色
                helper.setTextColor(R.id.tv_device_name, Color.parseColor("#808080"))
                helper.setTextColor(R.id.tv_distance, Color.parseColor("#808080"))
                helper.setTextColor(R.id.tv_distance_unit, Color.parseColor("#808080"))
                helper.setTextColor(R.id.tv_device_speed, Color.parseColor("#808080"))
                helper.getView<ImageView>(R.id.iv_sound).setImageResource(R.drawable.compass_ic_v2_sd0)
                helper.getView<ImageView>(R.id.iv_trajectory).setImageResource(R.drawable.ic_trajectory_grey)
            }
        }

        // 海拔
        val imageView = helper.getView<ImageView>(R.id.tv_altitude_img)
        // Online with locationZero 0 replaces the distance computed earlier with "--" and an empty
        // unit. The other three cases pick the altitude icon by online state and whether
        // locationZero is 0.
        if (item.locationZero == 0 && item.isOnline()) {
            imageView.setImageResource(R.drawable.ic_location_online_zero)
            helper.getView<TextView>(R.id.tv_distance).text = "--"
            helper.getView<TextView>(R.id.tv_distance_unit).text = ""
        } else if (item.locationZero != 0 && item.isOnline()) {
            stopFlickerAnimation(imageView)
            imageView.setImageResource(R.drawable.ic_altitude)
        } else if (item.locationZero == 0 && !item.isOnline()) {
            stopFlickerAnimation(imageView)
            imageView.setImageResource(R.drawable.ic_location_offline_zero)
        } else {
            stopFlickerAnimation(imageView)
            imageView.setImageResource(R.drawable.ic_altitude_gray)
        }
        val tv_distance_unit_tra = helper.getView<TextView>(R.id.tv_distance_unit_tra)
        // A tap only offers the reset when the ISLOCK preference is false; the row is made
        // focusable either way.
        tv_distance_unit_tra.setOnClickListener {
            if (!getBooleanBySp("ISLOCK")) {
                val message = activity.getString(R.string.clear_distance)
                val dialog =
                    activity.showAlertDialog(message) {
                        // Confirming with the dialog's own positive action runs the reset
                        // directly.
                        deleteLoading(tv_distance_unit_tra,item)
                    }
                val cancelButton = dialog?.getButton(DialogInterface.BUTTON_NEGATIVE)
                val okButton = dialog?.getButton(DialogInterface.BUTTON_POSITIVE)
                // Focus starts on OK so a hardware OK key confirms by default.
                okButton!!.requestFocus()
                okButton!!.setSelected(true)
                dialog?.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        // Key handling: KEY_OK closes the dialog and resets only if OK has focus,
                        // either volume key moves focus between the two buttons, and back just
                        // closes.
                        when (keyCode) {
                            KeyConstant.KEY_OK -> {
                                dialog.dismiss()
                                if (okButton!!.isFocused) {
                                    deleteLoading(tv_distance_unit_tra,item)
                                }
                            }
                            KeyEvent.KEYCODE_VOLUME_UP,KeyEvent.KEYCODE_VOLUME_DOWN -> {
                                if (okButton!!.isFocused) {
                                    cancelButton!!.requestFocus()
                                } else if (cancelButton!!.isFocused) {
                                    okButton!!.requestFocus()
                                }
                            }
                            KeyEvent.KEYCODE_BACK -> {
                                dialog.dismiss()
                            }
                        }
                    }
                    // Every key event is consumed, ACTION_UP included, so the dialog gets no
                    // default key handling.
                    return@OnKeyListener true
                })
            }
            helper.itemView.setFocusable(true)
        }

    }
    /**
     * 停止item及其关键子视图的闪烁动画
     * @param holder 要清理动画的ViewHolder
     */
    private fun clearViewHolderAnimations(holder: BaseViewHolder) {
        // 停止item整体动画
        stopFlickerAnimation(holder.itemView)

        // 停止关键子视图动画
        listOf(
            holder.getViewOrNull<View>(R.id.tv_altitude_img),
            holder.getViewOrNull<View>(R.id.iv_s),
            holder.getViewOrNull<View>(R.id.iv_run)
        ).forEach { view ->
            view?.let { stopFlickerAnimation(it) }
        }
    }
    /**
     * Starts an endless alpha pulse on one view. The animatingViews check stops a second start on
     * a view that is already pulsing.
     */
    private fun startFlickerAnimation(view: View) {
        if (animatingViews.contains(view)) return  // 避免重复启动
        // 停止已有动画，避免重复叠加
        stopFlickerAnimation(view)
        // The view is recorded before the animator exists, and the tag is replaced with the
        // animator at the end.
        animatingViews.add(view)

        // 设置唯一动画标识
        view.setTag(R.id.animation_tag, true)

        // Alpha goes 1 → 0.4 → 1 in 1000 ms, linearly, then restarts forever until cancelled.
        val animator = ValueAnimator.ofFloat(1f, 0.4f, 1f).apply {
            duration = 1000
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            interpolator = LinearInterpolator()
            addUpdateListener { animation ->
                view.alpha = animation.animatedValue as Float
            }
        }
        animator.start()
        // Pauses the pulse while the view is detached and resumes it on reattach, so off-screen
        // rows keep their animator without running it.
        val attachListener = object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) = animator.resume()
            override fun onViewDetachedFromWindow(v: View) = animator.pause()
        }
        view.addOnAttachStateChangeListener(attachListener)
        animator.addListener(object : AnimatorListenerAdapter() {
            // Cancelling, which stopFlickerAnimation does, unhooks the attach listener so it does
            // not pile up across binds.
            override fun onAnimationCancel(animation: Animator) {
                view.removeOnAttachStateChangeListener(attachListener)
            }
        })

        // 存储动画引用以便后续停止
        view.setTag(R.id.animation_tag, animator)
    }
    /**
     * Views that are now pulsing. It is added to in startFlickerAnimation and removed from only in
     * stopFlickerAnimation.
     */
    private val animatingViews = mutableSetOf<View>()

    /**
     * Safe to call on any view. A tag that is not a ValueAnimator, such as the interim true, is
     * ignored by the as? cast.
     */
    private fun stopFlickerAnimation(view: View?) {
        if (view == null) return
        val animator = view.getTag(R.id.animation_tag) as? ValueAnimator
        animator?.cancel()
        view.setTag(R.id.animation_tag, null)
        animatingViews.remove(view)

        // Alpha is reset to 1 so a row cancelled mid-pulse is not left faded.
        view.alpha = 1f
        view.clearAnimation()
        view.animation = null
    }
    /**
     * 设置卡片背景色
     * @param item
     * @param cardView
     */
    private fun setCardViewBg(item: BigDevice, cardView: CardView) {
        // isBarkMarker rows get a yellow card, and all others a transparent one.
        if (item.isBarkMarker) {
            //标记点
            cardView.setCardBackgroundColor(
                ContextCompat.getColor(context, com.cylezo.uikit.R.color.yellow1)
            )
        } else {
            cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
        }
    }

    /**
     * gps信号(网络定位是显示4格)
     */
    private fun getS(s: Int): Int {
        // rssi maps to bars: -75..0 is four, -88..-76 three, -101..-89 two and -127..-102 one.
        // Anything outside, positive or below -127, also shows four, so -90 gives s_22 and -130
        // gives s_44.
        var drawableID: Int
        if (s in -75..0) drawableID = R.mipmap.s_44
        else if (s in -88..-76) drawableID = R.mipmap.s_33
        else if (s in -101..-89) drawableID = R.mipmap.s_22
        else if (s in -127..-102) drawableID = R.mipmap.s_11
        else drawableID = R.mipmap.s_44
        return drawableID
    }
    /**
     * 清空距离
     */
    internal fun deleteLoading(view: TextView,bigDevice: BigDevice) {
        // Shows a loading dialog that cannot be cancelled, with a transparent window, around the
        // reset.
        val builder = HideNavigationDialog.Builder(activity)
        val deleteLoadingView = View.inflate(activity, R.layout.dialog_loading, null)
        builder.setView(deleteLoadingView).setCancelable(false)
        alertDialog = builder.show()
        alertDialog?.getWindow()?.setBackgroundDrawable(ColorDrawable(0))
        // Posting puts the reset after the dialog has been shown. It clears valueBackup1, runs
        // UpdateDeviceDistanceInUiTask on this thread, and rebinds every row, so a metric trip
        // reads "0m".
        view.post {
            alertDialog?.dismiss()
            bigDevice.valueBackup1 = 0
            UpdateDeviceDistanceInUiTask(bigDevice).run()
            notifyDataSetChanged()
            showToast(activity.getString(R.string.done), Gravity.CENTER)
        }
    }

    /**
     * Recycled rows drop their pulse here as well as at the next bind, so a cached view holds no
     * live animator.
     */
    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        // 回收时彻底清理动画
        clearViewHolderAnimations(holder)
    }
}
