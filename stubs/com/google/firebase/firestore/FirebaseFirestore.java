// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), in-memory, as used by this app's
// data layer (ProjectRemoteRepository, TaskRemoteRepository, SubtaskRemoteRepository, DailyRepository, ...).
package com.google.firebase.firestore;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

/**
 * One in-memory database per process (getInstance() always returns the same object). The data belongs
 * to the running Application: when another Application instance is current (a new Robolectric test),
 * the store starts empty again.
 *
 * Threading: every operation runs at once on the calling thread, under one lock; the returned Task is
 * already complete, so await() returns without waiting and listeners added to it are posted to the
 * main looper. Snapshot listeners get their first event (the current state) and one event after each
 * commit that changes what they see, each posted to the main looper.
 *
 * Network: disableNetwork()/enableNetwork() toggle a flag. Offline, writes still apply and their Tasks
 * still complete; the documents they touch report metadata.hasPendingWrites() until enableNetwork(),
 * and waitForPendingWrites() completes only then.
 */
public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    private final Object lock = new Object();
    private Object owner;
    private Map<String, TreeMap<String, Map<String, Object>>> collections;
    private Set<String> pendingPaths;
    private List<Watch> watches;
    private List<TaskCompletionSource<Void>> pendingWaiters;
    private boolean online;

    private FirebaseFirestore() {
    }

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    public WriteBatch batch() {
        return new WriteBatch(this);
    }

    /** Runs the function at once, on this thread, then commits what it wrote. */
    public Task<Void> runBatch(WriteBatch.Function function) {
        WriteBatch batch = batch();
        function.apply(batch);
        return batch.commit();
    }

    public Task<Void> disableNetwork() {
        synchronized (lock) {
            state();
            online = false;
        }
        return done(null);
    }

    public Task<Void> enableNetwork() {
        List<TaskCompletionSource<Void>> waiters;
        synchronized (lock) {
            state();
            online = true;
            pendingPaths.clear();
            waiters = new ArrayList<>(pendingWaiters);
            pendingWaiters.clear();
        }
        for (TaskCompletionSource<Void> w : waiters) w.setResult(null);
        return done(null);
    }

    /** Completes once no write made while offline is left unsent (at once when there is none). */
    public Task<Void> waitForPendingWrites() {
        synchronized (lock) {
            state();
            if (!pendingPaths.isEmpty()) {
                TaskCompletionSource<Void> waiter = new TaskCompletionSource<>();
                pendingWaiters.add(waiter);
                return waiter.getTask();
            }
        }
        return done(null);
    }

    // ------------------------------------------------------------------ engine (package-private)

    static <T> Task<T> done(T result) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        source.setResult(result);
        return source.getTask();
    }

    private static void postToMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Call under lock: the state of the current process (Application). */
    private void state() {
        Object app = ActivityThread.currentApplication();
        if (collections == null || app != owner) {
            owner = app;
            // Each new Application starts with an empty store. Real Firestore's documents outlive
            // the process.
            collections = new HashMap<>();
            pendingPaths = new HashSet<>();
            watches = new ArrayList<>();
            pendingWaiters = new ArrayList<>();
            online = true;
        }
    }

    private Map<String, Object> stored(String docPath) {
        int slash = docPath.lastIndexOf('/');
        TreeMap<String, Map<String, Object>> docs = collections.get(docPath.substring(0, slash));
        return docs == null ? null : docs.get(docPath.substring(slash + 1));
    }

    private DocumentSnapshot snapshotOf(DocumentReference ref) {
        Map<String, Object> data = stored(ref.getPath());
        return new DocumentSnapshot(ref, data == null ? null : (Map<String, Object>) Values.copy(data),
                pendingPaths.contains(ref.getPath()));
    }

    private QuerySnapshot snapshotOf(Query query) {
        TreeMap<String, Map<String, Object>> docs = collections.get(query.collectionPath);
        List<QueryDocumentSnapshot> out = new ArrayList<>();
        if (docs != null) {
            for (Map.Entry<String, Map<String, Object>> e : query.run(docs)) {
                String path = query.collectionPath + "/" + e.getKey();
                out.add(new QueryDocumentSnapshot(new DocumentReference(this, path),
                        (Map<String, Object>) Values.copy(e.getValue()), pendingPaths.contains(path)));
            }
        }
        return new QuerySnapshot(out);
    }

    Task<DocumentSnapshot> get(DocumentReference ref) {
        synchronized (lock) {
            state();
            return done(snapshotOf(ref));
        }
    }

    Task<QuerySnapshot> get(Query query) {
        synchronized (lock) {
            state();
            return done(snapshotOf(query));
        }
    }

    /** Applies the operations in order, all or none; an update of a missing document fails the lot. */
    Task<Void> commit(List<WriteBatch.Op> ops) {
        synchronized (lock) {
            state();
            Map<String, Map<String, Object>> next = new LinkedHashMap<>();
            for (WriteBatch.Op op : ops) {
                String path = op.ref.getPath();
                Map<String, Object> current = next.containsKey(path) ? next.get(path) : stored(path);
                Map<String, Object> doc;
                switch (op.kind) {
                    case SET:
                        doc = asMap(Values.apply(null, op.data, false));
                        break;
                    case MERGE:
                        doc = asMap(Values.apply(current, op.data, true));
                        break;
                    case UPDATE:
                        if (current == null) {
                            TaskCompletionSource<Void> failed = new TaskCompletionSource<>();
                            failed.setException(new FirebaseFirestoreException(
                                    "NOT_FOUND: No document to update: " + path,
                                    FirebaseFirestoreException.Code.NOT_FOUND));
                            return failed.getTask();
                        }
                        doc = new LinkedHashMap<>(current);
                        for (Map.Entry<String, Object> e : op.data.entrySet()) {
                            Values.update(doc, e.getKey(), e.getValue());
                        }
                        break;
                    default:
                        doc = null;
                }
                next.put(path, doc);
            }
            for (Map.Entry<String, Map<String, Object>> e : next.entrySet()) {
                String path = e.getKey();
                int slash = path.lastIndexOf('/');
                String collectionPath = path.substring(0, slash);
                TreeMap<String, Map<String, Object>> docs = collections.get(collectionPath);
                if (e.getValue() == null) {
                    if (docs != null) docs.remove(path.substring(slash + 1));
                } else {
                    if (docs == null) collections.put(collectionPath, docs = new TreeMap<>());
                    docs.put(path.substring(slash + 1), e.getValue());
                }
                if (!online) pendingPaths.add(path);
            }
            for (Watch w : new ArrayList<>(watches)) w.refresh(false);
        }
        // This completes even offline. Real Firestore leaves a write's Task pending until the
        // server acknowledges the write.
        return done(null);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object o) {
        return (Map<String, Object>) o;
    }

    ListenerRegistration watch(Activity activity, DocumentReference doc, Query query, EventListener<?> listener) {
        Watch w = new Watch(doc, query, listener);
        synchronized (lock) {
            state();
            watches.add(w);
            w.refresh(true);
        }
        Application app = activity == null ? null : activity.getApplication();
        if (app != null) w.removeWhenDestroyed(app, activity);
        return w;
    }

    /** A snapshot listener; "seen" is the data of the last event, to skip commits that change nothing. */
    private final class Watch implements ListenerRegistration {
        private final DocumentReference doc;
        private final Query query;
        private final EventListener<Object> listener;
        private Object seen;
        private volatile boolean active = true;
        private Application app;
        private Application.ActivityLifecycleCallbacks callbacks;

        @SuppressWarnings("unchecked")
        Watch(DocumentReference doc, Query query, EventListener<?> listener) {
            this.doc = doc;
            this.query = query;
            this.listener = (EventListener<Object>) listener;
        }

        /** Call under lock. */
        void refresh(boolean first) {
            Object snapshot;
            Object data;
            if (doc != null) {
                DocumentSnapshot s = snapshotOf(doc);
                snapshot = s;
                data = s.raw();
            } else {
                QuerySnapshot s = snapshotOf(query);
                snapshot = s;
                List<Object> rows = new ArrayList<>();
                for (QueryDocumentSnapshot d : s) {
                    rows.add(d.getId());
                    rows.add(d.raw());
                }
                data = rows;
            }
            if (!first && Objects.equals(data, seen)) return;
            seen = data;
            postToMain(() -> {
                if (active) listener.onEvent(snapshot, null);
            });
        }

        void removeWhenDestroyed(Application application, Activity activity) {
            app = application;
            callbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityDestroyed(Activity a) {
                    // Removed on destroy, unlike real Firestore, which removes activity-scoped
                    // listeners when the activity stops.
                    if (a == activity) remove();
                }

                @Override
                public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity a) {
                }

                @Override
                public void onActivityResumed(Activity a) {
                }

                @Override
                public void onActivityPaused(Activity a) {
                }

                @Override
                public void onActivityStopped(Activity a) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity a, Bundle outState) {
                }
            };
            app.registerActivityLifecycleCallbacks(callbacks);
        }

        @Override
        public void remove() {
            active = false;
            synchronized (lock) {
                if (watches != null) watches.remove(this);
            }
            if (callbacks != null) app.unregisterActivityLifecycleCallbacks(callbacks);
        }
    }
}
