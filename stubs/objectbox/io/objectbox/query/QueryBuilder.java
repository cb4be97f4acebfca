// Stand-in for ObjectBox (io.objectbox:objectbox-java), used on arm64 only, where no native ObjectBox library is served:
// conditions and orders on the properties, applied to the box's objects when built.
package io.objectbox.query;

import io.objectbox.Box;
import io.objectbox.Property;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

public class QueryBuilder<T> {
    public enum StringOrder { CASE_INSENSITIVE, CASE_SENSITIVE }

    private final Box<T> box;
    private final List<Predicate<Object>> conditions = new ArrayList<>();
    private Comparator<Object> order;

    public QueryBuilder(Box<T> box) {
        this.box = box;
    }

    private QueryBuilder<T> where(Predicate<Object> condition) {
        conditions.add(condition);
        return this;
    }

    private static long number(Property<?> property, Object entity) {
        Object value = property.valueOf(entity);
        return value instanceof Boolean ? ((Boolean) value ? 1 : 0) : ((Number) value).longValue();
    }

    private static boolean same(Object value, String text, StringOrder order) {
        return value != null && (order == StringOrder.CASE_INSENSITIVE ? text.equalsIgnoreCase((String) value) : text.equals(value));
    }

    public QueryBuilder<T> equal(Property<T> property, long value) { return where(e -> number(property, e) == value); }

    public QueryBuilder<T> equal(Property<T> property, boolean value) { return equal(property, value ? 1 : 0); }

    public QueryBuilder<T> equal(Property<T> property, String value, StringOrder order) {
        return where(e -> same(property.valueOf(e), value, order));
    }

    public QueryBuilder<T> notEqual(Property<T> property, String value, StringOrder order) {
        return where(e -> !same(property.valueOf(e), value, order));
    }

    public QueryBuilder<T> greater(Property<T> property, long value) { return where(e -> number(property, e) > value); }

    public QueryBuilder<T> less(Property<T> property, long value) { return where(e -> number(property, e) < value); }

    public QueryBuilder<T> order(Property<T> property) {
        // Each call replaces the earlier order, unlike ObjectBox, where further order calls add
        // secondary orders.
        order = Comparator.comparingLong(e -> number(property, e));
        return this;
    }

    public QueryBuilder<T> orderDesc(Property<T> property) {
        order = Comparator.comparingLong(e -> -number(property, e));
        return this;
    }

    public Query<T> build() {
        // The box is read and filtered once here, unlike ObjectBox, whose built Query reads the
        // box again on each find or count.
        List<T> results = new ArrayList<>();
        for (T entity : box.getAll()) {
            if (conditions.stream().allMatch(c -> c.test(entity))) results.add(entity);
        }
        if (order != null) results.sort(order::compare);
        return new Query<>(box, results);
    }
}
