/*
 * Hosts two map fragments behind a two-tab TabLayout and moves between them through delayed
 * switches that run one at a time. Tab taps, the launch intent, restored state and the public
 * switch methods all post to the main-thread handler and end in switchTab. switchTab pauses the
 * current fragment, shows or adds the target, and after a delay calls its selected and resume
 * hooks. The isSwitching flag and pendingPosition let only one switch run at once and keep the
 * last request that arrives meanwhile. Lifecycle callbacks and key presses go to currentFragment,
 * and onDestroy drops every queued callback before pausing the hosted map fragments.
 */
package com.tellavik.bigdevice.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import com.google.android.material.tabs.TabLayout
import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.databinding.ActivityMapContainerBinding
import com.tellavik.bigdevice.fragment.BaseMapFragment
import com.tellavik.bigdevice.fragment.MapManagerFragment
import com.tellavik.bigdevice.fragment.OfflineMapFragment
import com.tellavik.common.ktx.buildIntent
import com.tellavik.common.utils.KeyConstant

class MapContainerActivity : com.tellavik.common.base.BaseActivity() {

    private lateinit var binding: ActivityMapContainerBinding
    /**
     * Assigned inside switchTab before the fragment transaction has run, so it can point at a
     * fragment that is not yet added. It stays null until the first delayed switch runs.
     */
    private var currentFragment: BaseMapFragment? = null
    
    // Handler for delayed operations
    private val mainHandler = Handler(Looper.getMainLooper())
    
    // Guards against overlapping tab switches
    private var isSwitching = false

    // Last tab requested while a switch was in progress, run once that switch completes
    private var pendingPosition: Int? = null
    
    private var switchRunnable: Runnable? = null
    
    companion object {
        private const val TAG = "MapContainerActivity"
        /**
         * Tab positions follow the order in which initTabs adds the tabs: download first, manage
         * second.
         */
        const val TAB_OFFLINE_MAP = 0
        const val TAB_MAP_MANAGER = 1
        
        // Delays in milliseconds
        private const val DELAY_SWITCH_TAB = 100L
        /**
         * Used both for the first switch after a fresh create and for waiting on a newly added
         * fragment, which gets longer than the 100 ms used for an existing one.
         */
        private const val DELAY_INIT_FRAGMENT = 200L
        private const val DELAY_RESTORE_STATE = 150L
    }

    override fun getContentLayout(): Int = R.layout.activity_map_container
    override fun setListenerScope() {}

    override fun onCreated(savedInstanceState: Bundle?) {
        binding = ActivityMapContainerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Title bar with back button
        binding.titleView.setLeftIvRes(R.drawable.ic_back) {
                finish()
            }
            .setTitle(R.string.offline_map_title)

        initTabs()
        
        // Show the initial fragment after a short delay
        if (savedInstanceState == null) {
            // A missing or negative extra means the offline tab. Values above 1 pass through, and
            // switchTab's else branches then show the offline fragment.
            val defaultTab = intent.getIntExtra("default_tab", -1).let { if (it < 0) TAB_OFFLINE_MAP else it }
            mainHandler.postDelayed({
                if (!isFinishing && !isDestroyed) {
                    switchTab(defaultTab)
                }
            }, DELAY_INIT_FRAGMENT)
        } else {
            // restoreState runs only after this delay. Until then currentFragment is null, so
            // lifecycle forwarding does nothing.
            mainHandler.postDelayed({
                if (!isFinishing && !isDestroyed) {
                    restoreState(savedInstanceState)
                }
            }, DELAY_RESTORE_STATE)
        }
    }
    
    private fun initTabs() {
        try {
            // On an empty TabLayout the first added tab becomes selected automatically. The
            // listener is attached afterwards, so that selection starts no switch; the initial
            // fragment comes from onCreated's delayed call instead.
            binding.tabLayout.addTab(binding.tabLayout.newTab().setText(R.string.download_tab))
            binding.tabLayout.addTab(binding.tabLayout.newTab().setText(R.string.manage_tab))
            
            binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    if (tab != null) {
                        mainHandler.postDelayed({
                            if (!isFinishing && !isDestroyed) {
                                switchTab(tab.position)
                            }
                        }, DELAY_SWITCH_TAB)
                    }
                }

                // Because the listener's switch is delayed, currentFragment is still the outgoing
                // fragment here. It is told it was unselected before switchTab pauses it.
                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    try {
                        currentFragment?.onTabUnselected()
                    } catch (e: Exception) {
                        com.tellavik.common.utils.LogUtil.e(TAG, "onTabUnselected error: ${e.message}")
                    }
                }

                // Tapping the selected tab, or select() on the already-selected tab in
                // switchTabWithSync, refreshes the current fragment instead of switching.
                override fun onTabReselected(tab: TabLayout.Tab?) {
                    try {
                        currentFragment?.onRefresh()
                    } catch (e: Exception) {
                        com.tellavik.common.utils.LogUtil.e(TAG, "onTabReselected error: ${e.message}")
                    }
                }
            })
        } catch (e: Exception) {
            com.tellavik.common.utils.LogUtil.e(TAG, "initTabs error: ${e.message}")
        }
    }

    private fun switchTab(position: Int) {
        if (isSwitching) {
            com.tellavik.common.utils.LogUtil.d(TAG, "switchTab: already switching, skip")
            pendingPosition = position
            return
        }
        
        if (isFinishing || isDestroyed) {
            com.tellavik.common.utils.LogUtil.d(TAG, "switchTab: Activity is finishing or destroyed")
            return
        }
        
        // Keep the TabLayout selection in sync with the requested position
        if (binding.tabLayout.selectedTabPosition != position) {
            // select() runs the listener at once. The old fragment gets onTabUnselected, and a
            // delayed switchTab to the same position is posted.
            binding.tabLayout.getTabAt(position)?.let {
                it.select()
            }
        }
        
        // Set only after the tab sync above, so the listener's delayed switchTab posted by
        // selectTab runs while this flag is still set and is skipped. Until the delayed callback
        // clears it, the last other switchTab call is kept and run once this switch completes.
        isSwitching = true
        // Positions other than the two tab constants fall back to the offline fragment's tag.
        val tag = when(position) {
            TAB_OFFLINE_MAP -> "OfflineMapFragment"
            TAB_MAP_MANAGER -> "MapManagerFragment"
            else -> "OfflineMapFragment"
        }

        try {
            currentFragment?.onTabPause()

            // Reuse an existing fragment or create a new one
            val fragment = supportFragmentManager.findFragmentByTag(tag) as? BaseMapFragment

            // Fragments restored by the FragmentManager after recreation are found here by tag.
            // The existing fragment is shown as is, and no other fragment is hidden in this
            // branch.
            if (fragment != null) {
                currentFragment = fragment
                supportFragmentManager.beginTransaction()
                    .show(fragment)
                    .commitAllowingStateLoss()
                
                // The listener's post from the tab sync uses the same 100 ms and was queued
                // earlier, so it runs first. It finds isSwitching set, stores the same position as
                // pending, and runPendingSwitch then drops it.
                mainHandler.postDelayed({
                    if (!isFinishing && !isDestroyed && fragment.isAdded) {
                        try {
                            fragment.onTabSelected()
                            fragment.onTabResume()
                        } catch (e: Exception) {
                            com.tellavik.common.utils.LogUtil.e(TAG, "switchTab resume fragment error: ${e.message}")
                        }
                        // The flag is cleared on both branches, so a fragment that was removed
                        // meanwhile or an activity that is finishing cannot leave switching
                        // blocked.
                        isSwitching = false
                    } else {
                        isSwitching = false
                    }
                    runPendingSwitch(position)
                }, DELAY_SWITCH_TAB)
                
            } else {
                val newFragment: BaseMapFragment = when(position) {
                    TAB_OFFLINE_MAP -> OfflineMapFragment()
                    TAB_MAP_MANAGER -> MapManagerFragment()
                    else -> OfflineMapFragment()
                }
                
                currentFragment = newFragment
                
                // replace removes whatever fragment is in the container, so only the new fragment
                // remains there.
                supportFragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, newFragment, tag)
                    .commitAllowingStateLoss()
                
                // The hooks wait for isAdded because the transaction is committed asynchronously.
                // If the fragment is still not added after 200 ms, it never gets onTabSelected or
                // onTabResume from this switch.
                mainHandler.postDelayed({
                    if (!isFinishing && !isDestroyed && newFragment.isAdded) {
                        try {
                            newFragment.onTabSelected()
                            newFragment.onTabResume()
                        } catch (e: Exception) {
                            com.tellavik.common.utils.LogUtil.e(TAG, "switchTab new fragment resume error: ${e.message}")
                        }
                        isSwitching = false
                    } else {
                        isSwitching = false
                    }
                    runPendingSwitch(position)
                }, DELAY_INIT_FRAGMENT)
            }
        } catch (e: Exception) {
            com.tellavik.common.utils.LogUtil.e(TAG, "switchTab error: ${e.message}")
            // Clears the flag and drains the queue so one failed switch does not block later ones.
            isSwitching = false
            runPendingSwitch(position)
        }
    }

    /**
     * Example: while switching to 1, requests for 0 and then 1 arrive. pending ends as 1, which
     * equals completed, so nothing more runs. Had the last request been 0, a new switch to 0 would
     * start.
     */
    private fun runPendingSwitch(completed: Int) {
        val pending = pendingPosition ?: return
        pendingPosition = null
        if (pending != completed) {
            switchTab(pending)
        }
    }
    
    private fun restoreState(savedInstanceState: Bundle?) {
        try {
            // The bundle is never null on this path. A missing key gives the offline tab.
            val selectedTab = savedInstanceState?.getInt("selected_tab", TAB_OFFLINE_MAP) ?: TAB_OFFLINE_MAP
            switchTab(selectedTab)
        } catch (e: Exception) {
            com.tellavik.common.utils.LogUtil.e(TAG, "restoreState error: ${e.message}")
            // Fall back to the default tab
            switchTab(TAB_OFFLINE_MAP)
        }
    }
    
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        try {
            // Read back by restoreState after recreation.
            outState.putInt("selected_tab", binding.tabLayout.selectedTabPosition)
        } catch (e: Exception) {
            com.tellavik.common.utils.LogUtil.e(TAG, "onSaveInstanceState error: ${e.message}")
        }
    }

    override fun onResume() {
        super.onResume()
        // On a fresh create currentFragment is still null at this point, so the first resume comes
        // from switchTab's completion callback instead.
        mainHandler.postDelayed({
            if (!isFinishing && !isDestroyed) {
                try {
                    currentFragment?.onTabResume()
                } catch (e: Exception) {
                    com.tellavik.common.utils.LogUtil.e(TAG, "onResume fragment error: ${e.message}")
                }
            }
        }, 50)
    }

    override fun onPause() {
        super.onPause()
        try {
            currentFragment?.onTabPause()
        } catch (e: Exception) {
            com.tellavik.common.utils.LogUtil.e(TAG, "onPause fragment error: ${e.message}")
        }
    }

    override fun onDestroy() {
        // Drop pending delayed callbacks
        mainHandler.removeCallbacksAndMessages(null)
        switchRunnable = null
        
        try {
            val fragments = supportFragmentManager.fragments
            // Each map fragment is paused and unselected before super.onDestroy, whether or not it
            // is the current one.
            fragments.forEach { fragment ->
                if (fragment is BaseMapFragment) {
                    try {
                        fragment.onTabPause()
                        fragment.onTabUnselected()
                    } catch (e: Exception) {
                        com.tellavik.common.utils.LogUtil.e(TAG, "onDestroy cleanup fragment error: ${e.message}")
                    }
                }
            }
        } catch (e: Exception) {
            com.tellavik.common.utils.LogUtil.e(TAG, "onDestroy error: ${e.message}")
        }
        
        super.onDestroy()
    }

    // Key 504 opens the compass; other keys go to the current fragment first
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // An exception anywhere falls back to the default key handling.
        return try {
            when (keyCode) {
                KeyConstant.KEY_MAP -> {
                    val intent = buildIntent(CompassActivity::class.java)
                    startActivity(intent)
                    true
                }
                else -> {
                    val current = currentFragment
                    // The fragment gets the key first, and the activity's default handling runs
                    // only if the fragment returns false.
                    if (current != null && current.handleKeyDown(keyCode, event)) {
                        true
                    } else {
                        super.onKeyDown(keyCode, event)
                    }
                }
            }
        } catch (e: Exception) {
            com.tellavik.common.utils.LogUtil.e(TAG, "onKeyDown error: ${e.message}")
            super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Switches to the given tab after a short delay.
     */
    fun switchTabSafe(position: Int) {
        // The posted call does not check the lifecycle again, but switchTab does, and onDestroy
        // removes it if it is still queued.
        if (!isFinishing && !isDestroyed) {
            mainHandler.postDelayed({
                switchTab(position)
            }, 50)
        }
    }

    /**
     * Returns the currently shown fragment.
     */
    fun getCurrentFragment(): BaseMapFragment? {
        // Can be null, or a fragment whose transaction has not run yet (see the field).
        return currentFragment
    }

    /**
     * Refreshes the current tab after a short delay.
     */
    fun refreshCurrentTab() {
        if (!isFinishing && !isDestroyed) {
            mainHandler.postDelayed({
                try {
                    // Unlike the other posts, this one calls onRefresh without checking whether
                    // the activity is finishing.
                    currentFragment?.onRefresh()
                } catch (e: Exception) {
                    com.tellavik.common.utils.LogUtil.e(TAG, "refreshCurrentTab error: ${e.message}")
                }
            }, 100)
        }
    }
    
    /**
     * Selects the tab in the TabLayout and switches the fragment.
     */
    fun switchTabWithSync(position: Int) {
        if (isFinishing || isDestroyed) {
            return
        }
        
        mainHandler.postDelayed({
            // If the tab is not already selected, select() posts the listener's switch at 100 ms.
            // The direct switchTab below then sets isSwitching, so that later call becomes a
            // pending request equal to this position and is dropped.
            val tab = binding.tabLayout.getTabAt(position)
            if (tab != null) {
                tab.select()
            }
            switchTab(position)
        }, 50)
    }
}
