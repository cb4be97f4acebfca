/*
 * Shows two dialogs from an Activity: a plain confirm/cancel message dialog, and a date picker
 * pinned to the bottom at full width and limited to recent days. The date dialog can be driven by
 * taps or by hardware keys. The volume keys move focus between its two buttons, and a device
 * confirm key activates the focused one. Both paths end in handlePositiveClick, which formats the
 * picked date and hands it to the callback both as milliseconds and as text.
 */
package com.tellavik.common.ktx

import android.annotation.SuppressLint
import android.app.Activity
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.appcompat.app.AlertDialog

import com.tellavik.common.R
import com.tellavik.common.databinding.DialogDatePickerBinding
import com.tellavik.common.utils.KeyConstant

/**
 * Each button runs its callback only if one is given. The function's value is whatever the
 * builder's show() returns.
 */
fun Activity.showAlertDialog(
    message: String,
    negativeText: String? = getString(R.string.cancel),
    positiveText: String? = getString(R.string.confirm),
    isCancelable: Boolean = true,
    onNegativeClick: (() -> Unit)? = null,
    onPositiveClick: (() -> Unit)? = null,
) = HideNavigationDialog.Builder(this)
    .setMessage(message)
    .setNegativeButton(negativeText) { onNegativeClick?.invoke() }
    .setPositiveButton(positiveText) { onPositiveClick?.invoke() }
    .setCancelable(isCancelable)
    .show()

@SuppressLint("ClickableViewAccessibility")
fun Activity.showDatePickerView(
    negative: String = getString(R.string.cancel),
    positive: String = getString(R.string.confirm),
    positiveClick: ((Long?, String) -> Unit)?
) {
    val binding = DialogDatePickerBinding.inflate(LayoutInflater.from(this))
    // Only the last 15 days can be picked
    binding.datePicker.minDate = System.currentTimeMillis() - 1296000000
    binding.datePicker.maxDate = System.currentTimeMillis()

    // The negative button has a null listener, so tapping it only dismisses the dialog.
    val dialog = AlertDialog.Builder(this)
        .setView(binding.root)
        .setNegativeButton(negative, null)
        .setPositiveButton(positive) { _, _ -> handlePositiveClick(binding, positiveClick) }
        .create()

    // Attributes are set before show(), so the dialog opens at the bottom, full width and sized to
    // its content, with the navigation bar hidden in sticky immersive mode.
    dialog.window?.let { window ->
        window.attributes.let { params ->
            params.gravity = Gravity.BOTTOM
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.setAttributes(params)
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }

    }

    dialog.show()

    // The buttons exist only once the dialog has been shown, which is why they are fetched after
    // show().
    val btn_negative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
    val btn_positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE)

    // Handles key-down only. Key-up and other actions return false, so default handling still runs
    // for them.
    dialog.setOnKeyListener { _, keyCode, event ->
        if (event.action == KeyEvent.ACTION_DOWN) {
            return@setOnKeyListener when(keyCode) {
                // Volume keys swap focus between the two buttons and are consumed. If neither
                // button has focus, nothing moves.
                KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN -> {
                    when {
                        btn_positive.isFocused -> btn_negative.requestFocus()
                        btn_negative.isFocused -> btn_positive.requestFocus()
                    }
                    true
                }
                // Device-specific key code used as the confirm key
                KeyConstant.KEY_OK -> {
                    // On the positive button the key delivers the date and then dismisses,
                    // matching a tap. On the negative button it only dismisses. With no button
                    // focused the key is still consumed.
                    when {
                        btn_positive.isFocused -> {
                            handlePositiveClick(binding, positiveClick)
                            dialog.dismiss()
                        }
                        btn_negative.isFocused -> {
                            dialog.dismiss()
                        }
                    }
                    true
                }
                else -> false
            }
        }
        return@setOnKeyListener false
    }
}

/**
 * Does nothing without a callback. Otherwise it builds a yyyy-MM-dd string: the picker's month is
 * zero-based, hence the +1, and each part is zero-padded, so month index 2 and day 5 become 03 and
 * 05. The string is passed both as parsed by toTimeMillis with that pattern and as text, and the
 * Long? lets the parsed value be null.
 */
private fun handlePositiveClick(
    view: DialogDatePickerBinding,
    positiveClick: ((Long?, String) -> Unit)?
) {
    positiveClick?.let {
        val date = StringBuffer().apply {
            append(String.format("%02d", view.datePicker.year)).append("-")
            append(String.format("%02d", view.datePicker.month + 1)).append("-")
            append(String.format("%02d", view.datePicker.dayOfMonth))
        }
        it.invoke(date.toString().toTimeMillis("yyyy-MM-dd"), date.toString())
    }
}
