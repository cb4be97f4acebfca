/*
 * Plain device record with package-private fields that only same-package code can read.
 */
package com.tellavik.bigdevice.penwel.model;

public class ExBigDevice {
	String head;
	String name;
	long imei;
	long groupId;
	boolean isVisibility;
	int battery;
	int speed;
	double lastLat;
	double lastLng;
	double tx;
	double rx;
	int gpsStatus;
	int index;
	int index2;
	int senor;
	boolean isSel;
	double altitude;//海拔
	long lastLocationTime;
	int course;

	boolean isNetLocation;
	public  ExBigDevice()
	{

	}

	/**
	 * lstdd is stored as battery; all fields not passed keep Java defaults: zero, false or null.
	 */
	public ExBigDevice(String name,int speed,int lstdd,double altitude,int course)
	{
		this.name=name;
		this.speed=speed;
		this.battery=lstdd;
		this.altitude=altitude;
		this.course=course;

	}
}
