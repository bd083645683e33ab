// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), in-memory, as used by this app's
// data layer (ProjectRemoteRepository, TaskRemoteRepository, SubtaskRemoteRepository, DailyRepository, ...).
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.List;

/** Sentinels for set/update: arrayUnion, arrayRemove (a missing, null or non-array field counts as []), delete. */
public final class FieldValue {
    private enum Kind { UNION, REMOVE, DELETE }

    private final Kind kind;
    private final List<Object> elements = new ArrayList<>();

    private FieldValue(Kind kind, Object[] elements) {
        this.kind = kind;
        // POJOs and Ints are converted when the sentinel is made, as for any other written value
        for (Object e : elements) this.elements.add(Values.encode(e));
    }

    public static FieldValue arrayUnion(Object... elements) {
        return new FieldValue(Kind.UNION, elements);
    }

    public static FieldValue arrayRemove(Object... elements) {
        return new FieldValue(Kind.REMOVE, elements);
    }

    public static FieldValue delete() {
        return new FieldValue(Kind.DELETE, new Object[0]);
    }

    /** The new field value given the current one, or Values.MISSING to remove the field. */
    Object applyTo(Object current) {
        if (kind == Kind.DELETE) return Values.MISSING;
        List<Object> out = new ArrayList<>();
        if (current instanceof List) {
            for (Object v : (List<?>) current) {
                if (kind == Kind.UNION || !containsSame(elements, v)) out.add(Values.copy(v));
            }
        }
        if (kind == Kind.UNION) {
            for (Object e : elements) if (!containsSame(out, e)) out.add(Values.copy(e));
        }
        return out;
    }

    private static boolean containsSame(List<Object> list, Object v) {
        for (Object o : list) if (Values.same(o, v)) return true;
        return false;
    }
}
