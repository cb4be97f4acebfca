/*
 * Shows a swipeable pager with one DeviceDetailFragment per entry in Const.bigDevices. It opens on
 * the device whose imei arrived in the launch intent. The fragments are built in list order, so a
 * page index equals the device's index in Const.bigDevices.
 */
package com.tellavik.bigdevice.activity

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.const_.Const
import com.tellavik.bigdevice.databinding.ActivityDeviceDetailBinding
import com.tellavik.bigdevice.fragment.DeviceDetailFragment
import com.tellavik.common.base.BaseActivity

class DeviceDetailActivity:BaseActivity() {

    lateinit var binding: ActivityDeviceDetailBinding
    private var imei:Long = 0L
    internal var fragments: ArrayList<Fragment> = ArrayList()

    override fun setListenerScope() {

    }

    override fun getContentLayout(): Int = R.layout.activity_device_detail

    override fun onCreated(savedInstanceState: Bundle?) {
        binding = ActivityDeviceDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.titleView.setLeftIvRes(R.drawable.ic_back){
            finish()
        }
        // A missing extra yields 0L, which then has to match a device below.
        imei = intent.getLongExtra("imei", 0L)




        for (device in Const.bigDevices) {
            val fragment = DeviceDetailFragment()
            val bundle = Bundle()
            // Each fragment receives its device's imei as a Serializable under "imei".
            bundle.putSerializable("imei", device.imei)

            fragment.setArguments(bundle)
            fragments.add(fragment)
        }

        binding.viewPager.adapter = object :
            FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                return fragments.size

            }

            // Returns the prebuilt instance for that position instead of creating a new fragment.
            override fun createFragment(position: Int): Fragment {
                return fragments[position]
            }
        }

        // single throws if no device has this imei, or if more than one does.
        val bigDevice = Const.bigDevices.single {
            it.imei == imei
        }

        val indexOf = Const.bigDevices.indexOf(bigDevice)

        // This is set after the adapter is attached, so the index refers to the built pages.
        binding.viewPager.currentItem = indexOf

    }

    override fun onClick(v: View?) {
        super.onClick(v)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)

    }

}
