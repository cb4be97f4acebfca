/*
 * Holds a coordinate-interface response: an integer Code, a String State and a list of ItemsBean
 * location records. Most readings in each record, including coordinates, speed, direction and
 * altitude, are kept as strings, so any numeric use needs parsing by the caller; only battery and
 * a few counters are ints. The list is exposed as the items property through getItems and setItems
 * although the backing field is named data.
 */
package com.tellavik.bigdevice.bean;

import java.util.List;

/**
 * 设备的位置信息bean--坐标接口
 */

public class DeviceLocationBeanExt {

    private int Code;
    private String State;
    /**
     * A bean-property mapper sees this list as items, while one that binds fields directly looks
     * for a key named data; the two routes do not share a name. Left null until set.
     */
    private List<ItemsBean> data;

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public List<ItemsBean> getItems() {
        return data;
    }

    /**
     * Stores the given reference without copying.
     */
    public void setItems(List<ItemsBean> Items) {
        this.data = Items;
    }

    /**
     * One record per reading; no field is derived from another, so Lo/La and GeoLo/GeoLa can
     * disagree and nothing here reconciles them.
     */
    public static class ItemsBean {

        private String Tsn;
        private String Uptime;
        /**
         * Kept as text, so a value like "116.40" needs Double.parseDouble before use, which throws
         * NumberFormatException on empty or malformed text and NullPointerException on null.
         */
        private String Lo;
        private String La;
        private String GeoLo;
        private String GeoLa;
        private String LocationType;
        private String Speed;
        /**
         * Unlike the neighbouring readings this is an int, so an absent value reads as 0 rather
         * than null.
         */
        private int Battery;
        private String Direction;
        private String Altitude;
        private int Pdop;
        private int Acceleration;
        private int GpsNumber;

        public String getTsn() {
            return Tsn;
        }

        public void setTsn(String Tsn) {
            this.Tsn = Tsn;
        }

        public String getUptime() {
            return Uptime;
        }

        public void setUptime(String Uptime) {
            this.Uptime = Uptime;
        }

        public String getLo() {
            return Lo;
        }

        public void setLo(String Lo) {
            this.Lo = Lo;
        }

        public String getLa() {
            return La;
        }

        public void setLa(String La) {
            this.La = La;
        }

        public String getGeoLo() {
            return GeoLo;
        }

        public void setGeoLo(String GeoLo) {
            this.GeoLo = GeoLo;
        }

        public String getGeoLa() {
            return GeoLa;
        }

        public void setGeoLa(String GeoLa) {
            this.GeoLa = GeoLa;
        }

        public String getLocationType() {
            return LocationType;
        }

        public void setLocationType(String LocationType) {
            this.LocationType = LocationType;
        }

        public String getSpeed() {
            return Speed;
        }

        public void setSpeed(String Speed) {
            this.Speed = Speed;
        }

        public int getBattery() {
            return Battery;
        }

        public void setBattery(int Battery) {
            this.Battery = Battery;
        }

        public String getDirection() {
            return Direction;
        }

        public void setDirection(String Direction) {
            this.Direction = Direction;
        }

        public String getAltitude() {
            return Altitude;
        }

        public void setAltitude(String Altitude) {
            this.Altitude = Altitude;
        }

        public int getPdop() {
            return Pdop;
        }

        public void setPdop(int Pdop) {
            this.Pdop = Pdop;
        }

        public int getAcceleration() {
            return Acceleration;
        }

        public void setAcceleration(int Acceleration) {
            this.Acceleration = Acceleration;
        }

        public int getGpsNumber() {
            return GpsNumber;
        }

        public void setGpsNumber(int GpsNumber) {
            this.GpsNumber = GpsNumber;
        }
    }
}
