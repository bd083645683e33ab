package jp.garsazo.myworks.progressv2.data

import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.WriteBatch

import java.util.Date

/**
 * Lets a write batch delete the listed projects under the given collection, passing the date
 * through to the repository helper.
 */
class DeleteProjectsBatchFunction(
    val projects: List<*>,
    val projectsRef: CollectionReference,
    val date: Date,
) : WriteBatch.Function {
    override fun apply(writeBatch: WriteBatch) {
        ProjectRemoteRepository.deleteProjectsInBatch(this.projects, this.projectsRef, this.date, writeBatch)
    }
}
