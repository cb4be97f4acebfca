// Stand-in for ObjectBox (io.objectbox:objectbox-java), used on arm64 only, where no native ObjectBox library is served:
// marks an entity class.
package io.objectbox.annotation;

public @interface Entity {
}
