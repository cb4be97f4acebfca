/*
 * Writes Position entities into an ObjectBox store. The factory builds a cursor over a
 * transaction, and put sends the id plus the three doubles lat, lng and altitude in one native
 * call. It then stores the assigned id back on the entity.
 */
package com.tellavik.bigdevice.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor implementation for "Position". Operates on database entities directly.
 */
public final class PositionCursor extends Cursor<Position> {
 
    private static final Position_.PositionIdGetter ID_GETTER = Position_.__ID_GETTER;

    /**
     * Property ids are read once from Position_ (here 1, 2 and 3) and tag each value passed to the
     * store.
     */
    private static final int __ID_lat = Position_.lat.id;
        private static final int __ID_lng = Position_.lng.id;
        private static final int __ID_altitude = Position_.altitude.id;

    public PositionCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Position_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(Position entity) {
        return ID_GETTER.getId(entity);
    }
 
    @Override
    public long put(Position entity) {
        // Slots paired with property id 0 carry zero placeholders, so only the three double slots
        // carry data.
        long __assignedId = collect002033(cursor, entity.getId(), 3,
                0, 0L, 0, 0L, 0, 0.0F, 0, 0.0F, 0, 0.0F,
                __ID_lat, entity.getLat(),
                __ID_lng, entity.getLng(),
__ID_altitude, entity.getAltitude()
);
 
        // Writing the returned id back lets a later put of the same object update its row rather
        // than insert a new one.
        entity.setId(__assignedId);
        return __assignedId;
    }
 
 
    static final class Factory implements CursorFactory<Position> {

        @Override
        public Cursor<Position> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new PositionCursor(tx, cursorHandle, boxStoreForEntities);
        }

    }
}
