/*
 * Holds one device-location result: an integer State plus a list of ItemsBean records, each with
 * one device's identity, position and status readings. Nothing is parsed, checked or converted
 * here; values go in through the setters and come back unchanged. Numbers start at 0 or 0.0 and
 * references at null, so an unset reading looks the same as a real zero.
 */
package com.tellavik.bigdevice.bean;

import java.util.List;

/**
 * 设备的位置信息bean
 */

public class DeviceLocationBean {

    /**
     * Typed as int here, while the coordinate-interface bean keeps its State as a String, so code
     * reading one cannot read the other unchanged.
     */
    private int State;
    /**
     * Null until setItems is called; getItems then returns null rather than an empty list, so
     * callers iterating it should check first.
     */
    private List<ItemsBean> Items;

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public List<ItemsBean> getItems() {
        return Items;
    }

    /**
     * Keeps the caller's list reference itself, so later changes to that list show through
     * getItems.
     */
    public void setItems(List<ItemsBean> items) {
        Items = items;
    }

    public static class ItemsBean {


        private int DeviceId;
        private String SerialNumber;
        /**
         * Kept as an int rather than a boolean, so any value, not only 0 and 1, can be stored and
         * returned.
         */
        private int IsActivation;
        private int IsLocation;
        /**
         * Stored as double with no range check; a record whose coordinates were never set reports
         * 0.0 for both, which is a real point on the equator and prime meridian.
         */
        private double Latitude;
        private double Longitude;
        private double OLat;
        private double OLng;
        /**
         * Both timestamps stay as raw strings; no format is parsed or enforced, so comparing or
         * ordering them is left to the caller.
         */
        private String DeviceUtcTime;
        private String LastCommunication;
        private int Course;
        private int Battery;
        private int Satellite;
        private int PositionType;
        private int Signal;
        private double Speed;

        public int getDeviceId() {
            return DeviceId;
        }

        public void setDeviceId(int deviceId) {
            DeviceId = deviceId;
        }

        public String getSerialNumber() {
            return SerialNumber;
        }

        public void setSerialNumber(String serialNumber) {
            SerialNumber = serialNumber;
        }

        public int getIsActivation() {
            return IsActivation;
        }

        public void setIsActivation(int isActivation) {
            IsActivation = isActivation;
        }

        public int getIsLocation() {
            return IsLocation;
        }

        public void setIsLocation(int isLocation) {
            IsLocation = isLocation;
        }

        public double getLatitude() {
            return Latitude;
        }

        public void setLatitude(double latitude) {
            Latitude = latitude;
        }

        public double getLongitude() {
            return Longitude;
        }

        public void setLongitude(double longitude) {
            Longitude = longitude;
        }

        public double getOLat() {
            return OLat;
        }

        public void setOLat(double OLat) {
            this.OLat = OLat;
        }

        public double getOLng() {
            return OLng;
        }

        public void setOLng(double OLng) {
            this.OLng = OLng;
        }

        public String getDeviceUtcTime() {
            return DeviceUtcTime;
        }

        public void setDeviceUtcTime(String deviceUtcTime) {
            DeviceUtcTime = deviceUtcTime;
        }

        public String getLastCommunication() {
            return LastCommunication;
        }

        public void setLastCommunication(String lastCommunication) {
            LastCommunication = lastCommunication;
        }

        public int getCourse() {
            return Course;
        }

        public void setCourse(int course) {
            Course = course;
        }

        public int getBattery() {
            return Battery;
        }

        public void setBattery(int battery) {
            Battery = battery;
        }

        public int getSatellite() {
            return Satellite;
        }

        public void setSatellite(int satellite) {
            Satellite = satellite;
        }

        public int getPositionType() {
            return PositionType;
        }

        public void setPositionType(int positionType) {
            PositionType = positionType;
        }

        public int getSignal() {
            return Signal;
        }

        public void setSignal(int signal) {
            Signal = signal;
        }

        public double getSpeed() {
            return Speed;
        }

        public void setSpeed(double speed) {
            Speed = speed;
        }
    }
}
