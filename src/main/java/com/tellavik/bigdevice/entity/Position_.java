/*
 * Describes the Position entity to ObjectBox: its database name, entity id 16, class, cursor
 * factory, id getter and Property objects for lat, lng, altitude and id. Queries use the static
 * Property fields, and PositionCursor reads their ids when writing. Every EntityInfo getter
 * returns one of these static constants.
 */
package com.tellavik.bigdevice.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "Position". Can be used for QueryBuilder and for referencing DB
 * names.
 */
public final class Position_ implements EntityInfo<Position> {

    public static final String __DB_NAME = "Position";

    public static final int __ENTITY_ID = 16;

    public static final String __ENTITY_NAME = "Position";

    public static final Class<Position> __ENTITY_CLASS = Position.class;

    public static final CursorFactory<Position> __CURSOR_FACTORY = new PositionCursor.Factory();

    static final PositionIdGetter __ID_GETTER = new PositionIdGetter();

    /**
     * Must come before the Property fields: static fields initialize in textual order, so
     * declaring it later would hand each Property a null instance.
     */
    public final static Position_ __INSTANCE = new Position_();

    /**
     * Arguments are ordinal, model property id, type and name. Here the ordinals 0 to 3 and the
     * ids 1 to 4 run in step.
     */
    public final static Property<Position> lat = new Property<>(__INSTANCE, 0, 1, double.class, "lat");

    public final static Property<Position> lng = new Property<>(__INSTANCE, 1, 2, double.class, "lng");

    public final static Property<Position> altitude = new Property<>(__INSTANCE, 2, 3, double.class, "altitude");

    /**
     * The true flag marks id as the entity's id property, and __ID_PROPERTY refers to this same
     * object.
     */
    public final static Property<Position> id = new Property<>(__INSTANCE, 3, 4, long.class, "id", true, "id");

    /**
     * The array order matches the ordinals 0 to 3, and getAllProperties returns this array itself.
     */
    @SuppressWarnings("unchecked")
    public final static Property<Position>[] __ALL_PROPERTIES = new Property[]{
            lat,
            lng,
            altitude,
            id
    };

    public final static Property<Position> __ID_PROPERTY = id;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<Position> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<Position>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Position> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<Position> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Position> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Used by PositionCursor.getId and by getIdGetter; it reads the id through the entity's getId.
     */
    static final class PositionIdGetter implements IdGetter<Position> {
        @Override
        public long getId(Position object) {
            return object.getId();
        }
    }

}
