/*
 * Describes BigDeviceConfig to ObjectBox: its entity id and names, its four properties with their
 * ids and types, which property is the key, how the key is read and which factory makes its
 * cursor. BigDeviceConfigCursor reads the property ids and the id getter from here, so the two
 * must stay in step.
 */
package com.tellavik.bigdevice.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class BigDeviceConfig_ implements EntityInfo<BigDeviceConfig> {

    public static final int __ENTITY_ID = 10;
    public static final String __ENTITY_NAME = "BigDeviceConfig";

    public static final String __DB_NAME = "BigDeviceConfig";

    public static final Class<BigDeviceConfig> __ENTITY_CLASS = BigDeviceConfig.class;

    public static final CursorFactory<BigDeviceConfig> __CURSOR_FACTORY = new BigDeviceConfigCursor.Factory();

    static final BigDeviceConfigIdGetter __ID_GETTER = new BigDeviceConfigIdGetter();

    /**
     * __INSTANCE is created before the Property fields because each of them takes it as an
     * argument. If it were declared below them, they would be built with null during class
     * initialisation.
     */
    public final static BigDeviceConfig_ __INSTANCE = new BigDeviceConfig_();

    /**
     * The second argument is the ordinal, matching the position in __ALL_PROPERTIES. The third is
     * the property id the cursor sends with each value.
     */
    public final static Property<BigDeviceConfig> channelName =
            new Property<>(__INSTANCE, 0, 13, String.class, "channelName");

    /**
     * The extra arguments mark id as the key property and give its database name.
     */
    public final static Property<BigDeviceConfig> id =
            new Property<>(__INSTANCE, 1, 6, long.class, "id", true, "id");

    public final static Property<BigDeviceConfig> lastPower =
            new Property<>(__INSTANCE, 2, 9, byte.class, "lastPower");

    public final static Property<BigDeviceConfig> lastChannel =
            new Property<>(__INSTANCE, 3, 10, double.class, "lastChannel");

    /**
     * Kept in ordinal order, 0 to 3.
     */
    @SuppressWarnings("unchecked")
    public final static Property<BigDeviceConfig>[] __ALL_PROPERTIES = new Property[]{
            channelName,
            id,
            lastPower,
            lastChannel
    };

    public final static Property<BigDeviceConfig> __ID_PROPERTY = id;

    @SuppressWarnings("unchecked")
    @Override
    public Property<BigDeviceConfig>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public  Property<BigDeviceConfig> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<BigDeviceConfig> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public  CursorFactory<BigDeviceConfig> getCursorFactory() {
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
    public Class<BigDeviceConfig> getEntityClass() {
        return __ENTITY_CLASS;
    }


    static final class BigDeviceConfigIdGetter implements IdGetter<BigDeviceConfig> {

        @Override
        public long getId(BigDeviceConfig object) {
	    // Reads the same field the cursor sets with setId after a put.
	    return object.getId();
        }
    }

}
