// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), in-memory, as used by this app's
// data layer (ProjectRemoteRepository, TaskRemoteRepository, SubtaskRemoteRepository, DailyRepository, ...).
package com.google.firebase.firestore;

import java.util.Map;

/** The state of one document when the snapshot was taken; getData()/get() hand out copies. */
public class DocumentSnapshot {
    private final DocumentReference reference;
    private final Map<String, Object> data;
    private final SnapshotMetadata metadata;

    DocumentSnapshot(DocumentReference reference, Map<String, Object> data, boolean pendingWrites) {
        this.reference = reference;
        this.data = data;
        this.metadata = new SnapshotMetadata(pendingWrites);
    }

    Map<String, Object> raw() {
        return data;
    }

    public String getId() {
        return reference.getId();
    }

    public DocumentReference getReference() {
        return reference;
    }

    public boolean exists() {
        return data != null;
    }

    /** A mutable copy of the fields, or null when the document does not exist. */
    @SuppressWarnings("unchecked")
    public Map<String, Object> getData() {
        return data == null ? null : (Map<String, Object>) Values.copy(data);
    }

    /** The value at a (dotted) field path, or null when absent. */
    public Object get(String field) {
        if (data == null) return null;
        Object v = Values.get(data, field);
        return v == Values.MISSING ? null : Values.copy(v);
    }

    /**
     * The fields mapped onto a new valueType (no-arg constructor; setters/public fields by property
     * name; unknown fields ignored; the document id is not filled in). Null when the document is missing.
     */
    public <T> T toObject(Class<T> valueType) {
        return data == null ? null : Values.toObject(data, valueType);
    }

    public SnapshotMetadata getMetadata() {
        return metadata;
    }
}
