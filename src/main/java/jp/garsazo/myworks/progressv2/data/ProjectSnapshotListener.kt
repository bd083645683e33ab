package jp.garsazo.myworks.progressv2.data

import android.app.Activity
import android.util.Log
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import kotlin.jvm.internal.Ref

/**
 * onEventは単発でなく2回
 * キャッシュ分と最新分
 *
 * Localはupdate時に必ず2回、最新onEvent発火
 * update時にローカルの値と設定したローカル値と同時の可能性があるので400ミリ秒待つ
 * Server値はそのままわたしてok
 */
class ProjectSnapshotListener<T> internal constructor(
    internal val repository: TaskRepository,
    internal val callback: FirestoreApi.GetProjectCallback,
    private val activity: Activity,
    private val isAfterFirstGet: Ref.BooleanRef
) : EventListener<DocumentSnapshot> {
    override fun onEvent(
        documentSnapshot: DocumentSnapshot?,
        e: FirebaseFirestoreException?
    ) {
        // onSnapshotStart is called for every event, including errors and missing documents.
        callback.onSnapshotStart()

        Log.d(repository.TAG, "getProject snap")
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
            // hasPendingWrites marks a snapshot that includes this client's unconfirmed writes.
            val source = if (documentSnapshot.metadata.hasPendingWrites()) "Local" else "Server"
            Log.d(repository.TAG, "getProject " + activity + " hasPendingWrites: " + source)

            // 2度実行されるのでその場合のみ400ミリ待つ
            // 遅延バージョン
            val delay = if (isAfterFirstGet.element && source == "Local") 400L else 0L
            // Dropping pending callbacks means that when a local and a server event arrive within
            // 400 ms, only the last one posted reaches the callback.
            repository.getProjectHandler.removeCallbacksAndMessages(null)
            // The first event is always posted with no delay, even if it is local; after that,
            // only local events wait 400 ms and server events go out at once.
            repository.getProjectHandler.postDelayed(ProjectSnapshotRunnable(this, documentSnapshot), delay)
            // 最初の処理が完了したかの制御
            isAfterFirstGet.element = true
        }
    }
}
