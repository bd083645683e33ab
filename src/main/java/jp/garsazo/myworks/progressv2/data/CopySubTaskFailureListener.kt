package jp.garsazo.myworks.progressv2.data

import android.util.Log
import com.crashlytics.android.Crashlytics
import com.google.android.gms.tasks.OnFailureListener

/**
 * Attached to each batch, so several failing batches call onFailure several times.
 */
internal class CopySubTaskFailureListener(private val copySubTask: CopySubTaskWork) : OnFailureListener {

    override fun onFailure(e: Exception) {
        Log.e(copySubTask.repository.TAG, "copySubTask::Failed: ${e.message}")
        Crashlytics.log("copySubTask failed")
        Crashlytics.logException(e)
        copySubTask.callback.onFailure()
    }
}
