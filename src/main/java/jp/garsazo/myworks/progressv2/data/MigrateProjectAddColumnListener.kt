package jp.garsazo.myworks.progressv2.data

import android.util.Log
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.QuerySnapshot
import jp.garsazo.myworks.progressv2.model.ProjectModel

/**
 * On the project query result, fills sort and archived on every project and sets dbVersion to 2.
 */
class MigrateProjectAddColumnListener(
    private val userDoc: DocumentReference,

    /** 進行状態を通知するためのコールバック */
    private val callback: FirestoreApi.MigrateWithProgressCallback,
    private val projectCol: CollectionReference,
) : OnSuccessListener<QuerySnapshot> {

    override fun onSuccess(snapshot: QuerySnapshot) {
        // With no projects there is nothing to fill, but dbVersion is still raised so this step
        // runs once.
        if (snapshot.isEmpty) {
            Log.d("ProjectRepository", "documents が empty")
            userDoc.update("dbVersion", 2)
            callback.onSuccess()
            return
        }

        for (projectDoc in snapshot) {

            val project = projectDoc.toObject(ProjectModel::class.java)
            // A sort of 0 is treated as unset and moved to the end with Int.MAX_VALUE.
            if (project.sort == 0) {
                projectCol.document(projectDoc.id).update("sort", Int.MAX_VALUE)
            }
            // Writes false explicitly so the field exists on the document even when it was absent.
            if (!project.archived) {
                projectCol.document(projectDoc.id).update("archived", false)
            }
        }

        // These updates are not awaited, so success is reported before the writes finish.
        userDoc.update("dbVersion", 2)
        callback.onSuccess()
    }
}
