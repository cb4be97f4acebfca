package com.tellavik.bigdevice.utils

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.tellavik.bigdevice.R

/**
 * Shows a cancelable message dialog with a single Confirm button that only dismisses it.
 */
object DialogUtils {

    fun showDialog(title: String, activity: Activity) {
        val builder: AlertDialog.Builder = AlertDialog.Builder(activity, R.style.AlertDialogCustom)
        // The argument named title is shown as the dialog's message; no title is set.
        builder.setMessage(title)
        builder.setCancelable(true)
        builder.setPositiveButton(
            "Confirm"
        ) { dialog, id -> dialog.dismiss() }
        // The background is changed after show() creates and displays the dialog, so the custom
        // drawable replaces the window background set by the theme.
        val alertDialog: AlertDialog = builder.show()
        alertDialog.window?.setBackgroundDrawable(
            ContextCompat.getDrawable(
                activity,
                R.drawable.style_track_bottom_navigate
            )
        )
    }

}
