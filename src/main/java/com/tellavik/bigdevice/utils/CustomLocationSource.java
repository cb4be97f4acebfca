/*
 * Supplies a map's location layer with a compass bearing computed from the magnetometer and
 * accelerometer. activate stores the map's listener and registers this object for both sensors.
 * Each sensor event copies that sensor's latest three-axis reading into its own buffer, recomputes
 * the azimuth from both buffers and passes it on through the listener. deactivate unregisters the
 * sensors.
 */
package com.tellavik.bigdevice.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.util.Log;

import com.amap.api.maps.LocationSource;
import com.google.gson.Gson;

/**
 * 自定义 LocationSource（根据传感器计算方位角）
 */
public class CustomLocationSource implements LocationSource, SensorEventListener {
    /**
     * Set by activate; updates are pushed only while it is non-null.
     */
    private OnLocationChangedListener mListener;

    // 传感器管理对象
    private SensorManager mSensorManager;

    private Sensor mMagneticSensor; // 磁场传感器
    private Sensor mAccelerometerSensor; // 加速度传感器
    /**
     * Latest readings, overwritten in place; each starts at zero until its sensor reports.
     */
    private float[] mMagneticValues = new float[3];
    private float[] mAccelerometerValues = new float[3];
    // getRotationMatrix()：获取旋转矩阵
    // getOrientation()：从旋转矩阵计算设备方向

    // mLastBearing：记录最后一次计算的方位角
    private float mLastBearing = 0;

    public CustomLocationSource(Context context) {
        // 初始化传感器
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Either sensor may be null on devices that lack it; activate then skips registering that
        // sensor.
        mMagneticSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        mAccelerometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    // 激活定位并注册传感器
    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        // 注册传感器
        if (mMagneticSensor != null) {
            mSensorManager.registerListener(this, mMagneticSensor, SensorManager.SENSOR_DELAY_UI);
        }
        if (mAccelerometerSensor != null) {
            mSensorManager.registerListener(this, mAccelerometerSensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    public void deactivate() {
        // Removes this listener from every sensor it was registered for, so onSensorChanged stops
        // being called.
        mSensorManager.unregisterListener(this);
        // 释放资源（注销监听）
    }

    // 传感器数据回调（计算方位角）
    @Override
    public void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
            case Sensor.TYPE_MAGNETIC_FIELD:
                // Only the x, y and z values are copied; events from any other sensor type still
                // trigger a recompute with the stored readings.
                System.arraycopy(event.values, 0, mMagneticValues, 0, 3);
                break;
            case Sensor.TYPE_ACCELEROMETER:
                System.arraycopy(event.values, 0, mAccelerometerValues, 0, 3);
                break;
        }
        Log.e("CustomLocationSource", "type===" + event.sensor.getType() + "====values===" + new Gson().toJson(event.values));
        // 计算方位角并更新位置
        calculateOrientation();
    }

    // 计算设备方向
    private void calculateOrientation() {
        // 存储旋转矩阵
        float[] R = new float[9];
        // 存储设备方向角（方位角、俯仰角、翻滚角）
        float[] orientation = new float[3];

        // 前提：需要同时获取磁场和加速度传感器数据
        if (SensorManager.getRotationMatrix(R, null, mAccelerometerValues, mMagneticValues)) {
            // orientation[0] is the azimuth around the vertical axis, in radians from -π to π.
            SensorManager.getOrientation(R, orientation);
            // 方位角（弧度）转角度 → 角度值为 -180~180，转为 0~360
            float azimuth = (float) Math.toDegrees(orientation[0]);
            // For example, an azimuth of -90 degrees becomes 270, while 45 stays 45.
            mLastBearing = azimuth < 0 ? azimuth + 360 : azimuth;
            // 更新位置和方向（触发地图回调）
            updateLocationWithBearing();
        }
    }

    // 辅助方法：用方位角更新位置
    private void updateLocationWithBearing() {
        if (mListener != null) {
            // 获取当前位置并设置方向
            Location currentLocation = getLastKnownLocation();
            if (currentLocation != null) {
                // The bearing is written onto the location object itself before it is handed to
                // the map.
                currentLocation.setBearing(mLastBearing);
                mListener.onLocationChanged(currentLocation);
            }
        }
    }

    // 辅助方法（获取最后已知位置，目前始终返回 null）
    private Location getLastKnownLocation() {
        return null;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
