package jp.garsazo.myworks.progressv2.data

import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentSnapshot
import kotlin.jvm.functions.Function1

/**
 * Captures the collection, callback and repository so the snapshot handler can run later with
 * them; casts its argument to DocumentSnapshot unchecked.
 */
class ProjectRemoteRepositoryLambda0(val reference: CollectionReference, val callback: FirestoreApi.Callback, val repository: ProjectRemoteRepository) : Function1<Any?, Any> {
    override fun invoke(p1: Any?): Any {
        return ProjectRemoteRepository.onDocumentSnapshot(this.reference, this.callback, this.repository, p1 as DocumentSnapshot)
    }
}
