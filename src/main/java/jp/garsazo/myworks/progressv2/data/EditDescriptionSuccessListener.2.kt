package jp.garsazo.myworks.progressv2.data

import com.google.android.gms.tasks.OnSuccessListener

/**
 * edit description success
 */
internal class EditDescriptionSuccessListener(

    // callback
    private val callback: FirestoreApi.Callback

    // on success listener
) : OnSuccessListener<Void> {

    /**
     * success
     */
    override fun onSuccess(aVoid: Void?) = callback.onSuccess()
}
