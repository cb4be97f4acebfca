/*
 * Declares the ObjectBox metadata for JPosition: its names, model entity id, thirteen Property
 * constants, the id property, and the cursor factory and id getter. Ordinals and model ids do not
 * line up here, so each Property carries both values. The ordinal is its index in
 * __ALL_PROPERTIES, and the id is what JPositionCursor passes to the native put.
 */
package com.tellavik.bigdevice.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class JPosition_ implements EntityInfo<JPosition> {

    public static final String __DB_NAME = "JPosition";

    public static final int __ENTITY_ID = 17;

    public static final String __ENTITY_NAME = "JPosition";

    public static final Class<JPosition> __ENTITY_CLASS = JPosition.class;

    public static final CursorFactory<JPosition> __CURSOR_FACTORY = new JPositionCursor.Factory();

    static final JPositionIdGetter __ID_GETTER = new JPositionIdGetter();

    /**
     * Has to come before the Property fields, which take it as their owner during static
     * initialization.
     */
    public final static JPosition_ __INSTANCE = new JPosition_();

    /**
     * Ordinal 0 but model id 1, flagged as the id property with database name "id".
     */
    public final static Property<JPosition> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * Model id 3 at ordinal 1, while isNeedCoord holds id 2, so code that writes by ordinal would
     * reach the wrong property.
     */
    public final static Property<JPosition> lat = new Property<>(__INSTANCE, 1, 3, double.class, "lat");

    public final static Property<JPosition> lng = new Property<>(__INSTANCE, 2, 4, double.class, "lng");

    public final static Property<JPosition> title = new Property<>(__INSTANCE, 3, 7, String.class, "title");

    public final static Property<JPosition> isNeedCoord = new Property<>(__INSTANCE, 4, 2, boolean.class, "isNeedCoord");

    /**
     * imei has the highest model id, 13, while sitting at ordinal 5.
     */
    public final static Property<JPosition> imei = new Property<>(__INSTANCE, 5, 13, long.class, "imei");

    public final static Property<JPosition> altitude = new Property<>(__INSTANCE, 6, 5, double.class, "altitude");

    public final static Property<JPosition> accuracy = new Property<>(__INSTANCE, 7, 6, float.class, "accuracy");

    public final static Property<JPosition> angel = new Property<>(__INSTANCE, 8, 8, float.class, "angel");

    public final static Property<JPosition> fontColor = new Property<>(__INSTANCE, 9, 9, int.class, "fontColor");
    public final static Property<JPosition> speed = new Property<>(__INSTANCE, 10, 10, float.class, "speed");
    public final static Property<JPosition> updateTime = new Property<>(__INSTANCE, 11, 11, long.class, "updateTime");
    public final static Property<JPosition> sourceType = new Property<>(__INSTANCE, 12, 12, String.class, "sourceType");
    /**
     * Each property sits at the index equal to its ordinal; reordering this array without changing
     * the ordinals breaks that match.
     */
    public final static Property<JPosition>[] __ALL_PROPERTIES = new Property[]{
            id,
            lat,
            lng,
            title,
            isNeedCoord,
            imei,
            altitude,
            accuracy,
            angel,
            fontColor,
            speed,
            updateTime,
            sourceType
    };

    public final static Property<JPosition> __ID_PROPERTY = id;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<JPosition> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<JPosition> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Property<JPosition>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public IdGetter<JPosition> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<JPosition> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Keys come from getId; JPositionCursor reads them through __ID_GETTER.
     */
    static final class JPositionIdGetter implements IdGetter<JPosition> {
        @SuppressWarnings("unchecked")
        @Override
        public long getId(JPosition object) {
            return object.getId();
        }
    }

}
