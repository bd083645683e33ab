package jp.garsazo.myworks.progressv2.data

class MigrateAddParentPathAndDepthToSubtaskSuccessFunction(
    val number: Int,
    val repository: ProjectRemoteRepository,
    val progress: FirestoreApi.CallbackWithProgress,
) : Function1<Any?, Any?> {
    override fun invoke(result: Any?): Any? {
        // The cast throws if the task result is neither null nor Void.
        return MigrateAddParentPathAndDepthToSubtaskCoroutine.onMigrateSuccess(this.number, this.repository, this.progress, result as Void?)
    }
}
