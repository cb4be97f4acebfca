/*
 * Writes BigDeviceTrajectory objects into the ObjectBox store. The factory builds a cursor for a
 * transaction and a native cursor handle. put flattens the entity's fields into typed slots, tags
 * each slot with a property ID read from BigDeviceTrajectory_, and uses time as the object key.
 */
package com.tellavik.bigdevice.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * ObjectBox Cursor class for DB entity "BigDeviceTrajectory". Do not create or modify.
 */
public final class BigDeviceTrajectoryCursor extends Cursor<BigDeviceTrajectory> {

    private final static BigDeviceTrajectory_.BigDeviceTrajectoryIdGetter ID_GETTER = BigDeviceTrajectory_.__ID_GETTER;

    private final static int __ID_imei = BigDeviceTrajectory_.imei.id;
    private final static int __ID_lat = BigDeviceTrajectory_.lat.id;
    private final static int __ID_lng = BigDeviceTrajectory_.lng.id;
    private final static int __ID_angel = BigDeviceTrajectory_.angel.id;
    private final static int __ID_markerTime = BigDeviceTrajectory_.markerTime.id;
    private final static int __ID_distanceCount = BigDeviceTrajectory_.distanceCount.id;
    private final static int __ID_fontColor = BigDeviceTrajectory_.fontColor.id;

    public BigDeviceTrajectoryCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, BigDeviceTrajectory_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(BigDeviceTrajectory entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public long put(BigDeviceTrajectory entity) {
        // Two collect calls are needed because lat and lng are both doubles and each call has a
        // single double slot. Flag 1 opens the record with key 0; slots given ID 0 carry no value.
        collect313311(cursor, 0, 1, 0, null, 0, null, 0, null, 0, null, __ID_imei, entity.getImei(), __ID_markerTime, entity.getMarkerTime(), __ID_distanceCount, entity.getDistanceCount(), __ID_angel, entity.getAngel(), __ID_fontColor, entity.getFontColor(), 0, 0, 0, 0, __ID_lat, entity.getLat());
        // Flag 2 completes the record under the key from getTime and carries lng. The returned ID
        // is written back into time, so after put the object holds whatever ID the store assigned.
        long __assignedId = collect313311(cursor, entity.getTime(), 2, 0, null, 0, null, 0, null, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, __ID_lng, entity.getLng());
        entity.setTime(__assignedId);
        return __assignedId;
    }

    static final class Factory implements CursorFactory<BigDeviceTrajectory> {
        @Override
        public Cursor<BigDeviceTrajectory> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new BigDeviceTrajectoryCursor(tx, cursor, boxStore);
        }
    }
}
