package jp.garsazo.myworks.progressv2.data

import com.google.firebase.firestore.DocumentSnapshot
import kotlinx.coroutines.tasks.await

internal class DeleteSubTaskFamilyData (private val work: DeleteSubTaskWork) {
    /**
     * Reads the parents document for the deepest path entry; the list must not be empty, or last()
     * throws.
     */
    suspend operator fun invoke(): DocumentSnapshot = work.parents.document("s_" + work.collectionPaths.last()).get().await()

}
