/*
 * Turns a UITextView into a button whose background is a ripple drawn over two GradientDrawables,
 * one for the enabled state and one for the disabled state. The constructor reads every styled
 * attribute into fields and then calls build. build pushes the shape, corner radii, solid colour,
 * stroke, state list with ripple, and optional gradient into those drawables in that order.
 * setSolidColor and setRadius change one field and rerun build, while setRadiusPosition only
 * recomputes the corner radii.
 */
package com.cylezo.uikit

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.Gravity
import com.tellavik.common.ktx.dp2px
import com.tellavik.common.ktx.getColorByRes

class UIButton : UITextView {

    /**
     * Corner masks for corners; a corner is rounded only when all of its bits are set, so 0x30
     * selects top-left alone and 0x70 selects both top corners.
     */
    private val TOP_LEFT = 0x0030 // 二进制: 0000 0000 0011 0000
    private val TOP_RIGHT = 0x0050 // 二进制: 0000 0000 0101 0000
    private val BOTTOM_LEFT = 0x0003 // 二进制: 0000 0000 0000 0011
    private val BOTTOM_RIGHT = 0x0005 // 二进制: 0000 0000 0000 0101

    private var shape: Int = 0
    // 填色
    private var solidColors = getContext().getColorByRes(R.color.themeColor)
    private var unableSolidColor: Int = 0
    // 描边
    private var strokeWidth: Int = 0
    private var strokeColor: Int = 0
    private var unableStrokeColor: Int = 0
    // 文本
    private var unableTextColor = Color.parseColor("#9F9F9F")
    // 圆角
    private var corners: Int = 0
    private var radius: Float = 5.dp2px(getContext()).toFloat()
    private var radii = FloatArray(8)
    // 水波纹颜色与渐变色
    private var rippleColor = Color.parseColor("#000000")
    private var startColor: Int = 0
    private var endColor: Int = 0
    private var centerColor: Int = 0
    private var gradientOrientation: Int = 0
    // 渐变
    private var norDrawable: GradientDrawable = GradientDrawable()
    private var unableDrawable: GradientDrawable = GradientDrawable()
    // 水波纹选中效果
    private var rippleDrawable: RippleDrawable? = null

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        val ta = context.obtainStyledAttributes(attributeSet, R.styleable.UIButton)
        shape = ta.getInt(R.styleable.UIButton_ui_shape, 0)
        solidColors = ta.getColor(R.styleable.UIButton_ui_solid_color, solidColors)
        strokeColor = ta.getColor(R.styleable.UIButton_ui_stroke_color, 0)
        unableSolidColor = ta.getColor(R.styleable.UIButton_ui_unable_solid_color, 0)
        unableStrokeColor = ta.getColor(R.styleable.UIButton_ui_unable_stroke_color, 0)
        unableTextColor = ta.getColor(R.styleable.UIButton_ui_unable_text_color, unableTextColor)
        strokeWidth = ta.getDimensionPixelOffset(R.styleable.UIButton_ui_stroke_width, 0)
        corners = ta.getInt(R.styleable.UIButton_ui_corners, 0)
        radius = ta.getDimension(R.styleable.UIButton_ui_radius, radius)
        rippleColor = ta.getColor(R.styleable.UIButton_ui_ripple_color, rippleColor)
        // Keeps the chosen hue but forces alpha to 34 of 255, so the default opaque black gives a
        // faint translucent ripple.
        rippleColor = Color.argb(34, Color.red(rippleColor), Color.green(rippleColor), Color.blue(rippleColor))
        startColor = ta.getColor(R.styleable.UIButton_ui_start_color, startColor)
        endColor = ta.getColor(R.styleable.UIButton_ui_end_color, endColor)
        centerColor = ta.getColor(R.styleable.UIButton_ui_center_color, centerColor)
        gradientOrientation = ta.getInt(R.styleable.UIButton_ui_gradient_orientation, 0)
        ta.recycle()
        build()
    }

    /**
     * setBackgroundDrawable reads the text colour for the enabled state as the enabled colour. Every
     * rebuild therefore keeps the enabled text colour in effect at that moment.
     */
    private fun build() {
        setShape()
        setRadii()
        setShapeColor()
        setStroke()
        setBackgroundDrawable()
        setGradientOrientation()
        setGradientColor()
        gravity = Gravity.CENTER
    }

    private fun setBackgroundDrawable() {
        val sd = StateListDrawable()
        sd.addState(intArrayOf(android.R.attr.state_enabled), norDrawable)
        sd.addState(intArrayOf(-android.R.attr.state_enabled), unableDrawable)
        rippleDrawable = RippleDrawable(ColorStateList.valueOf(rippleColor), sd, null)
        background = rippleDrawable

        setTextColor(ColorStateList(
                arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf(-android.R.attr.state_enabled)),
                intArrayOf(textColors.getColorForState(intArrayOf(android.R.attr.state_enabled), currentTextColor), unableTextColor)))
    }

    private fun setStroke() {
        norDrawable.setStroke(strokeWidth, strokeColor)
        unableDrawable.setStroke(strokeWidth, unableStrokeColor)
    }

    private fun setShapeColor() {
        norDrawable.setColor(solidColors)
        unableDrawable.setColor(unableSolidColor)
    }

    private fun setRadii() {
        // Starts from a zeroed array so that corners dropped since the last call become square
        // again; index pairs 0-1, 2-3, 4-5 and 6-7 hold the x and y radii of top-left, top-right,
        // bottom-right and bottom-left.
        radii = FloatArray(8)
        // A mask of 0 rounds all four corners, and none of the masks below match 0.
        if (corners == 0) {
            radii = floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
        }
        // Kotlin binds or tighter than ==, so this tests that every bit of TOP_LEFT is in corners;
        // with corners = 0x33 only the two left corners match.
        if (TOP_LEFT or corners == corners) {
            radii[1] = radius
            radii[0] = radii[1]
        }
        if (TOP_RIGHT or corners == corners) {
            radii[3] = radius
            radii[2] = radii[3]
        }
        if (BOTTOM_RIGHT or corners == corners) {
            radii[5] = radius
            radii[4] = radii[5]
        }
        if (BOTTOM_LEFT or corners == corners) {
            radii[7] = radius
            radii[6] = radii[7]
        }
        norDrawable.cornerRadii = radii
        unableDrawable.cornerRadii = radii
    }

    /**
     * Updates the radii on the existing drawables only, without rebuilding the background or the
     * colours.
     */
    fun setRadiusPosition(corners: Int) {
        this.corners = corners
        setRadii()
        requestLayout()
    }

    private fun setShape() {
        norDrawable.shape = shape
        unableDrawable.shape = shape
    }

    private fun setGradientOrientation() {
        // Only norDrawable gets a direction: 0 means left to right, and any other value means top
        // to bottom.
        if (gradientOrientation == 0) {
            norDrawable.orientation = GradientDrawable.Orientation.LEFT_RIGHT
        } else {
            norDrawable.orientation = GradientDrawable.Orientation.TOP_BOTTOM
        }
    }

    private fun setGradientColor() {
        // A gradient needs both end colours to be non-zero, so an explicit transparent black end
        // also leaves the solid fill in place.
        if (startColor == 0 || endColor == 0) {
            return
        }

        // build calls this after setShapeColor because setColor switches a GradientDrawable to a
        // single colour; a gradient set here then takes over norDrawable's fill.
        if (centerColor != 0) {
            norDrawable.colors = intArrayOf(startColor, centerColor, endColor)
        } else {
            norDrawable.colors = intArrayOf(startColor, endColor)
        }
    }

    fun setSolidColor(solidColors: Int) {
        this.solidColors = solidColors
        build()
    }

    /**
     * Takes pixels, not dp, and rebuilds so that both drawables use the new radius on the corners
     * already selected.
     */
    fun setRadius(radius: Int) {
        this.radius = radius.toFloat()
        build()
    }
}
