package jp.garsazo.myworks.progressv2.data

import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentSnapshot
import kotlin.jvm.functions.Function1

/**
 * Captures the collection, callback and repository so the snapshot handler can run later with
 * them; casts its argument to DocumentSnapshot unchecked.
 */
class ProjectRemoteRepositoryLambda0(val projectsRef: CollectionReference, val callback: FirestoreApi.Callback, val repository: ProjectRemoteRepository) : Function1<Any?, Any> {
    override fun invoke(snapshot: Any?): Any {
        return ProjectRemoteRepository.onDocumentSnapshot(this.projectsRef, this.callback, this.repository, snapshot as DocumentSnapshot)
    }
}
