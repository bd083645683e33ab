package jp.garsazo.myworks.progressv2.data

import android.util.Log
import com.google.android.gms.tasks.OnSuccessListener

internal class CopySubTaskSuccessListener(
    private val copySubTask: CopySubTaskWork
) : OnSuccessListener<Void> {

    /**
     * Earlier batches succeeding say nothing about later ones, so the callback fires once.
     */
    override fun onSuccess(result: Void?) {
        // Only the last batch to commit reports overall success, and only when all have committed
        if (++copySubTask.committed == copySubTask.repository.writeBatchArray.size) {
            Log.d(copySubTask.repository.TAG, "copySubTask::Success")
            copySubTask.callback.onSuccess()
        }
    }
}
