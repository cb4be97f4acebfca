/*
 * Copies a list row's checkbox state into its zoom-level item, keeping isSel in step with the
 * view.
 */
package com.tellavik.bigdevice.fragment

import android.view.View
import android.widget.CheckBox
import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.entity.MapZoom

/**
 * 地图缩放级别列表项选中状态更新回调。
 * 根据列表项中CheckBox的选中状态更新对应[MapZoom]的sel属性。
 */
internal object ZoomCheckUpdater {

    /** 根据CheckBox的选中状态更新缩放级别的sel属性 */
    operator fun invoke(v: View, i: Int, item: MapZoom) {
        // The row must contain cb_zoom; otherwise the !! throws.
        item.isSel = v.findViewById<CheckBox>(R.id.cb_zoom)!!.isChecked
    }
}
