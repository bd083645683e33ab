package jp.garsazo.myworks.progressv2.data

import android.util.Log
import com.google.android.gms.tasks.OnSuccessListener

/**
 * TResult is unused; the listener is always typed for Void batch commits.
 */
class CopySubTaskSuccessListener<TResult>(
    private val index: Int,
    private val copySubTask: CopySubTask2
) : OnSuccessListener<Void> {

    /**
     * Earlier batches succeeding say nothing about later ones, so the callback fires once.
     */
    override fun onSuccess(result: Void?) {
        // Only the last batch in the array reports overall success
        if (index == copySubTask.repository.writeBatchArray.lastIndex) {
            Log.d(copySubTask.repository.TAG, "copySubTask::Success")
            copySubTask.callback.onSuccess()
        }
    }
}
