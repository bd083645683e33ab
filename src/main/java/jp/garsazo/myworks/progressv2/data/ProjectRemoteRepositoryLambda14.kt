package jp.garsazo.myworks.progressv2.data

import com.google.android.gms.tasks.OnFailureListener

/**
 * Routes a task failure to the given callback through the repository.
 */
class ProjectRemoteRepositoryLambda14(val repository: ProjectRemoteRepository, val callback: FirestoreApi.Callback) : OnFailureListener {
override fun onFailure(e: Exception) {
        ProjectRemoteRepository.onFailureWithCallback(this.repository, this.callback, e)
    }
}
