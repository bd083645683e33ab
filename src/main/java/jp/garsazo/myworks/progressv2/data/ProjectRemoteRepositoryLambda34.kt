package jp.garsazo.myworks.progressv2.data

import com.google.android.gms.tasks.OnFailureListener

/**
 * Passes a failure to the repository without notifying any caller callback.
 */
class ProjectRemoteRepositoryLambda34(val repository: ProjectRemoteRepository) : OnFailureListener {
override fun onFailure(e: Exception) {
        ProjectRemoteRepository.onFailure(this.repository, e)
    }
}
