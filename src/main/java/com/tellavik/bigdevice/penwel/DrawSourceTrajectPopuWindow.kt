/*
 * Shows a popup list anchored to an ImageView. The list is filled by the AdapterTrajectSource
 * passed in and separated by divider lines. The constructor builds the content once. show() runs
 * on each display and reads the public gravity and the two gravity modes at that moment, so
 * callers set them before calling it. From gravity, show() derives the entrance and exit
 * animations: a slide of one popup width or height when gravity has a LEFT, RIGHT, TOP or BOTTOM
 * part, and a centred scale otherwise.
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
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.adapter.AdapterTrajectSource
import com.tellavik.bigdevice.view.DividerItemDecorator
import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.ScaleConfig

@SuppressLint("CutPasteId")
class DrawSourceTrajectPopuWindow(context: Context,
                                  adapterMainSource: AdapterTrajectSource, btn: View
) : BasePopupWindow(context) {

    /**
     * Anchor passed to showPopupWindow. The constructor casts btn, so passing a View that is not
     * an ImageView throws ClassCastException.
     */
    private var btn: ImageView
    /**
     * With this default, show() slides the popup horizontally only, because the vertical part is
     * centred.
     */
    var gravity: Int = Gravity.CENTER_VERTICAL or Gravity.LEFT
    var horizontalGravityMode = GravityMode.RELATIVE_TO_ANCHOR
    var verticalGravityMode = GravityMode.RELATIVE_TO_ANCHOR

    init {
        this.btn = btn as ImageView
        setContentView(R.layout.dialog_main_source)
        val recyclerLine = findViewById<RecyclerView>(R.id.rv_main_menu)

        recyclerLine.adapter = adapterMainSource
        //添加分割线
        recyclerLine.addItemDecoration(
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

        // Trace with the default: the horizontal part is LEFT, so horizon = 1. The vertical part
        // is CENTER_VERTICAL, which matches neither branch, so vertical = 0.
        val horizontalGravity = (gravity and Gravity.HORIZONTAL_GRAVITY_MASK)
        val verticalGravity = (gravity and Gravity.VERTICAL_GRAVITY_MASK)
        var horizon = 0f
        var vertical = 0f
        when (horizontalGravity) {
            Gravity.LEFT -> {
                // A positive start offset puts the popup one of its own widths to the right of its
                // final spot, and it slides left into place.
                horizon = 1f
            }

            Gravity.RIGHT -> {
                horizon = -1f
            }
        }

        when (verticalGravity) {
            Gravity.TOP -> {
                vertical = 1f
            }

            Gravity.BOTTOM -> {
                vertical = -1f
            }
        }
        // Translation replaces the scale whenever either axis is set. Dismiss runs the same
        // offsets in reverse and ends where the show began.
        if (horizon != 0f || vertical != 0f) {
            scaleShow = createTranslateAnimation(horizon, 0f, vertical, 0f)
            scaleDismiss = createTranslateAnimation(0f, horizon, 0f, vertical)
        }

        // Modes and gravity are applied on every call, so changes made between calls take effect
        // at the next show.
        this.setPopupGravityMode(horizontalGravityMode, verticalGravityMode)
        this.setPopupGravity(this.gravity)
        this.setShowAnimation(scaleShow)
        this.setDismissAnimation(scaleDismiss)
        this.showPopupWindow(btn)
    }

    /**
     * Offsets are fractions of the popup's own size because of RELATIVE_TO_SELF, so 1f on X means
     * one full popup width.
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
