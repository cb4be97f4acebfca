package com.tellavik.bigdevice.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Writes BigDeviceIndex entities for ObjectBox.
 */
public final class BigDeviceIndexCursor extends Cursor<BigDeviceIndex> {

    private final static BigDeviceIndex_.BigDeviceIndexIdGetter ID_GETTER = BigDeviceIndex_.__ID_GETTER;

    private final static int __ID_imei = BigDeviceIndex_.imei.id;
    private final static int __ID_isExis = BigDeviceIndex_.isExis.id;

    public BigDeviceIndexCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, BigDeviceIndex_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(BigDeviceIndex entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Collects the properties in calls of up to four strings, then three longs, three ints, a float and a double;
     * the last call completes the put and gives the id.
     */
    @Override
    public long put(BigDeviceIndex entity) {
        long __assignedId = collect313311(cursor, entity.getIndex(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                0, null, 0, null, 0, null, 0, null, __ID_imei, entity.getImei(), 0, 0, 0, 0,
                __ID_isExis, entity.isExis() ? 1 : 0, 0, 0, 0, 0, 0, 0, 0, 0);
        entity.setIndex(__assignedId);
        return __assignedId;
    }

    static final class Factory implements CursorFactory<BigDeviceIndex> {
        @Override
        public Cursor<BigDeviceIndex> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new BigDeviceIndexCursor(tx, cursor, boxStore);
        }
    }
}
