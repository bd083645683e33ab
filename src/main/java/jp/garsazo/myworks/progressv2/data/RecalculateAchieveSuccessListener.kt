package jp.garsazo.myworks.progressv2.data

import android.util.Log
import com.google.android.gms.tasks.OnSuccessListener
import kotlin.collections.lastIndex

class RecalculateAchieveSuccessListener(
    private val index: Int,
    private val repository: ProjectRepository,
    private val callback: FirestoreApi.MigrateWithProgressCallback,
    private val tmpRelations: Map<*, *>,
    private val tmpParents: Map<*, *>
) : OnSuccessListener<Void?> {
    /**
     * Only the batch at the last index reports success, so earlier batches finishing report
     * nothing; batches committed out of order can report before every batch is done.
     */
    override fun onSuccess(unused: Void?) {
        if(index == repository.writeBatchArray.lastIndex) {
            Log.d(repository.TAG, "recalculateAchieve: Success")
            callback.onSuccess()
        }
    }
}
