/*
 * A text view whose size comes from six preset dimensions rather than a raw value. The preset is
 * chosen by the ui_text_size_type attribute at inflation or by setTextSizeType at runtime.
 */
package com.cylezo.uikit

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView

open class UITextView : AppCompatTextView {

    /**
     * index is a position in textSizes, so the two lists must stay in the same order.
     */
    enum class TypeSize(val index: Int) {
        BIG(0),
        TITLE(1),
        SUB_TITLE(2),
        CONTENT(3),
        SUB_CONTENT(4),
        TIPS(5)
    }

    private val textSizes = arrayListOf(
            resources.getDimension(R.dimen.tv_size_big),
            resources.getDimension(R.dimen.tv_size_title),
            resources.getDimension(R.dimen.tv_size_sub_title),
            resources.getDimension(R.dimen.tv_size_content),
            resources.getDimension(R.dimen.tv_size_sub_content),
            resources.getDimension(R.dimen.tv_size_tips))

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        val ta = context.obtainStyledAttributes(attributeSet, R.styleable.UITextView)
        ta?.let {
            // Without the attribute the CONTENT size applies; the presets are already in pixels,
            // hence COMPLEX_UNIT_PX.
            val size = textSizes[ta.getInt(R.styleable.UITextView_ui_text_size_type, TypeSize.CONTENT.index)]
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
            ta.recycle()
        }
    }

    fun setTextSizeType(typeSize: TypeSize) {
        val size = textSizes[typeSize.index]
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }
}
