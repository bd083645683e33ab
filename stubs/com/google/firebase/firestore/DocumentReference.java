// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), in-memory, as used by this app's
// data layer (ProjectRemoteRepository, TaskRemoteRepository, SubtaskRemoteRepository, DailyRepository, ...).
package com.google.firebase.firestore;

import android.app.Activity;

import com.google.android.gms.tasks.Task;

import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public String getPath() {
        return path;
    }

    public CollectionReference getParent() {
        return new CollectionReference(firestore, path.substring(0, path.lastIndexOf('/')));
    }

    public CollectionReference collection(String collectionPath) {
        // There is no segment check. Real Firestore throws when the result is not a collection
        // path.
        return new CollectionReference(firestore, path + "/" + collectionPath);
    }

    public Task<DocumentSnapshot> get() {
        return firestore.get(this);
    }

    /** Replaces the whole document with the data (a map or a model object). */
    public Task<Void> set(Object data) {
        return new WriteBatch(firestore).set(this, data).commit();
    }

    public Task<Void> set(Object data, SetOptions options) {
        return new WriteBatch(firestore).set(this, data, options).commit();
    }

    /** Fails with NOT_FOUND when the document does not exist; "a.b" names the nested field b of map a. */
    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        return new WriteBatch(firestore).update(this, field, value, moreFieldsAndValues).commit();
    }

    public Task<Void> update(Map<String, Object> data) {
        return new WriteBatch(firestore).update(this, data).commit();
    }

    public Task<Void> delete() {
        return new WriteBatch(firestore).delete(this).commit();
    }

    /** Removed when the activity is destroyed, or by remove(). */
    public ListenerRegistration addSnapshotListener(Activity activity, EventListener<DocumentSnapshot> listener) {
        return firestore.watch(activity, this, null, listener);
    }
}
