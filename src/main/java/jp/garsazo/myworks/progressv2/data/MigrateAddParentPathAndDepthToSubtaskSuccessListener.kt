package jp.garsazo.myworks.progressv2.data

import com.google.android.gms.tasks.OnSuccessListener

/**
 * Forwards the task result unchanged to the stored function through the coroutine object's static
 * helper.
 */
class MigrateAddParentPathAndDepthToSubtaskSuccessListener(
    val function: Function1<Any, Any>,
) : OnSuccessListener<Any?> {
    override fun onSuccess(result: Any?) {
        MigrateAddParentPathAndDepthToSubtaskCoroutine.invokeOnMigrateSuccess(this.function, result)
    }
}
