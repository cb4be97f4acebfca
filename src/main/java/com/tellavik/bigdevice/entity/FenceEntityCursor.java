/*
 * Writes FenceEntity objects into the ObjectBox store in one collect call, then records the
 * fence's links to its Position objects. The factory builds the cursor for a transaction and a
 * native handle. put tags each value with a property ID from FenceEntity_, writes back the
 * assigned ID, and attaches the store before applying the positions relation.
 */
package com.tellavik.bigdevice.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * ObjectBox Cursor class for DB entity "FenceEntity". Do not create or modify.
 */
public final class FenceEntityCursor extends Cursor<FenceEntity> {

    private final static FenceEntity_.FenceEntityIdGetter ID_GETTER = FenceEntity_.__ID_GETTER;

    private final static int __ID_name = FenceEntity_.name.id;
    private final static int __ID_isOpenFence = FenceEntity_.isOpenFence.id;
    private final static int __ID_isOpenVibration = FenceEntity_.isOpenVibration.id;
    private final static int __ID_fontColor = FenceEntity_.fontColor.id;
    private final static int __ID_uid = FenceEntity_.uid.id;

    public FenceEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, FenceEntity_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(FenceEntity entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public long put(FenceEntity entity) {
        String name = entity.getName();
        // A null name gets slot ID 0, so no name value is written, rather than null being passed
        // under a real ID.
        int __id1 = name != null ? __ID_name : 0;
        // The two booleans become 1 or 0, one in a long slot and one in an int slot. Flag 3 both
        // opens and completes the record in this single call.
        long __id2 = entity.isOpenFence() ? 1 : 0;
        int __id3 = entity.isOpenVibration() ? 1 : 0;
        long __assignedId = collect313311(cursor, entity.getId(), 3, __id1, name, 0, null, 0, null, 0, null, __ID_uid, entity.getUid(), __ID_fontColor, entity.getFontColor(), __ID_isOpenFence, __id2, __ID_isOpenVibration, __id3, 0, 0, 0, 0, 0, 0, 0, 0);
        entity.setId(__assignedId);
        // Runs after setId, so the store is attached and the positions relation is applied against
        // the fence's assigned ID.
        attachEntity(entity);
        checkApplyToManyToDb(entity.positions, Position.class);
        return __assignedId;
    }

    // Gives the entity access to the store so its relations can be resolved.
    private void attachEntity(FenceEntity entity) {
        entity.__boxStore = boxStoreForEntities;
    }

    static final class Factory implements CursorFactory<FenceEntity> {
        @Override
        public Cursor<FenceEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new FenceEntityCursor(tx, cursor, boxStore);
        }
    }
}
