package jp.garsazo.myworks.progressv2.data

import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.QuerySnapshot
import java.util.Date

// get Today Update SubTask List.
class TodayUpdateListener<TResult>(
    private val repository: SubTaskRepository,
    private val callback: FirestoreApi.GetStringCallback,
    private val today: Date
) : OnCompleteListener<QuerySnapshot> {
    /**
     * Collects, across all projects, sub tasks updated after today into one string, one " name
     * (achieve%)" line each.
     */
    override fun onComplete(task: Task<QuerySnapshot>) {
        if (!task.isSuccessful) {
            callback.onFailure()
        } else {
            // Tracks which project queries are still pending; a project's id is removed when its
            // query completes.
            val pendingProjectIds = mutableListOf<String>()
            task.result!!.forEach { projectSnapshot ->
                pendingProjectIds.add(projectSnapshot.id)
            }
            val sb = StringBuilder()
            if (pendingProjectIds.isEmpty()) callback.onSuccess(sb.toString())
            task.result!!.forEach { projectSnapshot ->
                val query = projectSnapshot.reference
                    .collection("sub_tasks")
                    .whereGreaterThan("updateDate", today)
                // Queries run concurrently and finish in any order, so line order follows
                // completion order.
                query.get().addOnCompleteListener { subTasksTask ->
                    if (!subTasksTask.isSuccessful) {
                        // A failed project is never removed from the pending list, so onSuccess
                        // can no longer fire; onFailure may be called several times.
                        callback.onFailure()
                    } else {
                        subTasksTask.result!!.forEach { subTaskSnapshot ->
                            if (!subTaskSnapshot.exists()) {
                                Log.e(repository.TAG, "SubTask document is not exist")
                                callback.onFailure()
                            } else {
                                sb.append(" ").append(subTaskSnapshot.data["name"]).append(" (")
                                    .append(subTaskSnapshot.data["achieve"]).append("%)")
                                    .append("\n")

                            }
                        }
                        pendingProjectIds.remove(projectSnapshot.id)
                        // Fires once the last project completes; with no projects at all, the
                        // empty summary was reported above.
                        if (pendingProjectIds.size == 0) {
                            callback.onSuccess(sb.toString())
                        }
                    }
                }
            }
        }
    }
}
