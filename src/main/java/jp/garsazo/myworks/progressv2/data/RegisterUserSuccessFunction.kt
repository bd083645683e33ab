package jp.garsazo.myworks.progressv2.data

class RegisterUserSuccessFunction(
    val callback: FirestoreApi.Callback,
) : Function1<Any?, Any?> {
    override fun invoke(result: Any?): Any? {
        // The cast succeeds for null and throws if the task ever yields a non-Void result.
        return ProjectRemoteRepository.registerUserOnSuccess(this.callback, result as Void?)
    }
}
