/*
 * Describes BigDeviceGroup to ObjectBox: the entity id and names, the five properties with
 * ordinal, id and type, and groupId as the key. It also holds an id getter that reads getGroupId
 * and the factory for BigDeviceGroupCursor. The cursor reads the property ids and the id getter
 * from these static fields, so a property renamed or retyped here must match what the cursor
 * writes.
 */
package com.tellavik.bigdevice.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class BigDeviceGroup_ implements EntityInfo<BigDeviceGroup> {

    public static final int __ENTITY_ID = 7;
    public static final String __ENTITY_NAME = "BigDeviceGroup";

    public static final String __DB_NAME = "BigDeviceGroup";

    public static final Class<BigDeviceGroup> __ENTITY_CLASS = BigDeviceGroup.class;

    public static final CursorFactory<BigDeviceGroup> __CURSOR_FACTORY = new BigDeviceGroupCursor.Factory();

    static final BigDeviceGroupIdGetter __ID_GETTER = new BigDeviceGroupIdGetter();

    /**
     * Built before the Property fields, which take it as their first argument. Declared after
     * them, it would still be null when they are constructed.
     */
    public final static BigDeviceGroup_ __INSTANCE = new BigDeviceGroup_();

    /**
     * Ordinal 0, and flagged as the id property with groupId as its database name.
     */
    public final static Property<BigDeviceGroup> groupId =
            new Property<>(__INSTANCE, 0, 1, long.class, "groupId", true, "groupId");

    /**
     * The third argument is the id the cursor sends alongside the group name.
     */
    public final static Property<BigDeviceGroup> groupName =
            new Property<>(__INSTANCE, 1, 2, String.class, "groupName");

    public final static Property<BigDeviceGroup> groupThemeColor =
            new Property<>(__INSTANCE, 2, 3, int.class, "groupThemeColor");

    public final static Property<BigDeviceGroup> deviceCount =
            new Property<>(__INSTANCE, 3, 4, int.class, "deviceCount");

    public final static Property<BigDeviceGroup> isVisibility =
            new Property<>(__INSTANCE, 4, 5, boolean.class, "isVisibility");

    /**
     * Kept in ordinal order, 0 to 4.
     */
    @SuppressWarnings("unchecked")
    public final static Property<BigDeviceGroup>[] __ALL_PROPERTIES = new Property[]{
            groupId,
            groupName,
            groupThemeColor,
            deviceCount,
            isVisibility
    };

    public final static Property<BigDeviceGroup> __ID_PROPERTY = groupId;

    @SuppressWarnings("unchecked")
    @Override
    public Property<BigDeviceGroup>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public  Property<BigDeviceGroup> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<BigDeviceGroup> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public  CursorFactory<BigDeviceGroup> getCursorFactory() {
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
    public Class<BigDeviceGroup> getEntityClass() {
        return __ENTITY_CLASS;
    }


    static final class BigDeviceGroupIdGetter implements IdGetter<BigDeviceGroup> {

        @Override
        public long getId(BigDeviceGroup object) {
	    // Matches the field the cursor writes back with setGroupId.
	    return object.getGroupId();
        }
    }

}
