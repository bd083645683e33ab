package jp.garsazo.myworks.progressv2.data

import com.google.android.gms.tasks.OnSuccessListener

/**
 * Adapts a Firestore write success into FirestoreApi.Callback.onSuccess, ignoring the result.
 */
class EditDescriptionSuccessListener(
    private val callback: FirestoreApi.Callback
) :
    OnSuccessListener<Void> {
    override fun onSuccess(result: Void?) {
        callback.onSuccess()
    }
}
