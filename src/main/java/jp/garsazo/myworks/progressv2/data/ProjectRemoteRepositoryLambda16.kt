package jp.garsazo.myworks.progressv2.data

import com.google.android.gms.tasks.OnSuccessListener
import kotlin.jvm.functions.Function1

/**
 * Adapts a Kotlin function to a task success listener by forwarding the result.
 */
class ProjectRemoteRepositoryLambda16(val block: Function1<*, Unit>) : OnSuccessListener<Any?> {
    override fun onSuccess(result: Any?) {
        ProjectRemoteRepository.dispatchSuccess(this.block, result)
    }
}
