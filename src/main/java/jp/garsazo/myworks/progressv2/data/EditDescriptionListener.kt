package jp.garsazo.myworks.progressv2.data

import com.google.android.gms.tasks.OnSuccessListener

/**
 * TResult is never used. The listener only passes success on to the callback.
 */
class EditDescriptionListener<TResult>(
    private val callback: FirestoreApi.Callback
) : OnSuccessListener<Void> {

    override fun onSuccess(result: Void?) {
        callback.onSuccess()
    }
}
