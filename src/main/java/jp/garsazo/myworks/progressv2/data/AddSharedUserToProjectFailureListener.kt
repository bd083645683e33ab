package jp.garsazo.myworks.progressv2.data

import com.google.android.gms.tasks.OnFailureListener

/**
 * Holds the repository and callback so a failed add can be reported through the repository's
 * static handler.
 */
class AddSharedUserToProjectFailureListener(
    val repository: ProjectRemoteRepository,
    val callback: FirestoreApi.Callback,
) : OnFailureListener {
    override fun onFailure(exc: Exception) {
        ProjectRemoteRepository.addSharedUserToProjectOnFailure(this.repository, this.callback, exc)
    }
}
