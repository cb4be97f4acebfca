/*
 * Describes the BigDeviceTrajectory entity to ObjectBox. One shared instance exposes the entity
 * ID, names, class, the factory that builds BigDeviceTrajectoryCursor, and eight property
 * descriptors. The cursor reads each descriptor's id to tag the values it writes. The ID getter
 * reads time, so a trajectory point's time field also serves as its store key. Queries build
 * conditions from the public Property constants.
 */
package com.tellavik.bigdevice.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "BigDeviceTrajectory". Can be used for QueryBuilder and for referencing DB names.
 */
public final class BigDeviceTrajectory_ implements EntityInfo<BigDeviceTrajectory> {

    /**
     * Internal ID of the entity class BigDeviceTrajectory.
     */
    public static final int __ENTITY_ID = 9;
    public static final String __ENTITY_NAME = "BigDeviceTrajectory";

    public static final String __DB_NAME = "BigDeviceTrajectory";

    public static final Class<BigDeviceTrajectory> __ENTITY_CLASS = BigDeviceTrajectory.class;

    public static final CursorFactory<BigDeviceTrajectory> __CURSOR_FACTORY = new BigDeviceTrajectoryCursor.Factory();

    static final BigDeviceTrajectoryIdGetter __ID_GETTER = new BigDeviceTrajectoryIdGetter();

    /**
     * Created before the Property constants because they pass it to their constructors and static
     * fields initialise in source order.
     */
    public final static BigDeviceTrajectory_ __INSTANCE = new BigDeviceTrajectory_();

    /** Value must match the field in {@link BigDeviceTrajectory} and the getter method. */
    public final static Property<BigDeviceTrajectory> imei =
    // long field
            new Property<>(__INSTANCE, 0, 1, long.class, "imei");

    /**
     * lat is at position 1 in __ALL_PROPERTIES but has property ID 3. The two numbers are
     * independent, and only the ID is what the cursor sends with lat.
     */
    public final static Property<BigDeviceTrajectory> lat =
    // double field
            new Property<>(__INSTANCE, 1, 3, double.class, "lat");

    public final static Property<BigDeviceTrajectory> lng =
    // double field
            new Property<>(__INSTANCE, 2, 4, double.class, "lng");

    /**
     * The true flag marks time as the ID property. A cursor put replaces this field with the ID
     * the store returns.
     */
    public final static Property<BigDeviceTrajectory> time =
    // long field
            new Property<>(__INSTANCE, 3, 9, long.class, "time", true, "time");

    public final static Property<BigDeviceTrajectory> angel =
    // int field
            new Property<>(__INSTANCE, 4, 10, int.class, "angel");

    public final static Property<BigDeviceTrajectory> markerTime =
    // long field
            new Property<>(__INSTANCE, 5, 12, long.class, "markerTime");

    public final static Property<BigDeviceTrajectory> distanceCount =
    // long field
            new Property<>(__INSTANCE, 6, 13, long.class, "distanceCount");

    public final static Property<BigDeviceTrajectory> fontColor =
    // int field
            new Property<>(__INSTANCE, 7, 14, int.class, "fontColor");

    /**
     * The order follows each property's second constructor argument, 0 through 7, so a property's
     * array index equals its position.
     */
    @SuppressWarnings("unchecked")
    public final static Property<BigDeviceTrajectory>[] __ALL_PROPERTIES = new Property[]{
            imei,
            lat,
            lng,
            time,
            angel,
            markerTime,
            distanceCount,
            fontColor
    };

    public final static Property<BigDeviceTrajectory> __ID_PROPERTY = time;

    @SuppressWarnings("unchecked")
    @Override
    public Property<BigDeviceTrajectory>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public  Property<BigDeviceTrajectory> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<BigDeviceTrajectory> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public  CursorFactory<BigDeviceTrajectory> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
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
    public Class<BigDeviceTrajectory> getEntityClass() {
        return __ENTITY_CLASS;
    }


    static final class BigDeviceTrajectoryIdGetter implements IdGetter<BigDeviceTrajectory> {

        @Override
        public long getId(BigDeviceTrajectory object) {
            // A trajectory's store ID is its time value, the same field that put overwrites with
            // the assigned ID.
            return object.getTime();
        }
    }

}
