/*
 * Describes the OfflineMapInfo entity to ObjectBox: its database name, entity id, class, cursor
 * factory, id getter and one Property object per stored field. The static Property fields serve as
 * query-builder handles and as the metadata a cursor uses when writing. Each EntityInfo getter
 * returns one of the static constants, so every instance answers the same. __INSTANCE is the
 * shared instance that every Property points back to.
 */
package com.tellavik.bigdevice.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "OfflineMapInfo". Can be used for QueryBuilder and for referencing DB
 * names.
 */
public final class OfflineMapInfo_ implements EntityInfo<OfflineMapInfo> {

    public static final String __DB_NAME = "OfflineMapInfo";

    /**
     * Entity id within the ObjectBox model, returned by getEntityId; it is separate from the
     * per-property ids given below.
     */
    public static final int __ENTITY_ID = 12;

    public static final String __ENTITY_NAME = "OfflineMapInfo";

    public static final Class<OfflineMapInfo> __ENTITY_CLASS = OfflineMapInfo.class;

    /**
     * Factory handed to the store through getCursorFactory so it can build a cursor for this
     * entity inside a transaction.
     */
    public static final CursorFactory<OfflineMapInfo> __CURSOR_FACTORY = new OfflineMapInfoCursor.Factory();

    static final OfflineMapInfoIdGetter __ID_GETTER = new OfflineMapInfoIdGetter();

    /**
     * Declared before the Property fields because Java runs static initializers in textual order;
     * each Property receives this instance, which would still be null if it were declared below
     * them.
     */
    public final static OfflineMapInfo_ __INSTANCE = new OfflineMapInfo_();

    /**
     * Property arguments are the ordinal, the model property id, the type and the name. The
     * ordinal follows this field's place in __ALL_PROPERTIES, but the ids do not run in ordinal
     * order.
     */
    public final static Property<OfflineMapInfo> areaName = new Property<>(__INSTANCE, 0, 1, String.class, "areaName");

    public final static Property<OfflineMapInfo> lat = new Property<>(__INSTANCE, 1, 2, double.class, "lat");

    public final static Property<OfflineMapInfo> lng = new Property<>(__INSTANCE, 2, 3, double.class, "lng");

    public final static Property<OfflineMapInfo> count = new Property<>(__INSTANCE, 3, 4, long.class, "count");

    /**
     * Here the two numbers differ: sizeStr has ordinal 4 but property id 8, while the next field,
     * currentCount, has ordinal 5 but id 7.
     */
    public final static Property<OfflineMapInfo> sizeStr = new Property<>(__INSTANCE, 4, 8, String.class, "sizeStr");

    public final static Property<OfflineMapInfo> currentCount = new Property<>(__INSTANCE, 5, 7, long.class, "currentCount");

    public final static Property<OfflineMapInfo> tileSize = new Property<>(__INSTANCE, 6, 9, int.class, "tileSize");

    public final static Property<OfflineMapInfo> topLeftLat = new Property<>(__INSTANCE, 7, 10, double.class, "topLeftLat");

    public final static Property<OfflineMapInfo> topLeftLng = new Property<>(__INSTANCE, 8, 11, double.class, "topLeftLng");

    public final static Property<OfflineMapInfo> topRightLat = new Property<>(__INSTANCE, 9, 12, double.class, "topRightLat");

    public final static Property<OfflineMapInfo> topRightLng = new Property<>(__INSTANCE, 10, 13, double.class, "topRightLng");

    public final static Property<OfflineMapInfo> bottomRightLat = new Property<>(__INSTANCE, 11, 14, double.class, "bottomRightLat");

    public final static Property<OfflineMapInfo> bottomRightLng = new Property<>(__INSTANCE, 12, 15, double.class, "bottomRightLng");

    public final static Property<OfflineMapInfo> bottomLeftLat = new Property<>(__INSTANCE, 13, 16, double.class, "bottomLeftLat");

    public final static Property<OfflineMapInfo> bottomLeftLng = new Property<>(__INSTANCE, 14, 17, double.class, "bottomLeftLng");

    public final static Property<OfflineMapInfo> isComplete = new Property<>(__INSTANCE, 15, 18, boolean.class, "isComplete");

    public final static Property<OfflineMapInfo> tileRangeJson = new Property<>(__INSTANCE, 16, 19, String.class, "tileRangeJson");

    public final static Property<OfflineMapInfo> sourceType = new Property<>(__INSTANCE, 17, 20, String.class, "sourceType");

    public final static Property<OfflineMapInfo> sourcePath = new Property<>(__INSTANCE, 18, 21, String.class, "sourcePath");

    /**
     * downloadTime and updateTime are also out of step: ordinals 19 and 20 carry ids 23 and 22.
     */
    public final static Property<OfflineMapInfo> downloadTime = new Property<>(__INSTANCE, 19, 23, long.class, "downloadTime");

    public final static Property<OfflineMapInfo> updateTime = new Property<>(__INSTANCE, 20, 22, long.class, "updateTime");

    public final static Property<OfflineMapInfo> area = new Property<>(__INSTANCE, 21, 24, String.class, "area");

    /**
     * The id property comes last, with ordinal 22 but model id 6. The extra true flag marks it as
     * the entity's id, and __ID_PROPERTY refers to this same object.
     */
    public final static Property<OfflineMapInfo> id = new Property<>(__INSTANCE, 22, 6, long.class, "id", true, "id");

    /**
     * Lists all 23 properties in ordinal order, from areaName at 0 to id at 22; getAllProperties
     * returns this same array.
     */
    @SuppressWarnings("unchecked")
    public final static Property<OfflineMapInfo>[] __ALL_PROPERTIES = new Property[]{
            areaName,
            lat,
            lng,
            count,
            sizeStr,
            currentCount,
            tileSize,
            topLeftLat,
            topLeftLng,
            topRightLat,
            topRightLng,
            bottomRightLat,
            bottomRightLng,
            bottomLeftLat,
            bottomLeftLng,
            isComplete,
            tileRangeJson,
            sourceType,
            sourcePath,
            downloadTime,
            updateTime,
            area,
            id
    };

    public final static Property<OfflineMapInfo> __ID_PROPERTY = id;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<OfflineMapInfo> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<OfflineMapInfo>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<OfflineMapInfo> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<OfflineMapInfo> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<OfflineMapInfo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Serves getIdGetter by reading the id straight from the entity's getId.
     */
    static final class OfflineMapInfoIdGetter implements IdGetter<OfflineMapInfo> {
        @Override
        public long getId(OfflineMapInfo object) {
            return object.getId();
        }
    }

}
