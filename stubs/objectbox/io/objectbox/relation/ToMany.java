// Stand-in for ObjectBox (io.objectbox:objectbox-java), used on arm64 only, where no native ObjectBox library is served:
// the targets of a to-many relation, kept in the list with the entity that holds it.
package io.objectbox.relation;

import java.util.ArrayList;

public class ToMany<TARGET> extends ArrayList<TARGET> {
    public ToMany(Object sourceEntity, RelationInfo<?, TARGET> relationInfo) {
    }
}
