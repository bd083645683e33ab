package jp.garsazo.myworks.progressv2.data

class RegisterUserSuccessFunction(
    val callback: FirestoreApi.Callback,
) : Function1<Any?, Any?> {
    override fun invoke(obj: Any?): Any? {
        // The cast succeeds for null and throws if the task ever yields a non-Void result.
        return ProjectRemoteRepository.registerUserOnSuccess(this.callback, obj as Void?)
    }
}
