package jp.garsazo.myworks.progressv2.data

import android.util.Log
import com.crashlytics.android.Crashlytics
import com.google.android.gms.tasks.OnFailureListener

class MigrateFailureListener(
  val userId: String,
  val repository: ProjectRepository,
  val callback: FirestoreApi.MigrateCallback
) : OnFailureListener {

  /**
   * Each failing batch calls onFailure, so several failures report several times.
   */
  override fun onFailure(e: Exception) {
    Log.e(repository.TAG, "migrateConvertToRelationsAndParents: " + e.message)
    Crashlytics.setUserIdentifier(userId)
    Crashlytics.log("migrateConvertToRelationsAndParents failed: " + e.message)
    Crashlytics.logException(e)
    callback.onFailure()
  }
}
