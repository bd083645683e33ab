package jp.garsazo.myworks.progressv2.data

import com.google.android.gms.tasks.OnFailureListener

/**
 * Keeps the repository, user id and progress callback so a failed migration step can be
 * reported.
 */
class MigrateAddParentPathAndDepthToSubtaskFailureListener(
    val repository: ProjectRemoteRepository,
    val userId: String,
    val progress: FirestoreApi.CallbackWithProgress,
) : OnFailureListener {
    override fun onFailure(exc: Exception) {
        MigrateAddParentPathAndDepthToSubtaskCoroutine.onMigrateFailure(this.repository, this.userId, this.progress, exc)
    }
}
