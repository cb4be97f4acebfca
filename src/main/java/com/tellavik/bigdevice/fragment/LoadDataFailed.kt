/*
 * Suspend callback that shows a centered toast with the fragment's load-failure string when
 * invoked.
 */
package com.tellavik.bigdevice.fragment

import android.view.Gravity
import com.tellavik.bigdevice.R
import com.tellavik.common.ktx.showToast

internal class LoadDataFailed(
    private val fragment: MapManagerFragment
) : suspend () -> Unit {
    override suspend fun invoke() {
        showToast(fragment.getString(R.string.load_data_failed), Gravity.CENTER)
    }
}
