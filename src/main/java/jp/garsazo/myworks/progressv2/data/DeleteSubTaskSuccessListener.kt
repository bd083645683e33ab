package jp.garsazo.myworks.progressv2.data

import android.util.Log
import com.google.android.gms.tasks.OnSuccessListener

internal class DeleteSubTaskSuccessListener(private val work: DeleteSubTaskRoutine): OnSuccessListener<Void> {
    override fun onSuccess(result: Void?) {
        // Success is reported once, when the last of the batches has committed.
        if (++work.committed == work.repository.writeBatchArray.size) {
            Log.d(work.repository.TAG, "deleteSubTask::Success")
            work.callback.onSuccess()
        }
    }

}
