/*
 * Writes a BigDeviceGroup in two collect calls. The first sends the group name as a string. The
 * second puts the theme colour, device count and visibility in the int slots, with groupId as the
 * key that closes the put. Factory lets the store create a cursor for each transaction.
 */
package com.tellavik.bigdevice.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Writes device groups for ObjectBox.
 */
public final class BigDeviceGroupCursor extends Cursor<BigDeviceGroup> {

    /**
     * Same getter instance that BigDeviceGroup_ holds, so both read groupId as the key.
     */
    private final static BigDeviceGroup_.BigDeviceGroupIdGetter ID_GETTER = BigDeviceGroup_.__ID_GETTER;

    private final static int __ID_groupName = BigDeviceGroup_.groupName.id;
    private final static int __ID_groupThemeColor = BigDeviceGroup_.groupThemeColor.id;
    private final static int __ID_deviceCount = BigDeviceGroup_.deviceCount.id;
    private final static int __ID_isVisibility = BigDeviceGroup_.isVisibility.id;

    public BigDeviceGroupCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, BigDeviceGroup_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(BigDeviceGroup entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Collects the properties in calls of up to four strings, then three longs, three ints, a float and a double;
     * the last call completes the put and gives the id.
     */
    @Override
    public long put(BigDeviceGroup entity) {
        String groupName = entity.getGroupName();
        // A null name gets id 0 and is left out of the write.
        int __id_groupName = groupName != null ? __ID_groupName : 0;
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id_groupName, groupName, 0, null, 0, null, 0, null);
        // A groupId of 0 makes the store assign a new id. Visibility is stored as 1 or 0 in the
        // third int slot.
        long __assignedId = collect313311(cursor, entity.getGroupId(), PUT_FLAG_COMPLETE,
                0, null, 0, null, 0, null, 0, null, 0, 0, 0, 0, 0, 0,
                __ID_groupThemeColor, entity.getGroupThemeColor(), __ID_deviceCount, entity.getDeviceCount(),
                __ID_isVisibility, entity.isVisibility() ? 1 : 0, 0, 0, 0, 0);
        // Storing the returned id in groupId ties later puts of this object to the same record.
        entity.setGroupId(__assignedId);
        return __assignedId;
    }

    static final class Factory implements CursorFactory<BigDeviceGroup> {
        @Override
        public Cursor<BigDeviceGroup> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new BigDeviceGroupCursor(tx, cursor, boxStore);
        }
    }
}
