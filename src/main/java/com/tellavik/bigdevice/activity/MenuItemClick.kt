/*
 * Menu item callback that closes the dialog first. It then either sets the marker image to the
 * chosen icon and stores that resource id in the view's tag, or hands the icon and position to
 * showDownMapDialog.
 */
package com.tellavik.bigdevice.activity

import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.tellavik.bigdevice.entity.JPosition

class MenuItemClick(
    private val dialog: AlertDialog,
    private val isUpdateIcon: Boolean,
    private val markerView: ImageView?,
    private val activity: MainMapActivity,
    private val jPosition: JPosition
) : (View, Int, Int) -> Unit {
    override fun invoke(v: View, index: Int, iconRes: Int) {
        dialog.dismiss()
        if (isUpdateIcon) {
            markerView?.setImageResource(iconRes)
            markerView?.tag = iconRes
        } else {
            activity.showDownMapDialog(iconRes, jPosition)
        }
    }
}
