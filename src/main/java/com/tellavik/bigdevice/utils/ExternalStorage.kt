package com.tellavik.bigdevice.utils

import android.os.Environment
import java.io.File

/**
 * Appends the text to the named file at the top of external storage.
 */
fun saveFileToExternalStorage(fileName: String, text: String) {
    File(Environment.getExternalStorageDirectory(), fileName).appendText(text)
}
