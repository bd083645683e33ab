package jp.garsazo.myworks.progressv2.data

import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentReference
import jp.garsazo.myworks.progressv2.model.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.tasks.await

/**
 * A user with no projects is treated as new and never reaches the version check.
 */
suspend fun migrate(
  userDoc: DocumentReference,
  projectCol: CollectionReference,
  callback: FirestoreApi.MigrateCallback,
  newestDbVersion: Int
) {
  // get user
  val user = withContext(Dispatchers.IO) { userDoc.get().await() }
  // get all project
  val projects = withContext(Dispatchers.IO) { projectCol.get().await() }
  val isNewUser = projects.isEmpty

  if (isNewUser) {
    //新規ユーザー
    userDoc.update("dbVersion", 3)
    callback.onNewUser()
    return
  }

  // A missing user document or absent dbVersion counts as version 0, so it will need migration.
  val dbVersion: Int = user.toObject(User::class.java)?.dbVersion ?: 0

  if (dbVersion < newestDbVersion) {
    callback.onNeedMigrate(dbVersion)
  } else {
    callback.onNotNeedMigrate()
  }
}
