package jp.garsazo.myworks.progressv2.data

import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot

/**
 * Firestore listener for project queries; where and startTime are captured at registration, so
 * each callback sees the values from when it was attached.
 */
class ProjectRemoteRepositoryLambda1(val repository: ProjectRemoteRepository, val callback: FirestoreApi.GetProjectsCallback, val where: Int, val startTime: Long) : EventListener<QuerySnapshot> {
/**
 * Either snapshot or exception may be null; both are passed through unchanged for the handler to
 * sort out.
 */
override fun onEvent(snapshot: QuerySnapshot?, e: FirebaseFirestoreException?) {
        ProjectRemoteRepository.onProjectsEvent(this.repository, this.callback, this.where, this.startTime, snapshot, e)
    }
}
