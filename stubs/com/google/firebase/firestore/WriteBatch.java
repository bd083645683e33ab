// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), in-memory, as used by this app's
// data layer (ProjectRemoteRepository, TaskRemoteRepository, SubtaskRemoteRepository, DailyRepository, ...).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes collected in order and applied together by commit(), all or none. Values (model objects
 * included) are converted when set/update is called, so a caller may reuse and change the object.
 */
public class WriteBatch {
    public interface Function {
        void apply(WriteBatch batch);
    }

    enum Kind { SET, MERGE, UPDATE, DELETE }

    static final class Op {
        final DocumentReference ref;
        final Kind kind;
        final Map<String, Object> data;

        Op(DocumentReference ref, Kind kind, Map<String, Object> data) {
            this.ref = ref;
            this.kind = kind;
            this.data = data;
        }
    }

    private final FirebaseFirestore firestore;
    private final List<Op> ops = new ArrayList<>();

    WriteBatch(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    public WriteBatch set(DocumentReference documentRef, Object data) {
        ops.add(new Op(documentRef, Kind.SET, Values.encodeDocument(data)));
        return this;
    }

    public WriteBatch set(DocumentReference documentRef, Object data, SetOptions options) {
        ops.add(new Op(documentRef, Kind.MERGE, Values.encodeDocument(data)));
        return this;
    }

    public WriteBatch update(DocumentReference documentRef, Map<String, Object> data) {
        Map<String, Object> fields = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : data.entrySet()) fields.put(e.getKey(), Values.encode(e.getValue()));
        ops.add(new Op(documentRef, Kind.UPDATE, fields));
        return this;
    }

    public WriteBatch update(DocumentReference documentRef, String field, Object value, Object... moreFieldsAndValues) {
        if (moreFieldsAndValues.length % 2 != 0) {
            throw new IllegalArgumentException("Missing value in call to update(): fields and values must come in pairs");
        }
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put(field, Values.encode(value));
        for (int i = 0; i < moreFieldsAndValues.length; i += 2) {
            fields.put((String) moreFieldsAndValues[i], Values.encode(moreFieldsAndValues[i + 1]));
        }
        ops.add(new Op(documentRef, Kind.UPDATE, fields));
        return this;
    }

    public WriteBatch delete(DocumentReference documentRef) {
        ops.add(new Op(documentRef, Kind.DELETE, null));
        return this;
    }

    public Task<Void> commit() {
        // The batch stays usable after commit in this stub; Firestore throws if it is written to
        // or committed again.
        return firestore.commit(new ArrayList<>(ops));
    }
}
