// Stand-in for ObjectBox (io.objectbox:objectbox-java), used on arm64 only, where no native ObjectBox library is served:
// the model's ids are not needed in memory, so building it records nothing.
package io.objectbox;

public class ModelBuilder {
    public EntityBuilder entity(String name) { return new EntityBuilder(); }

    public ModelBuilder lastEntityId(int id, long uid) { return this; }

    public ModelBuilder lastIndexId(int id, long uid) { return this; }

    public ModelBuilder lastRelationId(int id, long uid) { return this; }

    public byte[] build() { return new byte[0]; }

    public static class EntityBuilder {
        public EntityBuilder id(int id, long uid) { return this; }

        public EntityBuilder lastPropertyId(int id, long uid) { return this; }

        public EntityBuilder flags(int flags) { return this; }

        public PropertyBuilder property(String name, int type) { return new PropertyBuilder(); }

        public EntityBuilder relation(String name, int relationId, long relationUid, int targetEntityId, long targetEntityUid) { return this; }

        public void entityDone() { }
    }

    public static class PropertyBuilder {
        public PropertyBuilder id(int id, long uid) { return this; }

        public PropertyBuilder flags(int flags) { return this; }
    }
}
