package jp.garsazo.myworks.progressv2.data

import com.google.android.gms.tasks.OnFailureListener

/**
 * Holds the repository and callback so a failed update can be reported through the repository's
 * static handler.
 */
class UpdateLoggedInDataFailureListener(
    val repository: ProjectRemoteRepository,
    val callback: FirestoreApi.Callback,
) : OnFailureListener {
    override fun onFailure(exc: Exception) {
        ProjectRemoteRepository.updateLoggedInDataOnFailure(this.repository, this.callback, exc)
    }
}
