package jp.garsazo.myworks.progressv2.data

import com.google.firebase.firestore.DocumentSnapshot
import jp.garsazo.myworks.progressv2.model.ProjectModel

/**
 * 遅延用
 */
class ProjectSnapshotRunnable internal constructor(
    private val listener: ProjectSnapshotListener<*>,
    private val documentSnapshot: DocumentSnapshot) : Runnable {

    /**
     * Runs on the repository's handler after the delay chosen by ProjectSnapshotListener; the id
     * is copied from the snapshot because toObject does not fill it.
     */
    override fun run() {
        val projectItem = documentSnapshot.toObject(ProjectModel::class.java)!!
        projectItem.id = documentSnapshot.id
        listener.callback.onSuccess(projectItem)
    }
}
