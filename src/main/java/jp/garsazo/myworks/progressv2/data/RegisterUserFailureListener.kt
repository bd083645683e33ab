package jp.garsazo.myworks.progressv2.data

import com.google.android.gms.tasks.OnFailureListener

/**
 * Routes a failed user registration to the repository's static handler.
 */
class RegisterUserFailureListener(
    val repository: ProjectRemoteRepository,
) : OnFailureListener {
    override fun onFailure(exc: Exception) {
        ProjectRemoteRepository.registerUserOnFailure(this.repository, exc)
    }
}
