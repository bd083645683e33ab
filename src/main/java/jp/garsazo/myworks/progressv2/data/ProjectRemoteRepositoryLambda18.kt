package jp.garsazo.myworks.progressv2.data

import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.QuerySnapshot
import kotlin.jvm.functions.Function1

/**
 * Migration query step that also carries the repository, project id and a flag; all are fixed when
 * the step is created.
 */
class ProjectRemoteRepositoryLambda18(val reference: DocumentReference, val callback: FirestoreApi.MigrateWithProgressCallback, val repository: ProjectRemoteRepository, val projectId: String, val reference1: CollectionReference, val flag: Boolean) : Function1<Any?, Any> {
    override fun invoke(p1: Any?): Any {
        // Arguments are passed in the handler's order; the snapshot is cast unchecked and always
        // goes last.
        return ProjectRemoteRepository.onMigrateQueryWithFlag(this.reference, this.callback, this.repository, this.projectId, this.reference1, this.flag, p1 as QuerySnapshot)
    }
}
