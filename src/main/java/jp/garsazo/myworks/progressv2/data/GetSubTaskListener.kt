package jp.garsazo.myworks.progressv2.data

import android.util.Log
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import jp.garsazo.myworks.progressv2.model.SubTaskModel
import kotlin.jvm.internal.Ref

class GetSubTaskListener<T>(
    private val repository: SubTaskRepository,
    private val callback: FirestoreApi.GetSubTaskCallback,
    private val isAfterFirstGet: Ref.BooleanRef,
    private val start: Long
) : EventListener<DocumentSnapshot> {
    /**
     * onSnapshotStart fires on every event, including the failing ones.
     */
    override fun onEvent(documentSnapshot: DocumentSnapshot?, e: FirebaseFirestoreException?) {
        callback.onSnapshotStart()
        if (e != null) {
            Log.e(repository.TAG, "Error getting documents: ${e.message}")
            callback.onFailure()
        } else if (documentSnapshot == null) {
            Log.e(repository.TAG, "Error documentSnapshot is null")
            callback.onFailure()
        } else if (!documentSnapshot.exists()) {
            Log.e(repository.TAG, "Error documentSnapshot is not exists")
            callback.onFailure()
        } else {
            val localOrServer = if (documentSnapshot.metadata.hasPendingWrites()) "Local" else "Server"
            // Local snapshots after the first one are handled with a delay; pending ones are replaced
            val delayTime = if (isAfterFirstGet.element && localOrServer == "Local") 400L else 0L
            Log.d(repository.TAG, "getSubTask:  ${documentSnapshot.id} (FROM $localOrServer delayTime: $delayTime")
            // Dropping all pending posts means only the newest snapshot reaches onSuccess.
            repository.getSubTaskHandler.removeCallbacksAndMessages(null)
            repository.getSubTaskHandler.postDelayed({
                Log.d(repository.TAG, "getSubTask postDelayed: ${documentSnapshot.id}")
                // The snapshot is captured by the closure; exists() was checked above, so toObject
                // is expected to be non-null.
                val model = documentSnapshot.toObject(SubTaskModel::class.java)!!
                model.id = documentSnapshot.id
                callback.onSuccess(model)
                val end = System.currentTimeMillis()
                Log.d(repository.TAG, "getSubTask TIME = ${end - start} ms")
            }, delayTime)
            // Set right after scheduling, so only the very first event counts as the first get.
            isAfterFirstGet.element = true
        }
    }
}
