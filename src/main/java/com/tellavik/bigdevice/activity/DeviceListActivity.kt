/*
 * Shows two lists built from the shared Const.bigDevices cache: entries with markerType 0 and
 * entries with markerType 3, optionally limited to the group id passed in the launch intent. The
 * launch action decides what a row tap does: toggle a selection flag, open an edit screen, or open
 * the trajectory screen and close. In SELECT mode the back icon returns the selected markerType 0
 * entries as the activity result. refList empties and refills the same two list instances that
 * initRecyclerView gave the adapters, then notifies the adapters; it runs on every resume and
 * after a clear. Hardware keys move focus between the two add buttons, trigger the focused one, or
 * leave for another screen.
 */
package com.tellavik.bigdevice.activity

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.adapter.AdapterDeviceList
import com.tellavik.bigdevice.box.BoxManager
import com.tellavik.bigdevice.const_.Const
import com.tellavik.bigdevice.databinding.ActivityDeviceListBinding
import com.tellavik.bigdevice.entity.BigDevice
import com.tellavik.common.base.BaseActivity
import com.tellavik.common.ktx.buildIntent
import com.tellavik.common.ktx.showToast
import com.tellavik.common.ktx.withBoolean
import com.tellavik.common.ktx.withLong
import com.tellavik.common.ktx.withSerializable
import com.tellavik.common.utils.KeyConstant
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DeviceListActivity : BaseActivity() {

    /**
     * -1 means no group filter, so refList shows entries from every group.
     */
    private var groupId: Long = -1

    /**
     * NORMAL opens an editor on tap, SELECT toggles multi-selection, TRAJECTORY picks one device
     * for the trajectory screen.
     */
    enum class GoToDeviceListAction {
        NORMAL,
        SELECT,
        TRAJECTORY
    }

    /**
     * Of these values, only MAINMAP is checked, in onKeyDown, to decide whether the map key just
     * closes this screen.
     */
    enum class GoToDeviceListPage {
        COMPASS,
        MAINMAP,
        GROUP,
        TRAJECTORY,
    }

    override fun getContentLayout(): Int {
        return R.layout.activity_device_list
    }

    private lateinit var binding: ActivityDeviceListBinding
    private lateinit var dogAdapterDeviceList: AdapterDeviceList
    private lateinit var phoneAdapterDeviceList: AdapterDeviceList
    private var dogBigDevices = arrayListOf<BigDevice>()
    private var phoneBigDevices = arrayListOf<BigDevice>()

    private var goToDeviceListAction: GoToDeviceListAction = GoToDeviceListAction.NORMAL

    private var goToDeviceListActivity: GoToDeviceListPage = GoToDeviceListPage.COMPASS

    override fun onCreated(savedInstanceState: Bundle?) {
        binding = ActivityDeviceListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        groupId = intent.getLongExtra("groupId", -1)
        // Callers must put both enum extras in the intent; if one is missing, these non-null casts
        // throw.
        goToDeviceListAction = intent.getSerializableExtra("goToDeviceListAction") as GoToDeviceListAction
        goToDeviceListActivity = intent.getSerializableExtra("goToDeviceListPage") as GoToDeviceListPage
        binding.titleView.setLeftIvRes(R.drawable.ic_back) {
            if (goToDeviceListAction == GoToDeviceListAction.SELECT) {
                // Only the markerType 0 list is checked for selection, so selected markerType 3
                // entries are not part of the result.
                val intent = buildIntent().withSerializable("devices",
                    ArrayList(dogBigDevices.filter { it.isSel })
                )
                setResult(Activity.RESULT_OK, intent)
                // The result intent is built first, and only then is every flag in the list
                // cleared.
                dogBigDevices.forEach {
                    it.isSel = false
                }
            }
            finish()
        }
        binding.apply {
            // Adding a device is only offered in NORMAL mode; the volume and OK key handlers below
            // do not check this.
            btnAddDevice.visibility =
                if (goToDeviceListAction == GoToDeviceListAction.NORMAL) View.VISIBLE else View.GONE
        }
        // setListenerScope registers listeners on these lateinit adapters, so they must exist
        // before it runs.
        initRecyclerView()
    }

    override fun setListenerScope() {
        addOnClickListener(binding.btnAddDevice, binding.tvClear, binding.btnAddPhone)
        dogAdapterDeviceList.setOnItemClickListener { _, position, item ->
            when (goToDeviceListAction) {
                GoToDeviceListAction.SELECT -> {
                    // notifyItemChanged redraws just this row so its selection state updates.
                    item.isSel = !item.isSel
                    dogAdapterDeviceList.notifyItemChanged(position)
                }
                GoToDeviceListAction.NORMAL -> {
                    startActivity(
                        buildIntent(EditDeviceActivity::class.java)
                            .withSerializable("device", item)
                            .withBoolean("isAddDeviceAction", false)
                    )
                }
                GoToDeviceListAction.TRAJECTORY -> {
                    startActivity(buildIntent(TrajectoryActivity::class.java)
                        .withLong("imei", item.imei))
                    // Finishing here means back from the trajectory screen does not return to this
                    // list.
                    finish()
                }
            }
        }
        phoneAdapterDeviceList.setOnItemClickListener { _, position, item ->
            when (goToDeviceListAction) {
                GoToDeviceListAction.SELECT -> {
                    item.isSel = !item.isSel
                    phoneAdapterDeviceList.notifyItemChanged(position)
                }
                GoToDeviceListAction.NORMAL -> {
                    startActivity(
                        buildIntent(EditPhoneActivity::class.java)
                            .withSerializable("device", item)
                            .withBoolean("isAddDeviceAction", false)
                    )
                }
                GoToDeviceListAction.TRAJECTORY -> {
                    startActivity(buildIntent(TrajectoryActivity::class.java)
                        .withLong("imei", item.imei))
                    finish()
                }
            }
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            binding.tvClear.id -> {
                // The delete runs on the IO dispatcher without being awaited; the refresh below
                // waits a fixed 1000 ms instead of following the delete.
                launch(Dispatchers.IO) {
                    BoxManager.deleteAllData()
                }
                v.postDelayed({
                    refList()
                }, 1000)
            }
            binding.btnAddDevice.id -> {
                // The cap counts markerType 0 entries across all groups, not only this group: with
                // 20 already cached, the toast shows and pairing is skipped.
                if (Const.bigDevices.filter { it.markerType == 0 }.size >= 20) {
                    showToast(
                        getString(R.string.add_device_max_tips), Gravity.CENTER
                    )
                } else {
                    // New devices go to the first cached group whatever groupId is; first() throws
                    // if Const.bigDeviceGroups is empty.
                    startActivity(buildIntent(PairActivity::class.java).withLong(
                        "groupId", Const.bigDeviceGroups.first().groupId)
                )
                }
            }
            binding.btnAddPhone.id -> {
                startActivity(buildIntent(EditPhoneActivity::class.java))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshing on each resume brings in changes made on the edit, pair or phone screens
        // opened from here.
        refList()
    }

    private fun refList() {
        dogBigDevices.clear()
        phoneBigDevices.clear()
        // For example, groupId 5 keeps only entries whose groupId is 5, split by markerType 0 and
        // 3; -1 keeps all entries of those two types.
        if (groupId == -1L ) {
            dogBigDevices.addAll(Const.bigDevices.filter { it.markerType == 0 })
            phoneBigDevices.addAll(Const.bigDevices.filter { it.markerType == 3 })
        } else {
            dogBigDevices.addAll(Const.bigDevices.filter { it.groupId == groupId && it.markerType == 0 })
            phoneBigDevices.addAll(Const.bigDevices.filter { it.groupId == groupId && it.markerType == 3 })
        }
        dogAdapterDeviceList.notifyDataSetChanged()
        phoneAdapterDeviceList.notifyDataSetChanged()
    }

    private fun initRecyclerView() {
        dogAdapterDeviceList = AdapterDeviceList(
            R.layout.item_device,
            dogBigDevices as MutableList<BigDevice>,
            goToDeviceListAction == GoToDeviceListAction.SELECT,
            true
        )
        phoneAdapterDeviceList = AdapterDeviceList(
            R.layout.item_device,
            phoneBigDevices as MutableList<BigDevice>,
            goToDeviceListAction == GoToDeviceListAction.SELECT,
            true
        )
        binding.rvDeviceList.adapter = dogAdapterDeviceList
        binding.rvPhoneList.adapter = phoneAdapterDeviceList
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            // The two buttons swap selection on each press; if neither is selected, the first
            // press selects the add-device button.
            KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN -> {
                if (binding.btnAddDevice.isSelected) {
                    binding.btnAddDevice.isSelected = false
                    binding.btnAddPhone.isSelected = true
                } else {
                    binding.btnAddDevice.isSelected = true
                    binding.btnAddPhone.isSelected = false
                }
                // Returning true consumes the volume keys so they do not reach the default
                // handling.
                return true
            }
            //PTT键简单短按
            KeyConstant.KEY_OK -> {
                if (binding.btnAddDevice.isSelected) {
                    // The button shows as pressed for 200 ms, then is cleared and deselected, so
                    // another volume press is needed to focus a button again.
                    binding.btnAddDevice.isPressed = true
                    binding.btnAddDevice.postDelayed({
                        binding.btnAddDevice.isPressed = false
                        binding.btnAddDevice.isSelected = false
                    }, 200)

                    // This repeats the onClick cap of 20 markerType 0 devices.
                    if (Const.bigDevices.filter { it.markerType == 0 }.size >= 20) {
                        showToast(
                            getString(R.string.add_device_max_tips), Gravity.CENTER
                        )
                    } else {
                        startActivity(buildIntent(PairActivity::class.java).withLong(
                            "groupId", Const.bigDeviceGroups.first().groupId)
                        )
                    }
                } else if (binding.btnAddPhone.isSelected){
                    binding.btnAddPhone.isPressed = true
                    binding.btnAddPhone.postDelayed({
                        binding.btnAddPhone.isPressed = false
                        binding.btnAddPhone.isSelected = false
                    }, 200)

                    startActivity(buildIntent(EditPhoneActivity::class.java))
                }
            }
            //返回键
            KeyConstant.KEY_MAP -> {
                // When opened from the main map, closing returns there; from any other page, this
                // opens the compass screen and leaves this activity on the stack.
                if (goToDeviceListActivity == GoToDeviceListPage.MAINMAP) {
                    finish()
                } else {
                    startActivity(buildIntent(CompassActivity::class.java))
                }
            }
        }
        // The OK and map keys, and any unhandled key, also reach the default key handling after
        // the code above.
        return super.onKeyDown(keyCode, event)
    }

}
