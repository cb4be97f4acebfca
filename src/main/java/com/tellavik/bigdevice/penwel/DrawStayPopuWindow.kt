/*
 * Shows a popup menu anchored to a TextView. It holds an AdapterMainStay list separated by divider
 * lines and a title whose text size depends on the device language. The constructor builds the
 * content once, and show() runs on each display, reading the private gravity and the two public
 * gravity modes. With the fixed TOP | CENTER_HORIZONTAL gravity, show() always picks a vertical
 * slide over the centred scale, since only the TOP part yields a non-zero offset.
 */
package com.tellavik.bigdevice.penwel

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.adapter.AdapterMainStay
import com.tellavik.bigdevice.view.DividerItemDecorator
import java.util.Locale
import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.ScaleConfig

@SuppressLint("CutPasteId")
class DrawStayPopuWindow(context: Context, adapterMainStay: AdapterMainStay, btn: View) : BasePopupWindow(context) {

    /**
     * Anchor passed to showPopupWindow. The constructor casts btn, so passing a View that is not a
     * TextView throws ClassCastException.
     */
    private var mBtn: TextView
    /**
     * This is private with no setter, so every show uses this value, and changing placement means
     * editing it here.
     */
    private var mGravity: Int = Gravity.TOP or Gravity.CENTER_HORIZONTAL

    var horizontalGravityMode = GravityMode.RELATIVE_TO_ANCHOR
    var verticalGravityMode = GravityMode.RELATIVE_TO_ANCHOR

    init {
        mBtn = btn as TextView
        setContentView(R.layout.dialog_main_stay)
        val tvStay = findViewById<TextView>(R.id.tv_stay)
        val rvMainMenu = findViewById<RecyclerView>(R.id.rv_main_menu)

        // Only the language code of the default locale is compared, so every Chinese region gets
        // 15f and every other language gets 17f.
        val language = Locale.getDefault().language

        if(language == "zh"){
            tvStay.textSize = 15f
        } else {
            tvStay.textSize = 17f
        }

        rvMainMenu.adapter = adapterMainStay
        //添加分割线
        rvMainMenu.addItemDecoration(
            DividerItemDecorator(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.divider
                )
            )
        )
        setOutSideTouchable(true)
        setBackground(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * 根据 gravity 选择平移动画，居中时使用缩放动画
     */
    fun show() {
        var scaleShow: Animation = AnimationHelper.asAnimation().withScale(ScaleConfig.CENTER).toShow()
        var scaleDismiss: Animation = AnimationHelper.asAnimation().withScale(ScaleConfig.CENTER).toDismiss()

        // Trace with mGravity: the horizontal part CENTER_HORIZONTAL matches neither branch, so
        // horizon = 0. The vertical part TOP gives vertical = 1.
        val horizontalGravity = (mGravity and Gravity.HORIZONTAL_GRAVITY_MASK)
        val verticalGravity = (mGravity and Gravity.VERTICAL_GRAVITY_MASK)
        var horizon = 0f
        var vertical = 0f
        when (horizontalGravity) {
            Gravity.LEFT -> {
                horizon = 1f
            }

            Gravity.RIGHT -> {
                horizon = -1f
            }
        }

        when (verticalGravity) {
            Gravity.TOP -> {
                // The popup starts one of its own heights below its final spot and slides up into
                // place. Dismiss moves it back down by the same amount.
                vertical = 1f
            }

            Gravity.BOTTOM -> {
                vertical = -1f
            }
        }
        if (horizon != 0f || vertical != 0f) {
            scaleShow = createTranslateAnimation(horizon, 0f, vertical, 0f)
            scaleDismiss = createTranslateAnimation(0f, horizon, 0f, vertical)
        }

        // Modes and gravity are applied right before showPopupWindow on each call, so mode changes
        // made between calls take effect at the next show.
        this.setPopupGravityMode(horizontalGravityMode, verticalGravityMode)
        this.setPopupGravity(this.mGravity)
        this.setShowAnimation(scaleShow)
        this.setDismissAnimation(scaleDismiss)
        this.showPopupWindow(mBtn)
    }

    /**
     * Offsets are fractions of the popup's own size, so 1f on Y means one full popup height.
     */
    private fun createTranslateAnimation(fromX: Float, toX: Float, fromY: Float, toY: Float): Animation {
        val translateAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            fromX,
            Animation.RELATIVE_TO_SELF,
            toX,
            Animation.RELATIVE_TO_SELF,
            fromY,
            Animation.RELATIVE_TO_SELF,
            toY
        )
        translateAnimation.duration = 0
        translateAnimation.interpolator = DecelerateInterpolator()
        return translateAnimation
    }
}
