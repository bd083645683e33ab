package jp.garsazo.myworks.progressv2.data

import android.util.Log
import com.crashlytics.android.Crashlytics
import com.google.android.gms.tasks.OnFailureListener

internal class DeleteSubTaskFailureListener(private val work: DeleteSubTaskRoutine): OnFailureListener {
    /**
     * Every failing batch reports, so the callback can fire once per failed batch.
     */
    override fun onFailure(e: Exception) {
        Log.e(work.repository.TAG, "deleteSubTask::Failed: ${e.message}")
        Crashlytics.log("deleteSubTask failed")
        Crashlytics.logException(e)
        work.callback.onFailure()
    }

}
