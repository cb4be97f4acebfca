/*
 * Shows an AlertDialog centered at full width and content height while keeping the navigation bar
 * hidden in immersive sticky mode. The Builder stores each option, copies them onto a new dialog
 * and calls the overridden show(). That show() adds the window without focus, lets AlertDialog
 * build it, then sizes the window and applies the system UI flags.
 */
package com.tellavik.common.ktx

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.tellavik.common.R

//@formatter:off
class HideNavigationDialog(context: Context) : AlertDialog(context) {

  /**
   * Runs during the first show(), after the window flags set there; the open and close animation
   * comes from the BottomSelectAnimation style.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setCanceledOnTouchOutside(true)
    window?.setGravity(Gravity.CENTER)
    window?.setWindowAnimations(R.style.BottomSelectAnimation)
    }

  override fun show() {
    //设置对话框不能获取焦点
    window?.apply {
      addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
      addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
      addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
      // Applies only while super.show() adds the window, so the dialog opens without taking input
      // focus; focus returns once the flag is cleared below.
      setFlags(
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
      )
    }
    super.show()
    window?.apply {
      // Reassigning attributes pushes gravity, width and height to the window that is already
      // shown; width -1 is MATCH_PARENT.
      attributes = attributes.apply {
        gravity = Gravity.CENTER
        width = -1
        //根据内容自适应高度
        height =WindowManager.LayoutParams.WRAP_CONTENT
      }
      //清除设置的Flag
      clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
      // Hides the navigation bar for the dialog's own window; with IMMERSIVE_STICKY a swipe shows
      // the bar only briefly.
      decorView.systemUiVisibility = (
        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
          or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
          or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
          or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
    }
  }

  class Builder(private val context: Context) {
    private var customView: View? = null
    private var message: String? = null
    private var negativeText: String? = null
    private var positiveText: String? = null
    private var onNegativeClick: (() -> Unit)? = null
    private var onPositiveClick: (() -> Unit)? = null
    private var isCancelable: Boolean = true

  fun setView(view: View): Builder {
    this.customView = view
    return this
  }

  fun setMessage(message: String): Builder {
    this.message = message
    return this
  }

  fun setNegativeButton(
    text: String?,
    listener: (() -> Unit)? = null
  ): Builder {
    this.negativeText = text
    this.onNegativeClick = listener
    return this
  }

  fun setPositiveButton(
    text: String?,
    listener: (() -> Unit)? = null
  ): Builder {
    this.positiveText = text
    this.onPositiveClick = listener
    return this
  }

  fun setCancelable(cancelable: Boolean): Builder {
    this.isCancelable = cancelable
    return this
  }

  /**
   * Every option must reach the dialog before dialog.show(), because AlertDialog builds its
   * content while showing. A button whose text is null is left out, and a null message is passed
   * as an empty string.
   */
  fun show(): HideNavigationDialog {
    val dialog = HideNavigationDialog(context)
    customView?.let { dialog.setView(it) }
    dialog.setMessage(this.message ?: "")
    negativeText?.let {
      dialog.setButton(AlertDialog.BUTTON_NEGATIVE, it) { _, _ ->
        onNegativeClick?.invoke()
      }
    }

    positiveText?.let {
      dialog.setButton(AlertDialog.BUTTON_POSITIVE, it) { _, _ ->
        onPositiveClick?.invoke()
      }
    }

    dialog.setCancelable(isCancelable)
    dialog.show()
    return dialog
  }
}


}
