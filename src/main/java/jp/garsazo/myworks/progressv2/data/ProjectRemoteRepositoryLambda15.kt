package jp.garsazo.myworks.progressv2.data

import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.QuerySnapshot
import kotlin.jvm.functions.Function1

/**
 * Holds the source document, target collection and callback for one migration query step.
 */
class ProjectRemoteRepositoryLambda15(val userRef: DocumentReference, val callback: FirestoreApi.MigrateWithProgressCallback, val projectsRef: CollectionReference) : Function1<Any?, Any> {
    override fun invoke(snapshot: Any?): Any {
        // The unchecked cast throws ClassCastException if anything other than a QuerySnapshot
        // arrives.
        return ProjectRemoteRepository.onMigrateQuery(this.userRef, this.callback, this.projectsRef, snapshot as QuerySnapshot)
    }
}
