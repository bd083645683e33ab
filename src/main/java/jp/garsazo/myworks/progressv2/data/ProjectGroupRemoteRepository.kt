package jp.garsazo.myworks.progressv2.data

import android.util.Log
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentReference
import java.util.Date
import jp.garsazo.myworks.progressv2.FirestoreManager
import jp.garsazo.myworks.progressv2.model.ProjectGroupModel
import jp.garsazo.myworks.progressv2.utility.LogUtil

/**
 * Remote copy of the project groups: users/{uid}/project_groups/{id}. Every write stamps
 * updateDate. Writes are not awaited (Room holds the data); a failed write is logged. Without a
 * signed-in user each call throws.
 */
class ProjectGroupRemoteRepository {
    private val db by lazy { FirestoreManager.db }

    /** Sets the whole group document; a model without an id is not uploaded. */
    fun upload(item: ProjectGroupModel) {
        LogUtil.logWithCrashlytics(TAG, "upload id: ${item.id}")
        // The id check comes before the sign-in check, so a model without an id returns quietly
        // even when signed out, and is not stamped.
        val id = item.id ?: return
        item.updateDate = Date()
        // set replaces the whole document, so fields missing from the model are removed.
        groupRef(id).set(item)
            .addOnFailureListener { e -> LogUtil.logWithCrashlyticsError(TAG, "upload failed", e) }
    }

    fun editName(groupId: String, name: String) {
        LogUtil.logWithCrashlytics(TAG, "editName id: $groupId")
        update(groupId, "name", name)
    }

    /** Soft delete: deleted = true. */
    fun delete(groupId: String) {
        LogUtil.logWithCrashlytics(TAG, "delete id: $groupId")
        update(groupId, "deleted", true)
    }

    private fun update(groupId: String, field: String, value: Any?) {
        // The field and updateDate go in one update, so they change together. It fails if the
        // group document does not exist.
        groupRef(groupId).update(field, value, "updateDate", Date())
            .addOnFailureListener { e -> LogUtil.logWithCrashlyticsError(TAG, "update $field failed", e) }
    }

    private fun groupRef(groupId: String): DocumentReference {
        val currentUser = FirebaseAuth.getInstance().currentUser
        if (currentUser == null) {
            Log.e(TAG, "Not Sign in user")
            throw Exception("Not Sign in user")
        }
        return db.collection("users")
            .document(currentUser.uid)
            .collection("project_groups")
            .document(groupId)
    }

    companion object {
        const val TAG = "ProjectGroupRemoteRepository"
    }
}
