// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), in-memory, as used by this app's
// data layer (ProjectRemoteRepository, TaskRemoteRepository, SubtaskRemoteRepository, DailyRepository, ...).
package com.google.firebase.firestore;

import android.app.Activity;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Filters: whereEqualTo (null matches a stored null only; a document without the field never matches),
 * whereGreaterThan (same value type only, so null and missing never match). orderBy drops documents
 * without the field; nulls sort first; ties fall back to the document id. With an inequality filter
 * and no orderBy the result is ordered by that field, as Firestore does; otherwise by document id.
 */
public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    private static final class Filter {
        final String field; // null: the document id
        final boolean greater;
        final Object value;

        Filter(String field, boolean greater, Object value) {
            this.field = field;
            this.greater = greater;
            this.value = value;
        }
    }

    private static final class Order {
        final String field;
        final boolean descending;

        Order(String field, boolean descending) {
            this.field = field;
            this.descending = descending;
        }
    }

    final FirebaseFirestore firestore;
    final String collectionPath;
    private final List<Filter> filters;
    private final List<Order> orders;

    Query(FirebaseFirestore firestore, String collectionPath) {
        this(firestore, collectionPath, new ArrayList<>(), new ArrayList<>());
    }

    private Query(FirebaseFirestore firestore, String collectionPath, List<Filter> filters, List<Order> orders) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.filters = filters;
        this.orders = orders;
    }

    private Query with(Filter filter, Order order) {
        List<Filter> f = new ArrayList<>(filters);
        List<Order> o = new ArrayList<>(orders);
        if (filter != null) f.add(filter);
        if (order != null) o.add(order);
        return new Query(firestore, collectionPath, f, o);
    }

    public Query whereEqualTo(String field, Object value) {
        return with(new Filter(field, false, Values.encode(value)), null);
    }

    /**
     * fieldPath is ignored and the value is always matched against the document id, unlike
     * Firestore, which filters on whatever path is given.
     */
    public Query whereEqualTo(FieldPath fieldPath, Object value) {
        return with(new Filter(null, false, value), null);
    }

    public Query whereGreaterThan(String field, Object value) {
        return with(new Filter(field, true, Values.encode(value)), null);
    }

    public Query orderBy(String field, Direction direction) {
        return with(null, new Order(field, direction == Direction.DESCENDING));
    }

    public Task<QuerySnapshot> get() {
        return firestore.get(this);
    }

    /** Removed when the activity is destroyed, or by remove(). */
    public ListenerRegistration addSnapshotListener(Activity activity, EventListener<QuerySnapshot> listener) {
        return firestore.watch(activity, null, this, listener);
    }

    /** The matching documents of the collection (id order), filtered and sorted. */
    List<Map.Entry<String, Map<String, Object>>> run(Map<String, Map<String, Object>> docs) {
        List<Order> sortBy = new ArrayList<>(orders);
        if (sortBy.isEmpty()) {
            for (Filter f : filters) if (f.greater) sortBy.add(new Order(f.field, false));
        }
        List<Map.Entry<String, Map<String, Object>>> out = new ArrayList<>();
        next:
        for (Map.Entry<String, Map<String, Object>> doc : docs.entrySet()) {
            for (Filter f : filters) {
                if (f.field == null) {
                    if (!doc.getKey().equals(f.value)) continue next;
                    continue;
                }
                Object v = Values.get(doc.getValue(), f.field);
                if (v == Values.MISSING) continue next;
                if (f.greater) {
                    if (v == null || Values.rank(v) != Values.rank(f.value) || Values.compare(v, f.value) <= 0) {
                        continue next;
                    }
                } else if (!Values.same(v, f.value)) {
                    continue next;
                }
            }
            for (Order o : sortBy) if (Values.get(doc.getValue(), o.field) == Values.MISSING) continue next;
            out.add(doc);
        }
        boolean idDescending = !sortBy.isEmpty() && sortBy.get(sortBy.size() - 1).descending;
        Comparator<Map.Entry<String, Map<String, Object>>> comparator = (a, b) -> {
            for (Order o : sortBy) {
                int c = Values.compare(Values.get(a.getValue(), o.field), Values.get(b.getValue(), o.field));
                if (c != 0) return o.descending ? -c : c;
            }
            int c = a.getKey().compareTo(b.getKey());
            return idDescending ? -c : c;
        };
        Collections.sort(out, comparator);
        return out;
    }
}
