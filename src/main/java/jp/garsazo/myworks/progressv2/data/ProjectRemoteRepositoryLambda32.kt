package jp.garsazo.myworks.progressv2.data

import kotlin.jvm.functions.Function1

/**
 * Handles a task that completes with no value; the argument is usually null.
 */
class ProjectRemoteRepositoryLambda32(val repository: ProjectRemoteRepository) : Function1<Void?, Any> {
    override fun invoke(result: Void?): Any {
        return ProjectRemoteRepository.onVoid(this.repository, result)
    }
}
