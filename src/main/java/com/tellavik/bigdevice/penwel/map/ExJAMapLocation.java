/*
 * Wraps the AMap location client as an ExJLocationManager. openLocationService destroys any
 * earlier client and builds a new one. It registers a listener that passes each fix to
 * createJPosition, asks for high-accuracy fixes every LOCATION_INTERVAL ms (5000 by default),
 * starts the client, and then at once passes on any cached last-known fix. closeLocationService
 * stops updates but keeps the client, which the next open then destroys.
 */
package com.tellavik.bigdevice.penwel.map;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

class ExJAMapLocation extends  ExJLocationManager {

    private AMapLocationClient aMapLocationClient;

    public ExJAMapLocation(Context context, OnLocationChangedListener onLocationChangedListener) {
        // Stores into the inherited fields that openLocationService and createJPosition use.
        this.context = context;
        this.onLocationChangedListener = onLocationChangedListener;
    }

    @Override
    public void openLocationService() {
        // Destroys the previous client first, so a repeated open never leaves two clients sending
        // fixes.
        if (aMapLocationClient != null) {
            aMapLocationClient.onDestroy();
        }
        try {
             // The client constructor can throw; in that case the method returns without
             // registering a listener or starting.
             aMapLocationClient = new AMapLocationClient(context);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        final AMapLocationClientOption aMapLocationClientOption;
        aMapLocationClientOption = new AMapLocationClientOption();
        // The listener is attached before startLocation, so the first fix is not lost.
        aMapLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Accuracy is the SDK's float radius, and isGps is passed as false for every fix
                // whatever its provider.
                createJPosition(aMapLocation.getLatitude(),aMapLocation.getLongitude(),aMapLocation.getAltitude(),aMapLocation.getAccuracy(),false);
            }
        });
        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        aMapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        aMapLocationClientOption.setInterval(LOCATION_INTERVAL);
        //设置定位参数
        aMapLocationClient.setLocationOption(aMapLocationClientOption);
        aMapLocationClient.startLocation();

        // May be null when the SDK has no cached fix.
        AMapLocation aMapLocation = aMapLocationClient.getLastKnownLocation();// 取出缓存的定位数据
        if (aMapLocation != null) {
            createJPosition(aMapLocation.getLatitude(),aMapLocation.getLongitude(),aMapLocation.getAltitude(),aMapLocation.getAccuracy(),false);
        }

    }

    @Override
    public void closeLocationService() {
        // Only pauses updates; the client object stays alive until the next openLocationService.
        aMapLocationClient.stopLocation();
    }
}
