// Stand-in for ObjectBox (io.objectbox:objectbox-java), used on arm64 only, where no native ObjectBox library is served:
// marks the id property.
package io.objectbox.annotation;

public @interface Id {
    boolean assignable() default false;
}
