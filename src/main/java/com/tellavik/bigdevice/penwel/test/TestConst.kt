/*
 * Holds a fixed true flag. As a val, it cannot be switched at runtime.
 */
package com.tellavik.bigdevice.penwel.test

object TestConst {
    /**
     * 是否启用TestActivity总开关
     * */
    val IS_TEST_ACTIVITY = true
}
