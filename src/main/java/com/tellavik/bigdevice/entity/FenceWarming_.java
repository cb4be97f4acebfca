/*
 * Holds the ObjectBox metadata for FenceWarming: its names, model entity id, six Property
 * constants, the id property, and the factory and getter the library uses to write and key
 * entities. FenceWarmingCursor copies the id field of these Property constants for use in put.
 * Changing a property id here therefore changes which property that cursor writes each value to.
 */
package com.tellavik.bigdevice.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 *
 * 电子围栏提醒标识
 */
public final class FenceWarming_ implements EntityInfo<FenceWarming> {

    public static final String __DB_NAME = "FenceWarming";

    public static final int __ENTITY_ID = 15;

    public static final String __ENTITY_NAME = "FenceWarming";

    public static final Class<FenceWarming> __ENTITY_CLASS = FenceWarming.class;

    public static final CursorFactory<FenceWarming> __CURSOR_FACTORY = new FenceWarmingCursor.Factory();

    static final FenceWarmingIdGetter __ID_GETTER = new FenceWarmingIdGetter();

    /**
     * Must precede the Property fields, which take it as their owner while the class initializes.
     */
    public final static FenceWarming_ __INSTANCE = new FenceWarming_();

    /**
     * The ordinal is the index in __ALL_PROPERTIES and the second number is the model property id;
     * here each id is one more than its ordinal.
     */
    public final static Property<FenceWarming> name = new Property<>(__INSTANCE, 0, 1, String.class, "name");

    public final static Property<FenceWarming> fenceName = new Property<>(__INSTANCE, 1, 2, String.class, "fenceName");

    public final static Property<FenceWarming> fontColor = new Property<>(__INSTANCE, 2, 3, int.class, "fontColor");

    public final static Property<FenceWarming> tsm = new Property<>(__INSTANCE, 3, 4, long.class, "tsm");

    public final static Property<FenceWarming> updateTime = new Property<>(__INSTANCE, 4, 5, long.class, "updateTime");

    /**
     * Flagged as the id property, with database name "id".
     */
    public final static Property<FenceWarming> id = new Property<>(__INSTANCE, 5, 6, long.class, "id", true, "id");

    public final static Property<FenceWarming>[] __ALL_PROPERTIES = new Property[]{
            name,
            fenceName,
            fontColor,
            tsm,
            updateTime,
            id
    };

    public final static Property<FenceWarming> __ID_PROPERTY = id;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<FenceWarming> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<FenceWarming> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Property<FenceWarming>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public IdGetter<FenceWarming> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<FenceWarming> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Returns the entity's getId value as its key; FenceWarmingCursor reuses this instance.
     */
    static final class FenceWarmingIdGetter implements IdGetter<FenceWarming> {
        @SuppressWarnings("unchecked")
        @Override
        public long getId(FenceWarming object) {
            return object.getId();
        }
    }

}
