// Stand-in for ObjectBox (io.objectbox:objectbox-java), used on arm64 only, where no native ObjectBox library is served:
// the objects of one entity class, by id.
package io.objectbox;

import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeMap;

public class Box<T> {
    private final BoxStore store;
    final EntityInfo<T> info;
    private final TreeMap<Long, T> objects = new TreeMap<>();

    Box(BoxStore store, EntityInfo<T> info) {
        this.store = store;
        this.info = info;
    }

    public synchronized long put(T entity) {
        long id = info.getCursorFactory().createCursor(new Transaction(), 0, store).put(entity);
        objects.put(id, entity);
        return id;
    }

    public synchronized void put(Collection<T> entities) {
        for (T entity : entities) put(entity);
    }

    /**
     * Gives back the very instance that was put, so later changes to it show without a put,
     * whereas ObjectBox builds a new object from stored data.
     */
    public synchronized T get(long id) { return objects.get(id); }

    public synchronized List<T> getAll() { return new ArrayList<>(objects.values()); }

    public synchronized long count() { return objects.size(); }

    public synchronized boolean remove(long id) { return objects.remove(id) != null; }

    public synchronized boolean remove(T entity) { return remove(info.getIdGetter().getId(entity)); }

    public synchronized void remove(Collection<T> entities) {
        for (T entity : entities) remove(entity);
    }

    public synchronized void removeAll() { objects.clear(); }

    public QueryBuilder<T> query() { return new QueryBuilder<>(this); }
}
