/*
 * Row callback that copies the row's cb_zoom checkbox state into the MapZoom's sel flag and
 * ignores the position.
 */
package com.tellavik.bigdevice.activity

import android.view.View
import android.widget.CheckBox
import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.entity.MapZoom

val ZoomCheckboxUpdater: (View, Int, MapZoom) -> Unit =
    { view, _, item -> item.sel = view.findViewById<CheckBox>(R.id.cb_zoom).isChecked }
