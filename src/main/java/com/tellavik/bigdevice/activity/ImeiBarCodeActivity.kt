/*
 * Shows the device IMEI from Const.imei as text with a barcode image, or only an error label when
 * the IMEI is all zeros.
 */
package com.tellavik.bigdevice.activity

import android.os.Bundle
import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.const_.Const
import com.tellavik.bigdevice.databinding.ActivityImeiBarCodeBinding
import com.tellavik.bigdevice.utils.generateBarcodeBitmap
import com.tellavik.common.base.BaseActivity

class ImeiBarCodeActivity : BaseActivity() {

    private lateinit var binding: ActivityImeiBarCodeBinding
    override fun getContentLayout(): Int {
        return R.layout.activity_imei_bar_code
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        binding = ActivityImeiBarCodeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        if (isAllZeros(Const.imei)) {
            binding.tvImei1.text = "ERROR"
        } else {
            binding.tvImei1.text = "ID=${Const.imei}"
            binding.ivCode1.setImageBitmap(generateBarcodeBitmap(Const.imei, 600, 200))
        }
    }

    fun isAllZeros(s: String): Boolean {
        // A string with no characters also counts as all zeros, because all() is true for an empty
        // sequence, so it shows ERROR too.
        return s.all { it == '0' }
    }

    override fun setListenerScope() {
    }
}
