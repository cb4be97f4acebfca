/*
 * Wraps the inflated title layout in a FrameLayout and offers setters for the title and the two
 * side images; each setter returns the view itself, so calls can be chained one after another.
 */
package com.cylezo.uikit

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.cylezo.uikit.databinding.TitleViewBinding

/**
 * The title bar of the screens: an image on each side, each with its click, and the title between.
 */
class UITitleView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) :
    FrameLayout(context, attributeSet) {

    /**
     * Inflated with attachToRoot true, so the layout's views are already children of this frame
     * when construction finishes.
     */
    val binding = TitleViewBinding.inflate(LayoutInflater.from(context), this, true)

    fun setTitle(title: String, onClick: (() -> Unit)? = null): UITitleView {
        binding.tvTitle.text = title
        // A null onClick leaves any listener set earlier on the title in place.
        onClick?.let { click -> binding.tvTitle.setOnClickListener { click() } }
        return this
    }

    fun setTitle(titleRes: Int): UITitleView = setTitle(context.getString(titleRes))

    fun setLeftIvRes(res: Int, onClick: () -> Unit): UITitleView {
        binding.ivLeft.setImageResource(res)
        binding.ivLeft.setOnClickListener { onClick() }
        return this
    }

    fun setRightIvRes(res: Int, onClick: () -> Unit): UITitleView {
        binding.ivRight.setImageResource(res)
        binding.ivRight.setOnClickListener { onClick() }
        return this
    }
}
