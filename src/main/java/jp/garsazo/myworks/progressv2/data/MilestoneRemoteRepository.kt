package jp.garsazo.myworks.progressv2.data

import android.util.Log
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentReference
import java.util.Date
import jp.garsazo.myworks.progressv2.FirestoreManager
import jp.garsazo.myworks.progressv2.model.MilestoneModel
import jp.garsazo.myworks.progressv2.utility.LogUtil

/**
 * Remote copy of the milestones: users/{uid}/projects/{pid}/milestones/{id}. Every write stamps
 * updateDate on the milestone and on the project. Writes are not awaited (Room holds the data);
 * a failed write is logged. Without a signed-in user each call throws.
 */
class MilestoneRemoteRepository {
    private val db by lazy { FirestoreManager.db }

    /** Sets the whole milestone document; a model without an id is not uploaded. */
    fun upload(projectId: String, item: MilestoneModel) {
        LogUtil.logWithCrashlytics(TAG, "upload projectId: $projectId id: ${item.id}")
        // projectRef runs before the id check, so a signed-out call throws even for a model
        // without an id.
        val projectRef = projectRef(projectId)
        val now = Date()
        item.updateDate = now
        // updateDate is set on the caller's model even when a missing id stops the upload; in that
        // case the project is not stamped either.
        val id = item.id ?: return
        projectRef.collection("milestones").document(id).set(item)
            .addOnFailureListener { e -> LogUtil.logWithCrashlyticsError(TAG, "upload failed", e) }
        // The milestone and the project are two separate writes, not a batch, so either can fail
        // alone.
        stampProject(projectRef, now)
    }

    /** Soft delete: deleted = true. */
    fun delete(projectId: String, milestoneId: String) {
        LogUtil.logWithCrashlytics(TAG, "delete projectId: $projectId id: $milestoneId")
        update(projectId, milestoneId, "deleted", true)
    }

    fun finish(projectId: String, milestoneId: String, date: Date) {
        LogUtil.logWithCrashlytics(TAG, "finish projectId: $projectId id: $milestoneId date: $date")
        update(projectId, milestoneId, "finishDate", date)
    }

    /** Clears finishDate. */
    fun reopen(projectId: String, milestoneId: String) {
        LogUtil.logWithCrashlytics(TAG, "reopen projectId: $projectId id: $milestoneId")
        // Firestore stores an explicit null here rather than removing finishDate.
        update(projectId, milestoneId, "finishDate", null)
    }

    private fun update(projectId: String, milestoneId: String, field: String, value: Any?) {
        val projectRef = projectRef(projectId)
        val now = Date()
        projectRef.collection("milestones").document(milestoneId)
            .update(field, value, "updateDate", now)
            .addOnFailureListener { e -> LogUtil.logWithCrashlyticsError(TAG, "update $field failed", e) }
        stampProject(projectRef, now)
    }

    private fun stampProject(projectRef: DocumentReference, now: Date) {
        // A failure here goes only to the Android log, not through LogUtil.
        projectRef.update("updateDate", now)
            .addOnFailureListener { e -> Log.e(TAG, "project updateDate failed", e) }
    }

    private fun projectRef(projectId: String): DocumentReference {
        val currentUser = FirebaseAuth.getInstance().currentUser
        if (currentUser == null) {
            Log.e(TAG, "Not Sign in user")
            throw Exception("Not Sign in user")
        }
        return db.collection("users")
            .document(currentUser.uid)
            .collection("projects")
            .document(projectId)
    }

    companion object {
        const val TAG = "MilestoneRemoteRepository"
    }
}
