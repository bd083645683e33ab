package jp.garsazo.myworks.progressv2.data

import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentReference

import jp.garsazo.myworks.progressv2.model.UserModel
import jp.garsazo.myworks.progressv2.utility.LogUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.tasks.await

internal suspend fun migrateUserAndProjects(
    userDoc: DocumentReference,
    callback: FirestoreApi.MigrateCallback,
    repository: ProjectRemoteRepository,
    newestDbVersion: Int,
    projectCol: CollectionReference
) {

    // Both reads run on the IO dispatcher and suspend until Firestore answers; a failed read
    // throws out of this function.
    val userSnapshot = withContext(Dispatchers.IO) { userDoc.get().await() }
    val isProjectsEmpty =
        withContext(Dispatchers.IO) { projectCol.get().await() }.isEmpty

    // No projects yet: treat as a new user and stamp the current DB version
    if (isProjectsEmpty) {
        // The update is not awaited, so onNewUser fires before the write is confirmed and a failed
        // write goes unnoticed.
        userDoc.update("dbVersion", newestDbVersion)
        callback.onNewUser()
        return
    }

    val remoteUser = userSnapshot.toObject(UserModel::class.java)
    // A missing user document or missing fields count as DB version 0 and app version "0", so such
    // users always compare below any positive newestDbVersion.
    val currentDBVersion = remoteUser?.dbVersion ?: 0
    val currentAppVersion = remoteUser?.appVersion ?: "0"
    LogUtil.logWithCrashlytics(repository.TAG, "migrate currentDBVersion = $currentDBVersion, currentAppVersion = $currentAppVersion")

    // Equal or higher stored versions skip migration.
    if(currentDBVersion < newestDbVersion) {
        callback.onNeedMigrate(currentDBVersion, currentAppVersion)
    } else {
        callback.onNotNeedMigrate()
    }
}
