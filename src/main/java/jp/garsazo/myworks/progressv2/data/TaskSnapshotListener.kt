package jp.garsazo.myworks.progressv2.data

import android.app.Activity
import android.util.Log
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import kotlin.jvm.internal.Ref

class TaskSnapshotListener<T> internal constructor(
    internal val repository: TaskRepository,
    internal val callback: FirestoreApi.GetTaskCallback,
    internal val activity: Activity,
    private val isAfterFirstGet: Ref.BooleanRef,
    internal val start: Long
) : EventListener<DocumentSnapshot> {
    override fun onEvent(
        documentSnapshot: DocumentSnapshot?,
        e: FirebaseFirestoreException?
    ) {

        Log.d(repository.TAG, "getTask snap")
        // Unlike the project listener, the log runs before onSnapshotStart; both still run for
        // every event.
        callback.onSnapshotStart()
        if (e != null) {
            Log.e(repository.TAG, "Error getting documents: " + e.message)
            callback.onFailure()
        } else {
            if (documentSnapshot == null) {
                Log.e(repository.TAG, "Error documentSnapshot is null")
                callback.onFailure()
                return
            }
            if (!documentSnapshot.exists()) {
                Log.e(repository.TAG, "Error documentSnapshot is not exists")
                callback.onFailure()
                return
            }
            val source = if (documentSnapshot.metadata.hasPendingWrites()) "Local" else "Server"
            Log.d(repository.TAG, "getTask " + activity + " hasPendingWrites: " + source)

            // 2度実行されるのでその場合のみ400ミリ待つ
            // 遅延バージョン
            val delay = if (isAfterFirstGet.element && source == "Local") 400L else 0L
            // Cancels any delayed runnable for this handler so that a newer snapshot replaces an
            // older one waiting to be delivered.
            repository.getTaskHandler.removeCallbacksAndMessages(null)
            repository.getTaskHandler.postDelayed(TaskSnapshotRunnable(this, source, documentSnapshot), delay)
            // 最初の処理が完了したかの制御
            isAfterFirstGet.element = true
        }
    }
}
