package jp.garsazo.myworks.progressv2.data

import com.google.android.gms.tasks.OnFailureListener

/**
 * Reports a failed migration step for this user through the migration callback.
 */
class ProjectRemoteRepositoryLambda20(val repository: ProjectRemoteRepository, val userId: String, val callback: FirestoreApi.MigrateWithProgressCallback) : OnFailureListener {
override fun onFailure(e: Exception) {
        ProjectRemoteRepository.onMigrateFailure(this.repository, this.userId, this.callback, e)
    }
}
