/*
 * Describes the BigDeviceIndex entity to ObjectBox. One shared instance carries the entity's ID,
 * names, class, cursor factory and its three property descriptors, and the EntityInfo getters hand
 * back these static values. The index property is the object key, so the ID getter reads getIndex,
 * and a cursor built by the factory relies on that key when storing. Queries can refer to imei or
 * isExis through the public Property constants.
 */
package com.tellavik.bigdevice.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "BigDeviceIndex". Can be used for QueryBuilder and for referencing DB names.
 */
public final class BigDeviceIndex_ implements EntityInfo<BigDeviceIndex> {

    /**
     * Internal ID of the entity class BigDeviceIndex.
     */
    public static final int __ENTITY_ID = 11;
    public static final String __ENTITY_NAME = "BigDeviceIndex";

    public static final String __DB_NAME = "BigDeviceIndex";

    public static final Class<BigDeviceIndex> __ENTITY_CLASS = BigDeviceIndex.class;

    public static final CursorFactory<BigDeviceIndex> __CURSOR_FACTORY = new BigDeviceIndexCursor.Factory();

    static final BigDeviceIndexIdGetter __ID_GETTER = new BigDeviceIndexIdGetter();

    /**
     * Must be initialised before the Property constants below, since each passes __INSTANCE to its
     * constructor and static fields initialise in source order; declared lower, they would receive
     * null.
     */
    public final static BigDeviceIndex_ __INSTANCE = new BigDeviceIndex_();

    /** Value must match the field in {@link BigDeviceIndex} and the getter method. */
    public final static Property<BigDeviceIndex> index =
    // long field
            new Property<>(__INSTANCE, 0, 1, long.class, "index", true, "index");

    /**
     * The second argument is the position in __ALL_PROPERTIES (imei is at 1), and the third is the
     * property ID that a cursor sends to the store when writing imei.
     */
    public final static Property<BigDeviceIndex> imei =
    // long field
            new Property<>(__INSTANCE, 1, 2, long.class, "imei");

    public final static Property<BigDeviceIndex> isExis =
    // boolean field
            new Property<>(__INSTANCE, 2, 3, boolean.class, "isExis");

    @SuppressWarnings("unchecked")
    public final static Property<BigDeviceIndex>[] __ALL_PROPERTIES = new Property[]{
            index,
            imei,
            isExis
    };

    public final static Property<BigDeviceIndex> __ID_PROPERTY = index;

    @SuppressWarnings("unchecked")
    @Override
    public Property<BigDeviceIndex>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public  Property<BigDeviceIndex> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<BigDeviceIndex> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public  CursorFactory<BigDeviceIndex> getCursorFactory() {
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
    public Class<BigDeviceIndex> getEntityClass() {
        return __ENTITY_CLASS;
    }


    static final class BigDeviceIndexIdGetter implements IdGetter<BigDeviceIndex> {

        @Override
        public long getId(BigDeviceIndex object) {
	    // Returns the object's index value as its store ID, which agrees with __ID_PROPERTY being
	    // index.
	    return object.getIndex();
        }
    }

}
