/*
 * Shows an AMap map centred on the device's own location, with a strip of device rows below it.
 * onCreate creates the map view; init then obtains the AMap once, configures the location dot,
 * registers this activity for location changes and fills the row list. Each location fix moves the
 * camera to that spot at zoom 18 and logs the fix details, and the Spinner callback switches the
 * location style. onResume, onPause, onSaveInstanceState and onDestroy each forward their event to
 * the map view.
 */
package com.tellavik.bigdevice.penwel;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.easysocket.utils.LogUtil;
import com.tellavik.bigdevice.R;
import com.tellavik.bigdevice.penwel.model.ExBigDevice;

import java.util.ArrayList;

/**
 * 显示当前定位的地图页面，底部带设备列表
 */
public class LocationModeSourceActivity extends Activity implements AMap.OnMyLocationChangeListener, AdapterView.OnItemSelectedListener {

    private MyLocationStyle myLocationStyle;
    private com.amap.api.maps.AMap aMap;
    private com.amap.api.maps.MapView mapView;
    private Spinner spinnerGps;
    public ExDeviceBaseAdapter mExDeviceBaseAdapter;
    public ArrayList<ExBigDevice> mExBigDevice = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.penwel_activity_main_map);
        mapView = (MapView) findViewById(R.id.map1);
        // The map view must receive onCreate with the saved state before init calls getMap on it.
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        init();
        ArrayList<ExBigDevice> test = new ArrayList<>();


    }

    /**
     * 初始化AMap对象
     */
    private void init() {
        // aMap is only assigned here, so the null check limits setUpMap to one run per activity
        // instance.
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }

        // Registered on every init call, outside the null check, so this activity gets
        // onMyLocationChange callbacks.
        aMap.setOnMyLocationChangeListener(this);
        // Four identical placeholder devices fill the list that is handed to the adapter below.
        ExBigDevice exBigDevice = new ExBigDevice("1", 1, 1, 1.0, 1);
        mExBigDevice.add(exBigDevice);
        ExBigDevice exBigDevice1 = new ExBigDevice("1", 1, 1, 1.0, 1);
        mExBigDevice.add(exBigDevice1);
        ExBigDevice exBigDevice2 = new ExBigDevice("1", 1, 1, 1.0, 1);
        mExBigDevice.add(exBigDevice2);
        ExBigDevice exBigDevice3 = new ExBigDevice("1", 1, 1, 1.0, 1);
        mExBigDevice.add(exBigDevice3);
           RecyclerView  rvMainMapDevice = (RecyclerView) findViewById(R.id.rv_main_map_device);
           mExDeviceBaseAdapter = new ExDeviceBaseAdapter(LocationModeSourceActivity.this, mExBigDevice);
           rvMainMapDevice.setAdapter(mExDeviceBaseAdapter);
    }

    private void setUpMap() {
        myLocationStyle = new MyLocationStyle();
        aMap.setMyLocationStyle(myLocationStyle);// 设置定位蓝点的Style
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示，非必需设置。
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。

        // Replaces the style with location type 5, the same value that Spinner position 7 selects.
        aMap.setMyLocationStyle(myLocationStyle.myLocationType(5));
    }


    /**
     * Spinner选择回调
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        // Positions 0 to 4 pass their own number as the location type, while 5, 6 and 7 map to
        // types 6, 7 and 5. For example, position 5 selects type 6. Any other position leaves the
        // style unchanged.
        switch (position) {
            case 0:
                aMap.setMyLocationStyle(myLocationStyle.myLocationType(0));
                break;
            case 1:
                aMap.setMyLocationStyle(myLocationStyle.myLocationType(1));
                break;
            case 2:
                aMap.setMyLocationStyle(myLocationStyle.myLocationType(2));
                break;
            case 3:
                aMap.setMyLocationStyle(myLocationStyle.myLocationType(3));
                break;
            case 4:
                aMap.setMyLocationStyle(myLocationStyle.myLocationType(4));
                break;
            case 5:
                aMap.setMyLocationStyle(myLocationStyle.myLocationType(6));
                break;

            case 6:
                aMap.setMyLocationStyle(myLocationStyle.myLocationType(7));
                break;
            case 7:
                aMap.setMyLocationStyle(myLocationStyle.myLocationType(5));
                break;
            default:
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle override calls super first and then forwards the same event to the map
        // view.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onMyLocationChange(Location location) {
        // 定位回调监听
        if (location != null) {
            LogUtil.d("amap", "onMyLocationChange success， lat: " + location.getLatitude() + " lon: " + location.getLongitude());
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            // Every fix recentres the camera and resets the zoom to 18, so any manual panning or
            // zooming is undone on the next update.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18f));
            Bundle bundle = location.getExtras();
            // Extras may be absent; only when they are present are the error code, message and
            // location type read and logged.
            if (bundle != null) {
                int errorCode = bundle.getInt("errorCode");
                String errorInfo = bundle.getString("errorInfo");
                // 定位类型，可能为GPS WIFI等，具体可以参考官网的定位SDK介绍
                int locationType = bundle.getInt("locationType");

                LogUtil.d("amap", "location， code: " + errorCode + " errorInfo: " + errorInfo + " locationType: " + locationType);
            } else {
                LogUtil.d("amap", "location， bundle is null ");
            }

        } else {
            // A null location is only logged, and the camera stays where it was.
            LogUtil.d("amap", "定位失败");
        }

    }


    /**
     * Spinner未选择回调
     */
    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }

}
