/*
 * Writes FenceWarming objects into ObjectBox with one native call per put, tagging each value with
 * its property id from FenceWarming_. FenceWarming_ hands the Factory to the library, which uses
 * it to create these cursors inside a transaction.
 */
package com.tellavik.bigdevice.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class FenceWarmingCursor extends Cursor<FenceWarming> {

    private final static FenceWarming_.FenceWarmingIdGetter ID_GETTER = FenceWarming_.__ID_GETTER;


    /**
     * Property ids are copied once here, so put need not read the Property objects on every write.
     */
    private final static int __ID_name = FenceWarming_.name.id;
    private final static int __ID_fenceName = FenceWarming_.fenceName.id;
    private final static int __ID_fontColor = FenceWarming_.fontColor.id;
    private final static int __ID_tsm = FenceWarming_.tsm.id;
    private final static int __ID_updateTime = FenceWarming_.updateTime.id;


    public FenceWarmingCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, FenceWarming_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(FenceWarming entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(FenceWarming entity) {
        String name = entity.getName();
        // A property id of 0 makes the native call skip that slot, so a null name is left
        // unwritten.
        int __id1 = name != null ? __ID_name : 0;
        String fenceName = entity.getFenceName();
        int __id2 = fenceName != null ? __ID_fenceName : 0;

        // Flags 3 marks this call as both the first and the final part of the put. Slots run
        // strings, byte array, three longs, three ints, float and double, so fontColor goes in the
        // third long slot and unused slots get id 0.
        long __assignedId = collect313311(cursor, entity.getId(), 3,
                __id1, name, __id2, fenceName, 0, null, 0, null, __ID_tsm, entity.getTsm(), __ID_updateTime, entity.getUpdateTime(), __ID_fontColor ,entity.getFontColor(), 0, 0, 0, 0, 0, 0, 0, 0.0f, 0, 0.0);
        // Writes back the id the store assigned, so a new object holds its key after put.
        entity.setId(__assignedId);
        return __assignedId;
    }

    static final class Factory implements CursorFactory<FenceWarming> {
        @Override
        public Cursor<FenceWarming> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new FenceWarmingCursor(tx, cursor, boxStore);
        }
    }
}
