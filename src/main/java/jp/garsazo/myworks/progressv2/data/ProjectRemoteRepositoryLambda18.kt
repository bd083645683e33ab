package jp.garsazo.myworks.progressv2.data

import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.QuerySnapshot
import kotlin.jvm.functions.Function1

/**
 * Migration query step that also carries the repository, user id and network flag; all are fixed
 * when the step is created.
 */
class ProjectRemoteRepositoryLambda18(val userRef: DocumentReference, val callback: FirestoreApi.MigrateWithProgressCallback, val repository: ProjectRemoteRepository, val userId: String, val projectsRef: CollectionReference, val isNetworkActive: Boolean) : Function1<Any?, Any> {
    override fun invoke(snapshot: Any?): Any {
        // Arguments are passed in the handler's order; the snapshot is cast unchecked and always
        // goes last.
        return ProjectRemoteRepository.onMigrateQueryWithFlag(this.userRef, this.callback, this.repository, this.userId, this.projectsRef, this.isNetworkActive, snapshot as QuerySnapshot)
    }
}
