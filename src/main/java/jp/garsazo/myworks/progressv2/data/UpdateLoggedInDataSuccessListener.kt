package jp.garsazo.myworks.progressv2.data

import com.google.android.gms.tasks.OnSuccessListener

/**
 * Forwards the task result unchanged to the stored function through the repository's static
 * helper.
 */
class UpdateLoggedInDataSuccessListener(
    val function: Function1<Any, Any>,
) : OnSuccessListener<Any?> {
    override fun onSuccess(result: Any?) {
        ProjectRemoteRepository.invokeUpdateLoggedInDataSuccess(this.function, result)
    }
}
