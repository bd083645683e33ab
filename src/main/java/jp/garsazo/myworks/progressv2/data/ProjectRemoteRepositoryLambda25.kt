package jp.garsazo.myworks.progressv2.data

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * Runs on success and on failure alike; the handler must check the task state.
 */
class ProjectRemoteRepositoryLambda25(val callback: FirestoreApi.GetBooleanCallback) : OnCompleteListener<Any?> {
    override fun onComplete(task: Task<Any?>) {
        ProjectRemoteRepository.onTaskComplete(this.callback, task)
    }
}
