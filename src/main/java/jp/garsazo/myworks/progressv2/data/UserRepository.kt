package jp.garsazo.myworks.progressv2.data

import com.google.firebase.firestore.DocumentSnapshot
import jp.garsazo.myworks.progressv2.FirestoreManager
import jp.garsazo.myworks.progressv2.model.UserModel
import jp.garsazo.myworks.progressv2.utility.LogUtil

/**
 * The user document users/{uid}. Read only here: nothing in this class writes it.
 */
class UserRepository {
    private val db by lazy { FirestoreManager.db }

    /**
     * Reads users/{userId} into a UserModel. A missing document or a failed read gives onFailure.
     */
    fun getUserData(userId: String, callback: FirestoreApi.GetUserCallback) {
        LogUtil.logWithCrashlytics(TAG, "getUserData")
        // userId is not checked against the signed-in user, so any id the caller passes is read.
        // By default, offline reads fall back to the local cache.
        db.collection("users")
            .document(userId)
            .get()
            .addOnSuccessListener { snapshot: DocumentSnapshot ->
                val user = snapshot.toObject(UserModel::class.java)
                if (user == null) {
                    LogUtil.logWithCrashlytics(TAG, "getUserData: no user document")
                    callback.onFailure()
                } else {
                    callback.onSuccess(user)
                }
            }
            .addOnFailureListener { e ->
                LogUtil.logWithCrashlyticsError(TAG, "getUserData failed", e)
                callback.onFailure()
            }
    }

    companion object {
        const val TAG = "UserRepository"
    }
}
