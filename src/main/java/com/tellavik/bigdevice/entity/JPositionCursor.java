/*
 * Writes JPosition objects into ObjectBox, splitting each put over two native calls because the
 * twelve non-id fields need three float and three double slots. The first call opens the put and
 * carries the strings, longs, the boolean isNeedCoord as 1 or 0, accuracy and lat. The second call
 * completes it with the remaining floats and doubles and returns the assigned id.
 */
package com.tellavik.bigdevice.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class JPositionCursor extends Cursor<JPosition> {

    private final static JPosition_.JPositionIdGetter ID_GETTER = JPosition_.__ID_GETTER;

    /**
     * Read once from JPosition_, where ids differ from ordinals; for example __ID_isNeedCoord is 2
     * although that property's ordinal is 4.
     */
    private final static int __ID_lat = JPosition_.lat.id;
    private final static int __ID_lng = JPosition_.lng.id;
    private final static int __ID_title = JPosition_.title.id;
    private final static int __ID_isNeedCoord = JPosition_.isNeedCoord.id;
    private final static int __ID_imei = JPosition_.imei.id;
    private final static int __ID_altitude = JPosition_.altitude.id;
    private final static int __ID_accuracy = JPosition_.accuracy.id;
    private final static int __ID_angel = JPosition_.angel.id;
    private final static int __ID_fontColor = JPosition_.fontColor.id;
    private final static int __ID_speed = JPosition_.speed.id;
    private final static int __ID_updateTime = JPosition_.updateTime.id;
    private final static int __ID_sourceType = JPosition_.sourceType.id;

    public JPositionCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, JPosition_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(JPosition entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(JPosition entity) {
        String title = entity.getTitle();
        // A null title gets id 0 so the native call skips that slot and leaves the property unset;
        // sourceType is handled the same way.
        int __id4 = title != null ? __ID_title : 0;
        String sourceType = entity.getSourceType();
        int __id13 = sourceType != null ? __ID_sourceType : 0;
        // first part of the put, the rest is completed by collect002033 below
        collect313311(this.cursor, 0, 1, __id4, title, __id13, sourceType, 0, null, 0, null, __ID_imei, entity.getImei(),
                __ID_updateTime, entity.getUpdateTime(), __ID_fontColor, entity.getFontColor(), __ID_isNeedCoord, entity.isNeedCoord()?1:0, 0, 0, 0, 0, __ID_accuracy, entity.getAccuracy(), __ID_lat, entity.getLat());
        // Flags 2 closes the put opened with flags 1 above, and only this call passes the real
        // key, so the id it returns covers both halves. angel and speed fill two float slots, and
        // lng and altitude fill two double slots.
        long __assignedId = collect002033(this.cursor, entity.getId() ,2,
                0, (long)0, 0, (long)0, __ID_angel, entity.getAngel(), __ID_speed, entity.getSpeed(), 0,(float)0, __ID_lng, entity.getLng(), __ID_altitude, entity.getAltitude(), 0,(double) 0);
        // Stores the assigned id on the entity, so a later put of the same object updates it
        // instead of inserting.
        entity.setId(__assignedId);
        return __assignedId;
    }

    static final class Factory implements CursorFactory<JPosition> {
        @Override
        public Cursor<JPosition> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new JPositionCursor(tx, cursor, boxStore);
        }
    }

}
