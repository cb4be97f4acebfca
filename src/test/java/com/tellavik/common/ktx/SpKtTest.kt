/*
 * Writes an int and a boolean to the preferences under BaseApp and reads them back, and shows that
 * a long key never written reads as -1.
 */
package com.tellavik.common.ktx

import com.tellavik.common.base.BaseApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class SpKtTest {

    @Test
    fun preferencesKeepWhatIsPut() {
        putIntToSp("AMAP", 3)
        putBooleanToSp("ISLOCK", true)
        assertEquals(3, getIntBySp("AMAP"))
        assertEquals(true, getBooleanBySp("ISLOCK"))
        assertEquals(-1L, getLongBySp("never_written"))
    }
}
