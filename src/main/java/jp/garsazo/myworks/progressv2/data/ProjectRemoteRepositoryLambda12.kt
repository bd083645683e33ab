package jp.garsazo.myworks.progressv2.data

import com.google.firebase.firestore.DocumentReference
import kotlin.jvm.functions.Function1

/**
 * Forwards the created document reference; the argument must be a DocumentReference or the cast
 * throws.
 */
class ProjectRemoteRepositoryLambda12(val repository: ProjectRemoteRepository, val callback: FirestoreApi.Callback) : Function1<Any?, Any> {
    override fun invoke(documentReference: Any?): Any {
        return ProjectRemoteRepository.onDocumentReference(this.repository, this.callback, documentReference as DocumentReference)
    }
}
