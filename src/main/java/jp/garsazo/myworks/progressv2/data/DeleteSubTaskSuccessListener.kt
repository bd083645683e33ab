package jp.garsazo.myworks.progressv2.data

import android.util.Log
import com.google.android.gms.tasks.OnSuccessListener

internal class DeleteSubTaskSuccessListener(private val index: Int, private val work: DeleteSubTaskWork): OnSuccessListener<Void> {
    override fun onSuccess(result: Void?) {
        // Only the batch with the last index reports success, so earlier batches finishing are not
        // reported.
        if (index == work.repository.writeBatchArray.lastIndex) {
            Log.d(work.repository.TAG, "deleteSubTask::Success")
            work.callback.onSuccess()
        }
    }

}
