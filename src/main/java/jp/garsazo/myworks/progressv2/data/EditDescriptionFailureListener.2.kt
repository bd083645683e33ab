package jp.garsazo.myworks.progressv2.data

import com.google.android.gms.tasks.OnFailureListener

/**
 * edit description failed
 */
internal class EditDescriptionFailureListener(

    // callback
    private val callback: FirestoreApi.Callback

    // on failure listener
) : OnFailureListener {

    /**
     * failed
     */
    override fun onFailure(e: Exception) = callback.onFailure()
}
