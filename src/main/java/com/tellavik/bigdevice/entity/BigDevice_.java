/*
 * Describes the BigDevice entity to ObjectBox with 59 property descriptors of long, int, double,
 * float, boolean and String type. One shared instance answers every EntityInfo call from static
 * fields and hands out the BigDeviceCursor factory. It names imei as the ID property, so a device
 * is stored and looked up under its imei number. Queries build conditions from the public Property
 * constants, and a cursor uses each constant's id to tag the values it writes.
 */
package com.tellavik.bigdevice.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "BigDevice". Can be used for QueryBuilder and for referencing DB names.
 */
public final class BigDevice_ implements EntityInfo<BigDevice> {

    /**
     * Internal ID of the entity class BigDevice.
     */
    public static final int __ENTITY_ID = 8;
    public static final String __ENTITY_NAME = "BigDevice";

    public static final String __DB_NAME = "BigDevice";

    public static final Class<BigDevice> __ENTITY_CLASS = BigDevice.class;

    public static final CursorFactory<BigDevice> __CURSOR_FACTORY = new BigDeviceCursor.Factory();

    static final BigDeviceIdGetter __ID_GETTER = new BigDeviceIdGetter();

    /**
     * Must stay above the Property constants, because each passes __INSTANCE to its constructor
     * and static fields initialise top to bottom. Declaring it later would hand them null.
     */
    public final static BigDevice_ __INSTANCE = new BigDevice_();

    /** Value must match the field in {@link BigDevice} and the getter method. */
    public final static Property<BigDevice> imei =
    // long field
            new Property<>(__INSTANCE, 0, 1, long.class, "imei", true, "imei");

    /**
     * The second argument is the position in __ALL_PROPERTIES (tx is 1), and the third is the
     * property ID used when values are written. Here the two differ by one, but further down they
     * drift apart.
     */
    public final static Property<BigDevice> tx =
    // double field
            new Property<>(__INSTANCE, 1, 2, double.class, "tx");

    /**
     * rx mirrors tx: it is a double, at position 2, with ID 3.
     */
    public final static Property<BigDevice> rx =
    // double field
            new Property<>(__INSTANCE, 2, 3, double.class, "rx");

    public final static Property<BigDevice> groupId =
    // long field
            new Property<>(__INSTANCE, 3, 4, long.class, "groupId");

    public final static Property<BigDevice> index =
    // int field
            new Property<>(__INSTANCE, 4, 5, int.class, "index");

    /**
     * name is one of seven String properties; unlike the primitive-typed ones, it can hold null.
     */
    public final static Property<BigDevice> name =
    // String field
            new Property<>(__INSTANCE, 5, 6, String.class, "name");

    /**
     * head sits at position 6 of __ALL_PROPERTIES but has property ID 23. The array position and
     * the ID are kept separately, and neither is derived from the other.
     */
    public final static Property<BigDevice> head =
    // String field
            new Property<>(__INSTANCE, 6, 23, String.class, "head");

    public final static Property<BigDevice> speed =
    // int field
            new Property<>(__INSTANCE, 7, 19, int.class, "speed");

    /**
     * battery is at position 8 with ID 14, and the class argument names the field's type, int
     * here.
     */
    public final static Property<BigDevice> battery =
    // int field
            new Property<>(__INSTANCE, 8, 14, int.class, "battery");

    public final static Property<BigDevice> lastLat =
    // double field
            new Property<>(__INSTANCE, 9, 15, double.class, "lastLat");

    public final static Property<BigDevice> lastLng =
    // double field
            new Property<>(__INSTANCE, 10, 16, double.class, "lastLng");

    public final static Property<BigDevice> altitude =
    // double field
            new Property<>(__INSTANCE, 11, 17, double.class, "altitude");

    public final static Property<BigDevice> gpsStatus =
    // int field
            new Property<>(__INSTANCE, 12, 20, int.class, "gpsStatus");

    public final static Property<BigDevice> senor =
    // int field
            new Property<>(__INSTANCE, 13, 21, int.class, "senor");

    public final static Property<BigDevice> course =
    // int field
            new Property<>(__INSTANCE, 14, 22, int.class, "course");

    /**
     * Positions 12 to 15 (gpsStatus, senor, course, lastLocationTime) carry IDs 20, 21, 22 and 18,
     * so neither order can be read off the other.
     */
    public final static Property<BigDevice> lastLocationTime =
    // long field
            new Property<>(__INSTANCE, 15, 18, long.class, "lastLocationTime");

    /**
     * isVisibility is at position 16 with ID 13, which is lower than the IDs of several properties
     * listed before it, such as speed with 19.
     */
    public final static Property<BigDevice> isVisibility =
    // boolean field
            new Property<>(__INSTANCE, 16, 13, boolean.class, "isVisibility");

    public final static Property<BigDevice> isSel =
    // boolean field
            new Property<>(__INSTANCE, 17, 24, boolean.class, "isSel");

    /**
     * isSingleSel has ID 46 while its neighbours have 24 and 25. Across all 59 properties every ID
     * is different, so each property can be told apart by ID alone.
     */
    public final static Property<BigDevice> isSingleSel =
    // boolean field
            new Property<>(__INSTANCE, 18, 46, boolean.class, "isSingleSel");

    public final static Property<BigDevice> index2 =
    // int field
            new Property<>(__INSTANCE, 19, 25, int.class, "index2");

    public final static Property<BigDevice> isNetLocation =
    // boolean field
            new Property<>(__INSTANCE, 20, 26, boolean.class, "isNetLocation");

    public final static Property<BigDevice> fontColor =
    // int field
            new Property<>(__INSTANCE, 21, 28, int.class, "fontColor");

    public final static Property<BigDevice> isOnclick =
    // boolean field
            new Property<>(__INSTANCE, 22, 29, boolean.class, "isOnclick");

    public final static Property<BigDevice> isDeleteTrajectory =
    // boolean field
            new Property<>(__INSTANCE, 23, 30, boolean.class, "isDeleteTrajectory");

    public final static Property<BigDevice> shockLeve =
    // int field
            new Property<>(__INSTANCE, 24, 31, int.class, "shockLeve");

    /**
     * shockType follows shockLeve in position (25 after 24), but its ID, 47, is far from
     * shockLeve's 31.
     */
    public final static Property<BigDevice> shockType =
    // int field
            new Property<>(__INSTANCE, 25, 47, int.class, "shockType");

    public final static Property<BigDevice> locationZero =
    // int field
            new Property<>(__INSTANCE, 26, 32, int.class, "locationZero");

    public final static Property<BigDevice> sound =
    // int field
            new Property<>(__INSTANCE, 27, 34, int.class, "sound");

    public final static Property<BigDevice> led =
    // boolean field
            new Property<>(__INSTANCE, 28, 35, boolean.class, "led");

    public final static Property<BigDevice> valueBackup1 =
    // int field
            new Property<>(__INSTANCE, 29, 36, int.class, "valueBackup1");

    public final static Property<BigDevice> rotation =
    // String field
            new Property<>(__INSTANCE, 30, 42, String.class, "rotation");

    /**
     * poitDegree carries ID 58 at position 31, well out of step with its neighbours' IDs.
     */
    public final static Property<BigDevice> poitDegree =
    // double field
            new Property<>(__INSTANCE, 31, 58, double.class, "poitDegree");

    public final static Property<BigDevice> historyTraTime =
    // long field
            new Property<>(__INSTANCE, 32, 33, long.class, "historyTraTime");

    public final static Property<BigDevice> trainingjudgment =
    // boolean field
            new Property<>(__INSTANCE, 33, 45, boolean.class, "trainingjudgment");

    public final static Property<BigDevice> isOnlineBl =
    // boolean field
            new Property<>(__INSTANCE, 34, 48, boolean.class, "isOnlineBl");

    public final static Property<BigDevice> isFlicker =
    // boolean field
            new Property<>(__INSTANCE, 35, 52, boolean.class, "isFlicker");

    public final static Property<BigDevice> soundTime =
    // long field
            new Property<>(__INSTANCE, 36, 53, long.class, "soundTime");

    public final static Property<BigDevice> isShowMarker =
    // boolean field
            new Property<>(__INSTANCE, 37, 57, boolean.class, "isShowMarker");

    public final static Property<BigDevice> isShowTrajectory =
    // boolean field
            new Property<>(__INSTANCE, 38, 61, boolean.class, "isShowTrajectory");

    public final static Property<BigDevice> speedPoint =
    // int field
            new Property<>(__INSTANCE, 39, 62, int.class, "speedPoint");

    /**
     * accuracy is the only float property of the entity; the other numeric values are long, int or
     * double.
     */
    public final static Property<BigDevice> accuracy =
    // float field
            new Property<>(__INSTANCE, 40, 63, float.class, "accuracy");

    public final static Property<BigDevice> satellite =
    // int field
            new Property<>(__INSTANCE, 41, 64, int.class, "satellite");

    /**
     * residenceStartTime, residenceLat, residenceLng and residencetimes take positions 42 to 45
     * but IDs 68, 66, 67 and 65, another case where ID order and position order differ.
     */
    public final static Property<BigDevice> residenceStartTime =
    // long field
            new Property<>(__INSTANCE, 42, 68, long.class, "residenceStartTime");

    public final static Property<BigDevice> residenceLat =
    // double field
            new Property<>(__INSTANCE, 43, 66, double.class, "residenceLat");

    public final static Property<BigDevice> residenceLng =
    // double field
            new Property<>(__INSTANCE, 44, 67, double.class, "residenceLng");

    public final static Property<BigDevice> residencetimes =
    // long field
            new Property<>(__INSTANCE, 45, 65, long.class, "residencetimes");

    public final static Property<BigDevice> markerType =
    // int field
            new Property<>(__INSTANCE, 46, 70, int.class, "markerType");

    /**
     * dogImei is a plain long property and not the key; only imei is flagged as the ID.
     */
    public final static Property<BigDevice> dogImei =
    // long field
            new Property<>(__INSTANCE, 47, 71, long.class, "dogImei");

    public final static Property<BigDevice> isTips =
    // boolean field
            new Property<>(__INSTANCE, 48, 72, boolean.class, "isTips");

    public final static Property<BigDevice> iccid_1 =
    // String field
            new Property<>(__INSTANCE, 49, 74, String.class, "iccid_1");

    public final static Property<BigDevice> iccid_2 =
    // String field
            new Property<>(__INSTANCE, 50, 75, String.class, "iccid_2");

    public final static Property<BigDevice> isBark =
    // boolean field
            new Property<>(__INSTANCE, 51, 76, boolean.class, "isBark");

    /**
     * Property names are used exactly as spelled, capitals and underscores included, as with
     * Hardware_version and Software_version here.
     */
    public final static Property<BigDevice> Hardware_version =
    // String field
            new Property<>(__INSTANCE, 52, 77, String.class, "Hardware_version");

    public final static Property<BigDevice> Software_version =
    // String field
            new Property<>(__INSTANCE, 53, 81, String.class, "Software_version");

    public final static Property<BigDevice> isNet =
    // boolean field
            new Property<>(__INSTANCE, 54, 82, boolean.class, "isNet");

    /**
     * distanceTime at position 55 has ID 78, below the 82 of isNet at position 54, so a higher
     * position does not imply a higher ID.
     */
    public final static Property<BigDevice> distanceTime =
    // long field
            new Property<>(__INSTANCE, 55, 78, long.class, "distanceTime");

    public final static Property<BigDevice> isBarkMarker =
    // boolean field
            new Property<>(__INSTANCE, 56, 79, boolean.class, "isBarkMarker");

    public final static Property<BigDevice> barkCount =
    // int field
            new Property<>(__INSTANCE, 57, 80, int.class, "barkCount");

    /**
     * pdaMarkerType at position 58 is the last property, so __ALL_PROPERTIES holds 59 entries for
     * positions 0 to 58.
     */
    public final static Property<BigDevice> pdaMarkerType =
    // int field
            new Property<>(__INSTANCE, 58, 83, int.class, "pdaMarkerType");

    /**
     * Listed in position order with imei first, so each property's array index equals its second
     * constructor argument. Adding a property means appending it here with the next position.
     */
    @SuppressWarnings("unchecked")
    public final static Property<BigDevice>[] __ALL_PROPERTIES = new Property[]{
            imei,
            tx,
            rx,
            groupId,
            index,
            name,
            head,
            speed,
            battery,
            lastLat,
            lastLng,
            altitude,
            gpsStatus,
            senor,
            course,
            lastLocationTime,
            isVisibility,
            isSel,
            isSingleSel,
            index2,
            isNetLocation,
            fontColor,
            isOnclick,
            isDeleteTrajectory,
            shockLeve,
            shockType,
            locationZero,
            sound,
            led,
            valueBackup1,
            rotation,
            poitDegree,
            historyTraTime,
            trainingjudgment,
            isOnlineBl,
            isFlicker,
            soundTime,
            isShowMarker,
            isShowTrajectory,
            speedPoint,
            accuracy,
            satellite,
            residenceStartTime,
            residenceLat,
            residenceLng,
            residencetimes,
            markerType,
            dogImei,
            isTips,
            iccid_1,
            iccid_2,
            isBark,
            Hardware_version,
            Software_version,
            isNet,
            distanceTime,
            isBarkMarker,
            barkCount,
            pdaMarkerType
    };

    /**
     * imei is the key, so two BigDevice objects with the same imei have the same store ID.
     */
    public final static Property<BigDevice> __ID_PROPERTY = imei;

    @SuppressWarnings("unchecked")
    @Override
    public Property<BigDevice>[] getAllProperties() {
        // Returns the shared static array itself, so a caller that writes into it changes what
        // every later caller sees.
        return __ALL_PROPERTIES;
    }

    @Override
    public  Property<BigDevice> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<BigDevice> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public  CursorFactory<BigDevice> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        // This entity's ID is 8, against 9 for BigDeviceTrajectory and 11 for BigDeviceIndex in
        // the same package.
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<BigDevice> getEntityClass() {
        return __ENTITY_CLASS;
    }


    static final class BigDeviceIdGetter implements IdGetter<BigDevice> {

        @Override
        public long getId(BigDevice object) {
	    // Reads the key straight from getImei, which agrees with __ID_PROPERTY being imei.
	    return object.getImei();
        }
    }

}
