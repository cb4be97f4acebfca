/*
 * Opens the menu dialog on this DevActivity by calling showMenuDialog.
 */
package com.tellavik.bigdevice.activity

fun DevActivity.openMenuDialog() {
    showMenuDialog()
}
