/*
 * Writes OfflineMapInfo objects into an ObjectBox store through the native cursor handle that the
 * Factory passes in. put() spreads the entity's 22 non-key values across five collect calls. The
 * first call is flagged PUT_FLAG_FIRST and the last PUT_FLAG_COMPLETE, and only the last one
 * carries the entity id. That last call returns the id the store used, which is written back to
 * the object. Property ids are read once from OfflineMapInfo_ into static fields.
 */
package com.tellavik.bigdevice.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * 离线地图信息游标类
 */
public final class OfflineMapInfoCursor extends Cursor<OfflineMapInfo> {
    // 获取ID的静态对象
    private final static OfflineMapInfo_.OfflineMapInfoIdGetter ID_GETTER = OfflineMapInfo_.__ID_GETTER;
    
    // 各个字段的ID常量
    private final static int __ID_areaName = OfflineMapInfo_.areaName.id;
    private final static int __ID_lat = OfflineMapInfo_.lat.id;
    private final static int __ID_lng = OfflineMapInfo_.lng.id;
    private final static int __ID_count = OfflineMapInfo_.count.id;
    private final static int __ID_sizeStr = OfflineMapInfo_.sizeStr.id;
    private final static int __ID_currentCount = OfflineMapInfo_.currentCount.id;
    private final static int __ID_tileSize = OfflineMapInfo_.tileSize.id;
    private final static int __ID_topLeftLat = OfflineMapInfo_.topLeftLat.id;
    private final static int __ID_topLeftLng = OfflineMapInfo_.topLeftLng.id;
    private final static int __ID_topRightLat = OfflineMapInfo_.topRightLat.id;
    private final static int __ID_topRightLng = OfflineMapInfo_.topRightLng.id;
    private final static int __ID_bottomRightLat = OfflineMapInfo_.bottomRightLat.id;
    private final static int __ID_bottomRightLng = OfflineMapInfo_.bottomRightLng.id;
    private final static int __ID_bottomLeftLat = OfflineMapInfo_.bottomLeftLat.id;
    private final static int __ID_bottomLeftLng = OfflineMapInfo_.bottomLeftLng.id;
    private final static int __ID_isComplete = OfflineMapInfo_.isComplete.id;
    private final static int __ID_tileRangeJson = OfflineMapInfo_.tileRangeJson.id;
    private final static int __ID_sourceType = OfflineMapInfo_.sourceType.id;
    private final static int __ID_sourcePath = OfflineMapInfo_.sourcePath.id;
    private final static int __ID_downloadTime = OfflineMapInfo_.downloadTime.id;
    private final static int __ID_updateTime = OfflineMapInfo_.updateTime.id;
    private final static int __ID_area = OfflineMapInfo_.area.id;

    public OfflineMapInfoCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, OfflineMapInfo_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(OfflineMapInfo entity) {
        // Delegates to the generated id getter, which reads the id field of the entity.
        return ID_GETTER.getId(entity);
    }

    /**
     * The digits in each collect method's name count its slots per value kind, as the grouped
     * arguments show. For example, collect313311 takes three strings, one byte array, three longs,
     * three ints, one float and one double. Slots that are not needed are filled with property id
     * 0.
     */
    @Override
    public long put(OfflineMapInfo entity) {
        // 预处理字符串字段
        String areaName = entity.getAreaName();
        // A null string gets property id 0, so its slot is skipped and the property is left absent
        // instead of passing null with a real id.
        int __id2 = areaName != null ? __ID_areaName : 0;
        
        String sizeStr = entity.getSizeStr();
        int __id4 = sizeStr != null ? __ID_sizeStr : 0;
        
        String tileRangeJson = entity.getTileRangeJson();
        int __id17 = tileRangeJson != null ? __ID_tileRangeJson : 0;
        
        String sourceType = entity.getSourceType();
        int __id18 = sourceType != null ? __ID_sourceType : 0;
        
        // PUT_FLAG_FIRST opens the put. The key is 0 because the entity id is supplied only on the
        // completing call.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id2, areaName, __id4, sizeStr, __id17, tileRangeJson, __id18, sourceType);

        // sourcePath and area fill two of the three string slots of the next call; the third
        // string slot and the byte-array slot are passed as 0, null. isComplete is sent as int 1
        // or 0 because the call has no boolean slots.
        String sourcePath = entity.getSourcePath();
        int __id13 = sourcePath != null ? __ID_sourcePath : 0;
        String area = entity.getArea();
        int __id21 = area != null ? __ID_area : 0;
        
        // 字符串字段
        collect313311(cursor, 0, 0,
                __id13, sourcePath, __id21, area, 0, null, 0, null,
                // LONG字段
                __ID_count, entity.getCount(),
                __ID_currentCount, entity.getCurrentCount(),
                __ID_downloadTime, entity.getDownloadTime(),
                // INT字段
                __ID_tileSize, entity.getTileSize(),
                __ID_isComplete, entity.isComplete() ? 1 : 0,
                0, 0,
                // FLOAT/DOUBLE字段
                0, 0, 
                __ID_lat, entity.getLat());
        
        // Middle calls pass key 0 and flags 0 and only add values to the pending put. lat used the
        // single double slot of the call before, so the other nine coordinate doubles need three
        // calls of three each. This one carries lng and the two top-left values.
        collect002033(cursor, 0, 0,
                // LONG字段
                __ID_updateTime, entity.getUpdateTime(),
                0, 0,
                // FLOAT/DOUBLE字段
                0, 0, 0, 0, 0, 0,
                __ID_lng, entity.getLng(),
                __ID_topLeftLat, entity.getTopLeftLat(),
                __ID_topLeftLng, entity.getTopLeftLng());
        
        // Carries only doubles: both top-right coordinates and bottomRightLat.
        collect002033(cursor, 0, 0,
                0, 0, 0, 0,
                0, 0, 0, 0, 0, 0,
                __ID_topRightLat, entity.getTopRightLat(),
                __ID_topRightLng, entity.getTopRightLng(),
                __ID_bottomRightLat, entity.getBottomRightLat());
        
        // The completing call passes the entity's current id and returns the id the store actually
        // used for the row.
        long __assignedId = collect002033(cursor, entity.getId(), PUT_FLAG_COMPLETE,
                0, 0, 0, 0,
                0, 0, 0, 0, 0, 0,
                __ID_bottomRightLng, entity.getBottomRightLng(),
                __ID_bottomLeftLat, entity.getBottomLeftLat(),
                __ID_bottomLeftLng, entity.getBottomLeftLng());
        
        // Writing the id back means a later put of the same object addresses the same row.
        entity.setId(__assignedId);
        return __assignedId;
    }

    /**
     * 创建游标的工厂类
     */
    static final class Factory implements CursorFactory<OfflineMapInfo> {
        /**
         * Builds this cursor for each transaction and native cursor handle that ObjectBox opens
         * for OfflineMapInfo.
         */
        @Override
        public Cursor<OfflineMapInfo> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new OfflineMapInfoCursor(tx, cursor, boxStore);
        }
    }
}
