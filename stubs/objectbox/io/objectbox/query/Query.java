// Stand-in for ObjectBox (io.objectbox:objectbox-java), used on arm64 only, where no native ObjectBox library is served:
// the result of a query builder.
package io.objectbox.query;

import io.objectbox.Box;

import java.util.List;

public class Query<T> {
    private final Box<T> box;
    private final List<T> results;

    Query(Box<T> box, List<T> results) {
        this.box = box;
        this.results = results;
    }

    public List<T> find() { return results; }

    public T findFirst() { return results.isEmpty() ? null : results.get(0); }

    public T findUnique() {
        if (results.size() > 1) throw new IllegalStateException("more than one result");
        return findFirst();
    }

    public long count() { return results.size(); }

    public long remove() {
        box.remove(results);
        return results.size();
    }
}
