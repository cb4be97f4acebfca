/*
 * Shows the device groups from Const.bigDeviceGroups in a list and handles a tap in one of two
 * modes, chosen by the isSelGroupAction extra. In pick mode the tapped group goes back to the
 * caller as a serializable result under "deviceGroup" and the screen closes. Otherwise it opens
 * DeviceListActivity with the group's id. The adapter is created in onCreated, so setListenerScope
 * must run after it, or reading the lateinit adapter would throw.
 */
package com.tellavik.bigdevice.activity

import android.app.Activity
import android.os.Bundle
import android.view.KeyEvent
import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.adapter.AdapterDeviceGroup
import com.tellavik.bigdevice.const_.Const
import com.tellavik.bigdevice.databinding.ActivityGroupBinding
import com.tellavik.bigdevice.entity.BigDeviceGroup
import com.tellavik.common.base.BaseActivity
import com.tellavik.common.ktx.buildIntent
import com.tellavik.common.ktx.withLong
import com.tellavik.common.ktx.withSerializable
import com.tellavik.common.utils.KeyConstant

class GroupActivity : BaseActivity() {

    private lateinit var binding: ActivityGroupBinding
    private lateinit var adapterDeviceGroup: AdapterDeviceGroup
    private var isSelGroup = false

    override fun getContentLayout(): Int {
        return R.layout.activity_group
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        binding = ActivityGroupBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // This defaults to false, so a launch without the extra browses groups instead of picking
        // one.
        isSelGroup = intent.getBooleanExtra("isSelGroupAction", false)
        // title bar
        binding.titleView
            .setLeftIvRes(R.drawable.ic_back) { finish() }
        initRecyclerView()
    }

    override fun setListenerScope() {
        // item click
        adapterDeviceGroup.setOnItemClickListener { _: android.view.View, _: Int, deviceGroup: BigDeviceGroup ->
            if (isSelGroup) {
                setResult(
                    Activity.RESULT_OK,
                    buildIntent().withSerializable(
                        "deviceGroup",
                        deviceGroup
                    )
                )
                finish()
            } else startActivity(
                buildIntent(DeviceListActivity::class.java).withLong(
                    "groupId",
                    deviceGroup.groupId
                )
                    .withSerializable(
                        "goToDeviceListAction",
                        DeviceListActivity.GoToDeviceListAction.NORMAL
                    )
                    .withSerializable(
                        "goToDeviceListPage",
                        DeviceListActivity.GoToDeviceListPage.GROUP
                    )
            )
        }
    }

    /**
     * init recyclerview
     */
    private fun initRecyclerView() {
        // The adapter gets a copy of the shared group list, so later changes to
        // Const.bigDeviceGroups don't appear until this screen builds a new adapter.
        adapterDeviceGroup = AdapterDeviceGroup(
            R.layout.item_group,
            ArrayList(Const.bigDeviceGroups)
        )
        binding.rvDeviceGroup.adapter = adapterDeviceGroup
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // device key 504 opens the compass
        if (keyCode == KeyConstant.KEY_MAP) {
            startActivity(buildIntent(CompassActivity::class.java))
        }
        // After the compass starts, the key is still passed to super, so default key handling also
        // runs.
        return super.onKeyDown(keyCode, event)
    }
}
