package jp.garsazo.myworks.progressv2.data

import com.google.android.gms.tasks.OnFailureListener

/**
 * Adapts a write failure into FirestoreApi.Callback.onFailure; the exception is dropped.
 */
class EditDescriptionFailureListener(
    private val callback: FirestoreApi.Callback
) : OnFailureListener {
    override fun onFailure(e: Exception) {
        callback.onFailure()
    }
}
