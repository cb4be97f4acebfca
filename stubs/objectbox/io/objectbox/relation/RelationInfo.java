// Stand-in for ObjectBox (io.objectbox:objectbox-java), used on arm64 only, where no native ObjectBox library is served:
// a to-many relation between two entities.
package io.objectbox.relation;

import io.objectbox.EntityInfo;
import io.objectbox.internal.ToManyGetter;

public class RelationInfo<SOURCE, TARGET> {
    public RelationInfo(EntityInfo<SOURCE> sourceInfo, EntityInfo<TARGET> targetInfo,
            ToManyGetter<SOURCE, TARGET> toManyGetter, int relationId) {
    }
}
