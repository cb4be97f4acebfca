// Stand-in for ObjectBox (io.objectbox:objectbox-java), used on arm64 only, where no native ObjectBox library is served:
// registers the entities of the model.
package io.objectbox;

import java.util.HashMap;
import java.util.Map;

public class BoxStoreBuilder {
    private final Map<Class<?>, EntityInfo<?>> infos = new HashMap<>();

    public BoxStoreBuilder(byte[] model) {
    }

    public BoxStoreBuilder entity(EntityInfo<?> entityInfo) {
        infos.put(entityInfo.getEntityClass(), entityInfo);
        return this;
    }

    public BoxStoreBuilder maxReaders(int maxReaders) { return this; }

    public BoxStoreBuilder androidContext(Object context) { return this; }

    public BoxStore build() { return new BoxStore(infos); }
}
