/*
 * Writes a BigDeviceConfig into the store by streaming its fields to the native cursor in two
 * collect calls. The first call opens the put and the second closes it with the entity's key.
 * Property ids are read once from BigDeviceConfig_, the id getter is shared with it, and Factory
 * lets the store create a cursor for each transaction.
 */
package com.tellavik.bigdevice.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Writes the device configuration for ObjectBox.
 */
public final class BigDeviceConfigCursor extends Cursor<BigDeviceConfig> {

    private final static BigDeviceConfig_.BigDeviceConfigIdGetter ID_GETTER = BigDeviceConfig_.__ID_GETTER;

    private final static int __ID_channelName = BigDeviceConfig_.channelName.id;
    private final static int __ID_lastPower = BigDeviceConfig_.lastPower.id;
    private final static int __ID_lastChannel = BigDeviceConfig_.lastChannel.id;

    public BigDeviceConfigCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, BigDeviceConfig_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(BigDeviceConfig entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Collects the properties in calls of up to four strings, then three longs, three ints, a float and a double;
     * the last call completes the put and gives the id.
     */
    @Override
    public long put(BigDeviceConfig entity) {
        String channelName = entity.getChannelName();
        // A null channelName is sent with id 0, which leaves its slot unused, so no name is
        // written.
        int __id_channelName = channelName != null ? __ID_channelName : 0;
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id_channelName, channelName, 0, null, 0, null, 0, null);
        // Passes getId() as the key: 0 asks the store for a new id, and a non-zero value targets
        // that object. lastPower rides in the first int slot and lastChannel in the double slot.
        long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_COMPLETE,
                0, null, 0, null, 0, null, 0, null, 0, 0, 0, 0, 0, 0, __ID_lastPower, entity.getLastPower(), 0, 0,
                0, 0, 0, 0, __ID_lastChannel, entity.getLastChannel());
        // Writing the id back makes a later put of the same object update it instead of adding
        // another.
        entity.setId(__assignedId);
        return __assignedId;
    }

    static final class Factory implements CursorFactory<BigDeviceConfig> {
        @Override
        public Cursor<BigDeviceConfig> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new BigDeviceConfigCursor(tx, cursor, boxStore);
        }
    }
}
