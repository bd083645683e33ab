package jp.garsazo.myworks.progressv2.data

import android.util.Log
import com.google.firebase.firestore.DocumentSnapshot
import jp.garsazo.myworks.progressv2.model.TaskModel

class TaskSnapshotRunnable internal constructor(
    private val listener: TaskSnapshotListener<*>,
    private val source: String,
    private val documentSnapshot: DocumentSnapshot) : Runnable {

    /**
     * source is passed in only for logging; the model is built from the snapshot captured when the
     * event arrived.
     */
    override fun run() {
        Log.d(
            listener.repository.TAG,
            "getTask Runnable " + listener.activity + " hasPendingWrites: " + source
        )

        val taskModel = documentSnapshot.toObject(TaskModel::class.java)!!
        taskModel.id = documentSnapshot.id
        listener.callback.onSuccess(taskModel)
        val end = System.currentTimeMillis()
        // Measures from the listener's start to delivery, so it includes any 400 ms delay.
        Log.d(listener.repository.TAG, "getTask TIME = " + (end - listener.start) + " ms")
    }
}
