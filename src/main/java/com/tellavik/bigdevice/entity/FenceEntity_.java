/*
 * Describes the stored FenceEntity type to ObjectBox: its database and entity names, model entity
 * id, six properties, id property, cursor factory, id getter and a to-many relation to Position.
 * The library reads this metadata through the EntityInfo getters, each of which just returns a
 * static field. Queries use the public Property constants, and writes go through the cursor that
 * __CURSOR_FACTORY creates.
 */
package com.tellavik.bigdevice.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToManyGetter;
import io.objectbox.relation.RelationInfo;

import java.util.List;

/**
 * 电子围栏
 *
 */
public final class FenceEntity_ implements EntityInfo<FenceEntity> {

    public static final String __DB_NAME = "FenceEntity";

    public static final int __ENTITY_ID = 14;

    public static final String __ENTITY_NAME = "FenceEntity";

    public static final Class<FenceEntity> __ENTITY_CLASS = FenceEntity.class;

    public static final CursorFactory<FenceEntity> __CURSOR_FACTORY = new FenceEntityCursor.Factory();

    static final FenceEntityIdGetter __ID_GETTER = new FenceEntityIdGetter();

    /**
     * Declared before every Property and the RelationInfo below, because static fields initialize
     * top to bottom and moving it lower would give them a null owner.
     */
    public final static FenceEntity_ __INSTANCE = new FenceEntity_();

    /**
     * Arguments are owner, ordinal (the index in __ALL_PROPERTIES), model property id, Java type
     * and name; in this class each id is its ordinal plus one, e.g. name is 0 and 1.
     */
    public final static Property<FenceEntity> name = new Property<>(__INSTANCE, 0, 1, String.class, "name");

    public final static Property<FenceEntity> isOpenFence = new Property<>(__INSTANCE, 1, 2, boolean.class, "isOpenFence");

    public final static Property<FenceEntity> isOpenVibration = new Property<>(__INSTANCE, 2, 3, boolean.class, "isOpenVibration");

    public final static Property<FenceEntity> fontColor = new Property<>(__INSTANCE, 3, 4, int.class, "fontColor");

    public final static Property<FenceEntity> uid = new Property<>(__INSTANCE, 4, 5, long.class, "uid");

    /**
     * The trailing true marks this as the id property, stored under the database name "id";
     * __ID_PROPERTY points back to it.
     */
    public final static Property<FenceEntity> id = new Property<>(__INSTANCE, 5, 6, long.class, "id", true, "id");

    public final static Property<FenceEntity>[] __ALL_PROPERTIES = new Property[]{
            name,
            isOpenFence,
            isOpenVibration,
            fontColor,
            uid,
            id
    };

    public final static Property<FenceEntity> __ID_PROPERTY = id;

    /**
     * Hands the library the entity's positions list directly, so linked Position objects are read
     * from and written to that field; the trailing 6 is passed as the relation's numeric id.
     */
    public final static RelationInfo<FenceEntity, Position> positions
             = new RelationInfo<>(__INSTANCE, Position_.__INSTANCE,
            new ToManyGetter<FenceEntity, Position>() {
                @Override
                public List<Position> getToMany(FenceEntity entity) {
                    return entity.positions;
                }
            }, 6);

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<FenceEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<FenceEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public io.objectbox.Property<FenceEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public IdGetter<FenceEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<FenceEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Reads the key straight from getId; the cursor shares this instance through __ID_GETTER.
     */
    static final class FenceEntityIdGetter implements IdGetter<FenceEntity> {
        @SuppressWarnings("unchecked")
        @Override
        public long getId(FenceEntity object) {
            return object.getId();
        }
    }

}
