// Stand-in for ObjectBox (io.objectbox:objectbox-java), used on arm64 only, where no native ObjectBox library is served:
// the store, keeping each entity class's objects in memory.
package io.objectbox;

import java.util.HashMap;
import java.util.Map;

public class BoxStore {
    final Map<Class<?>, EntityInfo<?>> infos;
    private final Map<Class<?>, Box<?>> boxes = new HashMap<>();

    BoxStore(Map<Class<?>, EntityInfo<?>> infos) {
        this.infos = infos;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> Box<T> boxFor(Class<T> entityClass) {
        if (!infos.containsKey(entityClass)) throw new IllegalArgumentException(entityClass + " is not an entity");
        return (Box<T>) boxes.computeIfAbsent(entityClass, c -> new Box<>(this, (EntityInfo<T>) infos.get(c)));
    }

    public synchronized void removeAllObjects() {
        boxes.values().forEach(Box::removeAll);
    }

    public void close() {
    }
}
