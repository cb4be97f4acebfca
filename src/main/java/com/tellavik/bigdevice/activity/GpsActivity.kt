/*
 * Shows live satellite signal levels and the current position fix. A GNSS status callback,
 * registered through JGnssStatusManager once the lists and adapters exist, refills two lists
 * shared with the adapters and chooses which RecyclerView rows are visible from the satellite
 * count. EventBus subscribers write the latitude, longitude, accuracy and altitude texts and
 * switch the isLocation flag on the SNR adapter. onDestroy unregisters both sources and empties
 * the lists.
 */
package com.tellavik.bigdevice.activity

import android.annotation.SuppressLint
import android.location.GnssStatus
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View

import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.GridLayoutManager

import com.google.gson.Gson
import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.adapter.AdapterGpsSnr
import com.tellavik.bigdevice.adapter.AdapterSattleliteList
import com.tellavik.bigdevice.databinding.ActivityGpsBinding
import com.tellavik.bigdevice.entity.EventRefreshGps
import com.tellavik.bigdevice.entity.EventRefreshJPosition
import com.tellavik.bigdevice.entity.GpsInfo
import com.tellavik.bigdevice.entity.JPosition
import com.tellavik.bigdevice.map.location.JGnssStatusManager
import com.tellavik.bigdevice.map.location.JLocationManager
import com.tellavik.common.base.BaseActivity
import com.tellavik.common.ktx.append
import com.tellavik.common.ktx.buildIntent
import com.tellavik.common.ktx.registerThisToEventBus
import com.tellavik.common.ktx.unregisterThisToEventBus
import com.tellavik.common.utils.KeyConstant
import com.tellavik.common.utils.LogUtil

import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

import org.greenrobot.eventbus.Subscribe

class GpsActivity : BaseActivity() {
    private lateinit var binding: ActivityGpsBinding
    /**
     * Satellites above the signal cutoff, rebuilt on each status callback; the copy-on-write list
     * lets an iteration in progress keep its own snapshot while the list is cleared and refilled.
     */
    private val snrs = CopyOnWriteArrayList<GpsInfo>()
    /**
     * Constellation types in the order they first appear within one callback, with no duplicates.
     */
    private val satelliteTypes = CopyOnWriteArrayList<Int>()
    private var myLocation = JPosition(0.0, 0.0)
    private lateinit var adapterSattleliteList: AdapterSattleliteList
    private lateinit var adapterGpsSnr: AdapterGpsSnr
    /**
     * Reads binding and both adapters, so it must not fire before onCreated has run
     * initRecyclerView; initLocation registers it only after that.
     */
    @Suppress("DEPRECATION")
    @RequiresApi(Build.VERSION_CODES.N)
    var gnssStatus: GnssStatus.Callback = object : GnssStatus.Callback() {
        override fun onSatelliteStatusChanged(status: GnssStatus) {
            super.onSatelliteStatusChanged(status)
            binding.gnssView.updateGnssStatus(status)
            // Both lists are cleared and refilled in place, because these same objects were handed
            // to the adapters in initRecyclerView.
            snrs.clear()
            satelliteTypes.clear()
            for (i in 0 until status.satelliteCount) {
                // The C/N0 value is truncated before the test, so 9.8 dB-Hz becomes 9 and is
                // dropped, while 10.0 is kept.
                if (status.getCn0DbHz(i).toInt() >= 10) {
                    val gps_infos =
                        GpsInfo(
                            status.getAzimuthDegrees(i),
                            status.getCn0DbHz(i),
                            status.getConstellationType(i),
                            status.getElevationDegrees(i),
                            status.getSvid(i)
                        )
                    snrs.add(gps_infos)
                    // The type is added only if not already present, so GPS, GPS, GLONASS gives
                    // [GPS, GLONASS].
                    val constellationType: Int = status.getConstellationType(i)
                    LogUtil.d("constellationType", "constellationType$constellationType")
                    // 记录各不同类型星座出现的顺序
                    if (!satelliteTypes.contains(constellationType)) {
                        satelliteTypes.add(constellationType)
                        LogUtil.d(
                            "constellationType",
                            "satelliteTypes" + Gson().toJson(satelliteTypes)
                        )
                    }
                }
            }
            // 判断用那个RecyclerView显示
            if (snrs.size in 1..12) {
                // From 1 to 12 satellites only the first row is shown, and the second is made
                // invisible. With 13 or more, both rows are shown.
                if (binding.lLRvOne.visibility != View.VISIBLE) {
                    binding.lLRvOne.visibility = View.VISIBLE
                }
                binding.lLRvTwo.visibility = View.INVISIBLE
            }else if(snrs.size > 12){
                if (binding.lLRvOne.visibility != View.VISIBLE) {
                    binding.lLRvOne.visibility = View.VISIBLE
                }

                if (binding.lLRvTwo.visibility != View.VISIBLE) {
                    binding.lLRvTwo.visibility = View.VISIBLE
                }
            }else if(snrs.size == 0){
                // INVISIBLE hides both rows but keeps their layout space, so the screen does not
                // reflow when satellites come back.
                binding.lLRvOne.visibility = View.INVISIBLE
                binding.lLRvTwo.visibility = View.INVISIBLE
            }
            // Both adapters are refreshed in full each time, because the lists were rebuilt rather
            // than edited item by item.
            adapterSattleliteList.notifyDataSetChanged()
            adapterGpsSnr.notifyDataSetChanged()
        }
    }

    private lateinit var jGnssStatusManager: JGnssStatusManager

    override fun getContentLayout(): Int = R.layout.activity_gps

    override fun onCreated(savedInstanceState: Bundle?) {
        binding = ActivityGpsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.titleView.setLeftIvRes(R.drawable.ic_back) {
            finish()
        }.setTitle(R.string.gps)
        with(binding) {
            // A Russian default locale gets its own menu background colour, and every other
            // language gets bg_color.
            if (("ru" == Locale.getDefault().language)) lL.setBackgroundColor(getColor(R.color.menu_bg_ru)) else lL.setBackgroundColor(
                getColor(R.color.bg_color)
            )
        }
        initRecyclerView()
        initLocation()
        registerThisToEventBus()
    }

    @SuppressLint("MissingPermission", "NewApi")
    private fun initLocation() {
        jGnssStatusManager = JGnssStatusManager(activity, gnssStatus)
        jGnssStatusManager.registerGnssStatusCallback()
    }

    private fun initRecyclerView() {
        // Ten zero-valued entries give the grid something to draw before the first status
        // callback, which clears them.
        for (i in 0..9) {
            val  gps_infos = GpsInfo(0f,0f,0,0f,0)
            snrs.add(gps_infos)
        }
        adapterGpsSnr = AdapterGpsSnr(R.layout.item_gps, snrs)
        adapterSattleliteList = AdapterSattleliteList(R.layout.item_satellite, satelliteTypes)
        // 12列的GridLayoutManager
        val layoutManager = GridLayoutManager(this, 12)
        binding.rvGpsSnr.layoutManager = layoutManager
        // The item animator is removed so that the full refresh on every callback does not run a
        // change animation.
        binding.rvGpsSnr.itemAnimator = null
        binding.rvGpsSnr.adapter = adapterGpsSnr
        binding.rvSatellite.adapter = adapterSattleliteList
    }

    @Subscribe
    fun eventRefreshGps(event: EventRefreshGps) {
        val myPosition = event.jPosition
        // A fix counts as valid only when both coordinates are non-zero. For example, lat 0.0 with
        // lng 30.5 takes the else branch.
        if (myPosition.lat != 0.0 && myPosition.lng != 0.0) {
            myLocation = myPosition
            // String.format uses the default locale, so a decimal comma such as "55,751244" is
            // turned back into "55.751244".
            binding.tvLat.text = String.format("%.6f", myPosition.lat).replace(",", ".")

            binding.tvLng.text = String.format("%.6f", myPosition.lng).replace(",", ".")

        } else {
            binding.tvLat.text = String.format("%.1f", myPosition.lat).replace(",", ".")

            binding.tvLng.text = String.format("%.1f", myPosition.lng).replace(",", ".")

            myLocation = JPosition(0.0, 0.0)

            // The shared position in JLocationManager is reset as well, so other screens also stop
            // seeing the invalid fix.
            JLocationManager.myJPosition = JPosition(0.0, 0.0)
        }

        // "%.0f" rounds to whole metres, so an accuracy of 4.6 shows as 5.
        binding.tvAccuracy.text =
            getString(R.string.accuracy) + ":" + String.format("%.0f", myPosition.accuracy).append(
                "m"
            )

        binding.tvAltitude.text =
            getString(R.string.altitude) + ":" + String.format("%.0f", myPosition.altitude).append(
                "m"
            )

        // Tells the SNR adapter that a fix is present. eventRefreshJPosition clears this flag
        // again.
        adapterGpsSnr.isLocation = true

    }

    override fun setListenerScope() {

    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterThisToEventBus()
        // Stops the status callback so it can no longer touch the binding or adapters after the
        // activity is gone.
        jGnssStatusManager.unregisterGnssStatusCallback()
        snrs.clear()
        satelliteTypes.clear()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyConstant.KEY_MAP) {
            // Opens the compass screen but still passes the key on to the default handling.
            startActivity(buildIntent(CompassActivity::class.java))
        }
        return super.onKeyDown(keyCode, event)
    }

    @Subscribe
    fun eventRefreshJPosition(event: EventRefreshJPosition) {
        // Drops any fix and redraws the four texts from a new origin position, showing one decimal
        // place as in the no-fix branch of eventRefreshGps.
        myLocation = JPosition(0.0, 0.0)
        binding.tvLat.text = String.format("%.1f", myLocation.lat).replace(",", ".")

        binding.tvLng.text = String.format("%.1f", myLocation.lng).replace(",", ".")

        binding.tvAccuracy.text =
                getString(R.string.accuracy) + ":" + String.format("%.0f", myLocation.accuracy).append(
                        "m"
                )

        binding.tvAltitude.text =
                getString(R.string.altitude) + ":" + String.format(
                        "%.0f",
                        myLocation.altitude
                ).append(
                        "m"
                )

        adapterGpsSnr.isLocation = false

    }
}
