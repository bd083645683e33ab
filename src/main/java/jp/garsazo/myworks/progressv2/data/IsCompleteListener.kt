package jp.garsazo.myworks.progressv2.data

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.DocumentSnapshot
import jp.garsazo.myworks.progressv2.model.TaskModel
import jp.garsazo.myworks.progressv2.utility.Util

/**
 * Reports whether a task's achieve rate is exactly 100.
 */
class IsCompleteListener<TResult> constructor(private val callback: FirestoreApi.GetBooleanCallback) : OnCompleteListener<DocumentSnapshot> {
    override fun onComplete(task: Task<DocumentSnapshot>) {
        if (task.isSuccessful) {
            val snapshot = task.result
            // A document that does not exist or cannot be mapped reports failure.
            if (snapshot != null) {
                val taskItem = snapshot.toObject(TaskModel::class.java)
                if (taskItem != null) {
                    // 重い処理
                    val complete = if (taskItem.newAchieves == null) {
                        Util.getTaskAchieve(taskItem) == 100
                    } else {
                        Util.getTaskNewAchieve(
                            taskItem.achieve,
                            taskItem.id,
                            taskItem.newAchieves
                        ) == 100
                    }
                    callback.onSuccess(complete)
                } else callback.onFailure()
            }
        } else {
            callback.onFailure()
        }
    }

}
