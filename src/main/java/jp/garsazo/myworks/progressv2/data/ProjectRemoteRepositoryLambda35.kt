package jp.garsazo.myworks.progressv2.data

import kotlin.jvm.functions.Function1

/**
 * Completes a write with no value and notifies the callback, not the repository.
 */
class ProjectRemoteRepositoryLambda35(val callback: FirestoreApi.Callback) : Function1<Void?, Any> {
    override fun invoke(result: Void?): Any {
        return ProjectRemoteRepository.onVoidWithCallback(this.callback, result)
    }
}
