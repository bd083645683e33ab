package jp.garsazo.myworks.progressv2.data

import android.app.Activity
import android.util.Log

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.WriteBatch

import java.util.Calendar
import java.util.Date

import jp.garsazo.myworks.progressv2.Crashlytics
import jp.garsazo.myworks.progressv2.FirestoreManager
import jp.garsazo.myworks.progressv2.model.NewAchieveModel
import jp.garsazo.myworks.progressv2.model.ProjectModel
import jp.garsazo.myworks.progressv2.model.RelationModel
import jp.garsazo.myworks.progressv2.room.table.ProjectSort
import jp.garsazo.myworks.progressv2.utility.LogUtil
import jp.garsazo.myworks.progressv2.utility.Util

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class ProjectRemoteRepository: FirestoreApi.Project {
    internal val TAG = "ProjectRepository"
    internal val _db = FirestoreManager.db
    private var projectSnap: ListenerRegistration? = null

    internal var batchWriteIndex = 0
    private var migrationBatch: WriteBatch? = null
    private var migrationTotalIndex = 0

    fun detachListener() {
        projectSnap?.remove()
    }

    fun disableNetwork(isDisable: Boolean) {
        if (isDisable) {
            _db.disableNetwork()
        }
    }

    /**
     * A null syncDate fetches every project. Otherwise it fetches only documents with updateDate
     * strictly after syncDate, so a write stamped exactly at syncDate is skipped.
     */
    suspend fun syncProjectSinceLastSync(syncDate: Date?): List<DocumentSnapshot> =
        suspendCoroutine { continuation ->
            LogUtil.logWithCrashlytics(TAG, "syncProjectSinceLastSync syncDate: $syncDate")
            val currentUser = FirebaseAuth.getInstance().currentUser
            if (currentUser == null) {
                Log.e(TAG, "Not Sign in user")
                // The throw happens inside the suspendCoroutine block, so it reaches the caller as
                // an exception from this call.
                throw Exception("Not Sign in user")
            }
            if (syncDate == null) {
                // 前回の同期がないときは全件取得
                _db.collection("users").document(currentUser.uid).collection("projects")
                    .get()
                    .addOnSuccessListener { snapshot -> continuation.resume(snapshot.documents) }
                    .addOnFailureListener { e -> continuation.resumeWithException(e) }
            } else {
                _db.collection("users").document(currentUser.uid).collection("projects")
                    .whereGreaterThan("updateDate", syncDate)
                    .get()
                    .addOnSuccessListener { snapshot -> continuation.resume(snapshot.documents) }
                    .addOnFailureListener { e -> continuation.resumeWithException(e) }
            }
        }

    fun uploadProject(item: ProjectModel) {
        val currentUser = FirebaseAuth.getInstance().currentUser
        if (currentUser == null) {
            Log.e(TAG, "Not Sign in user")
            throw Exception("Not Sign in user")
        }
        // The update time is stamped before writing. syncProjectSinceLastSync picks up changes by
        // comparing updateDate.
        item.updateDate = Date()
        val id = item.id
        // A project without an id is silently not uploaded.
        if (id != null) {
            _db.collection("users").document(currentUser.uid).collection("projects").document(id).set(item)
        }
    }

    suspend fun uploadProjectSuspending(item: ProjectModel) {
        val currentUser = FirebaseAuth.getInstance().currentUser
        if (currentUser == null) {
            Log.e(TAG, "Not Sign in user")
            throw Exception("Not Sign in user")
        }
        item.updateDate = Date()
        val id = item.id
        // A project without an id is silently not uploaded.
        if (id != null) {
            _db.collection("users").document(currentUser.uid).collection("projects").document(id)
                .set(item).await()
        }
    }

    override fun addProject(title: String, callback: FirestoreApi.Callback) {
        LogUtil.logWithCrashlytics(TAG, "addProject")
        val calendar = Calendar.getInstance()
        val date = calendar.time
        val projectModel = ProjectModel()
        projectModel.name = title
        projectModel.achieve = 0
        projectModel.startDate = date
        projectModel.createDate = date
        projectModel.updateDate = date
        // New projects get the largest sort value, so they come last under order 5.
        projectModel.sort = Int.MAX_VALUE
        val fAuth = FirebaseAuth.getInstance()
        val fb = fAuth.currentUser
        if (fb != null) {
            val userId = fb.uid
            val newDocument =
                _db.collection("users")
                    .document(userId)
                    .collection("projects")
                    .add(projectModel)
            newDocument
                .addOnSuccessListener { documentReference ->
                    Log.d(TAG, "DocumentSnapshot written with ID: " + documentReference.id)
                    callback.onSuccess()
                }
                .addOnFailureListener { e ->
                    Log.e(TAG, "Error writing document", e)
                    callback.onFailure()
                }
        } else {
            Log.e(TAG, "Not Sign in user")
            callback.onFailure()
        }
    }

    override fun getAllProject(
        activity: Activity,
        where: Int,
        order: Int,
        callback: FirestoreApi.GetProjectsCallback
    ) {
        LogUtil.logWithCrashlytics(TAG, "getAllProject where: $where order: $order")
        // 処理開始時間を計測
        val startTime = System.currentTimeMillis()
        val fAuth = FirebaseAuth.getInstance()
        val fb = fAuth.currentUser
        if (fb != null) {
            val userId = fb.uid
            var docRef: Query = _db.collection("users")
                .document(userId)
                .collection("projects")


            // A where value of 3 already limits results to achieve == 100. Ordering by achieve
            // would then be pointless, so order 3 adds nothing.
            var achieveOrderWithoutFilter = false
            when (where) {
                // Values 1 and 2 run the same query. 2 is narrowed in the listener by dropping
                // projects that have reached achieve 100.
                1 -> docRef = docRef.whereEqualTo("archived", false)
                2 -> docRef = docRef.whereEqualTo("archived", false)
                3 -> {
                    docRef = docRef.whereEqualTo("achieve", 100).whereEqualTo("archived", false)
                    achieveOrderWithoutFilter = true
                }
                4 -> docRef = docRef.whereEqualTo("archived", true)
            }
            when (order) {
                // id is a tie-breaker when createDate values are equal. This combination may need
                // a composite Firestore index.
                1 -> docRef = docRef.orderBy("createDate", Query.Direction.DESCENDING)
                    .orderBy("id", Query.Direction.DESCENDING)
                2 -> docRef = docRef.orderBy("createDate", Query.Direction.ASCENDING)
                    .orderBy("id", Query.Direction.ASCENDING)
                3 ->
                    if (!achieveOrderWithoutFilter) {
                        // where == 3の時は達成率でフィルタしているので、達成率の昇順はいらない
                        docRef = docRef.orderBy("achieve", Query.Direction.ASCENDING)
                    }
                4 -> docRef = docRef.orderBy("dueDate", Query.Direction.ASCENDING)
                5 -> docRef = docRef.orderBy("sort", Query.Direction.ASCENDING)
                    .orderBy("createDate", Query.Direction.ASCENDING)
                else -> docRef = docRef.orderBy(
                    "createDate",
                    Query.Direction.DESCENDING
                )
            }

            // The listener is bound to the activity and removed when it stops. detachListener also
            // removes the latest one; an earlier registration is removed before it is replaced.
            projectSnap?.remove()
            projectSnap = docRef.addSnapshotListener(activity) { value, e ->
                if (e != null) {
                    Log.e(TAG, "Error getting documents: ${e.message}")
                    callback.onFailure()
                    return@addSnapshotListener
                }

                val projectModels: MutableList<ProjectModel> =
                    ArrayList<ProjectModel>()
                // value is non-null whenever e is null, so the !! holds.
                for (documentSnapshot in value!!) {
                    val tmpProject = documentSnapshot.toObject(
                        ProjectModel::class.java
                    )
                    if (where == 2) {
                        // oneTap完了している場合は除く
                        if (tmpProject.achieve == 100) continue
                    }
                    tmpProject.id = documentSnapshot.id
                    projectModels.add(tmpProject)
                }
                callback.onSuccess(projectModels)
                val end = System.currentTimeMillis() // 処理終了時間を取得
                Log.d(
                    TAG,
                    "getAllProject TIME = " + (end - startTime) + " ms"
                ) // 処理に要した時間を出力
            }
        } else {
            Log.e(TAG, "Not Sign in user")
            callback.onFailure()
        }
    }

    override fun editProjectName(id: String, title: String) {
        LogUtil.logWithCrashlytics(TAG, "editProjectName id: $id")
        val fAuth = FirebaseAuth.getInstance()
        val fb = fAuth.currentUser
        if (fb != null) {
            val userId = fb.uid
            val docRef =
                _db.collection("users").document(userId).collection("projects").document(id)

            docRef.update("name", title, "updateDate", Date())
                .addOnSuccessListener { Log.d(TAG, "editProjectName successfully updated!") }
                .addOnFailureListener { e -> Log.e(TAG, "editProjectName onFailure: ", e) }
        } else {
            Log.e(TAG, "Not Sign in user")
        }
    }

    fun editDescription(id: String, desc: String) {
        LogUtil.logWithCrashlytics(TAG, "editDescription id: $id")
        val fAuth = FirebaseAuth.getInstance()
        val fb = fAuth.currentUser
        if (fb != null) {
            val userId = fb.uid
            val docRef =
                _db.collection("users").document(userId).collection("projects").document(id)

            docRef.update("description", desc, "updateDate", Date())
                .addOnSuccessListener { Log.d(TAG, "editDescription successfully updated!") }
                .addOnFailureListener { e -> Log.e(TAG, "editDescription onFailure: ", e) }
        } else {
            Log.e(TAG, "Not Sign in user")
        }
    }

    fun editGroupId(projectId: String, groupId: String?) {
        LogUtil.logWithCrashlytics(TAG, "editGroupId id: $projectId : groupId: $groupId")
        val fAuth = FirebaseAuth.getInstance()
        val fb = fAuth.currentUser
        if (fb != null) {
            val userId = fb.uid
            val docRef =
                _db.collection("users").document(userId).collection("projects").document(projectId)

            docRef.update("groupId", groupId, "updateDate", Date())
                .addOnSuccessListener { Log.d(TAG, "editGroupId successfully updated!") }
                .addOnFailureListener { e -> Log.e(TAG, "editGroupId onFailure: ", e) }
        } else {
            Log.e(TAG, "Not Sign in user")
        }
    }

    override fun updateDate(projectId: String, dateType: Int, date: Date?) {
        LogUtil.logWithCrashlytics(
            TAG,
            "updateDate projectId: $projectId dateType: $dateType date: $date"
        )
        val fAuth = FirebaseAuth.getInstance()
        val fb = fAuth.currentUser
        if (fb != null) {
            val userId = fb.uid
            val docRef = _db.collection("users")
                .document(userId).collection("projects").document(projectId)

            // Only 1 (start) and 2 (due) are handled. Any other dateType writes nothing.
            when (dateType) {
                1 -> {
                    docRef.update("startDate", date, "updateDate", Date())
                        .addOnSuccessListener { aVoid ->
                            Log.d(
                                TAG,
                                "updateDate successfully updated!"
                            )
                        }
                        .addOnFailureListener { e ->
                            Log.e(
                                TAG,
                                "updateDate onFailure: ",
                                e
                            )
                        }
                }

                2 -> {
                    docRef.update("dueDate", date, "updateDate", Date())
                        .addOnSuccessListener { aVoid ->
                            Log.d(
                                TAG,
                                "updateDate successfully updated!"
                            )
                        }
                        .addOnFailureListener { e ->
                            Log.e(
                                TAG,
                                "updateDate onFailure: ",
                                e
                            )
                        }
                }
            }
        } else {
            Log.e(TAG, "Not Sign in user")
        }
    }

    override fun deleteProject(id: String) {
        LogUtil.logWithCrashlytics(TAG, "deleteProject $id")
        val fAuth = FirebaseAuth.getInstance()
        val fb = fAuth.currentUser
        if (fb != null) {
            val userId = fb.uid
            val docRef =
                _db.collection("users")
                    .document(userId)
                    .collection("projects")
                    .document(id)
            // This is a soft delete. The document stays, and is marked deleted with a fresh
            // updateDate so sync sees it.
            docRef.update("deleted", true, "updateDate", Date())
        } else {
            Log.e(TAG, "Not Sign in user")
            throw Exception("Not Sign in user")
        }
    }

    override fun archive(id: String, isArchive: Boolean) {
        LogUtil.logWithCrashlytics(TAG, "archive $id")
        val fAuth = FirebaseAuth.getInstance()
        val fb = fAuth.currentUser
        if (fb != null) {
            val userId = fb.uid
            val docRef =
                _db.collection("users").document(userId).collection("projects")
                    .document(id)
            docRef.update("archived", isArchive, "updateDate", Date())
        } else {
            Log.e(TAG, "Not Sign in user")
        }
    }

    override fun updateSort(sortList: List<ProjectSort>) {
        LogUtil.logWithCrashlytics(TAG, "updateSort pairs: $sortList")
        val fAuth = FirebaseAuth.getInstance()
        val fb = fAuth.currentUser
        if (fb != null) {
            val userId = fb.uid
            val currentDate = Date()
            val projectRef =
                _db.collection("users").document(userId).collection("projects")
            // Both fields for every project go in one batch, so the new order is applied all at
            // once or not at all. More than 250 projects would exceed the 500-write batch limit.
            _db.runBatch { batch ->
                for (projectSort in sortList) {
                    val doc = projectRef.document(projectSort.id)
                    batch.update(doc, "sort", projectSort.sort)
                    batch.update(doc, "updateDate", currentDate)
                }
            }
        } else {
            Log.e(TAG, "Not Sign in user")
        }
    }

    override fun updateProjectHeader(id: String, encodedEmoji: String) {
        LogUtil.logWithCrashlytics(TAG, "updateProjectHeader: $encodedEmoji")
        val fAuth = FirebaseAuth.getInstance()
        val fb = fAuth.currentUser
        if (fb != null) {
            val userId = fb.uid
            val projectRef =
                _db.collection("users").document(userId).collection("projects").document(id)
            projectRef.update("headerEmoji", encodedEmoji, "updateDate", Date())
        } else {
            Log.e(TAG, "Not Sign in user")
        }
    }

    override fun isComplete(projectId: String, callback: FirestoreApi.GetBooleanCallback) {
        LogUtil.logWithCrashlytics(TAG, "isComplete")

        val fAuth = FirebaseAuth.getInstance()
        val fb = fAuth.currentUser
        if (fb != null) {
            val userId = fb.uid
            val docRef =
                _db.collection("users").document(userId).collection("projects").document(projectId)

            docRef.get()
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        val projectDoc = task.result
                        var projectAchieve = 0
                        val projectModel = projectDoc?.toObject(ProjectModel::class.java)
                        val newAchieves = projectModel?.newAchieves
                        // Older documents without newAchieves fall back to the achieves map.
                        // Complete means exactly 100.
                        if (newAchieves == null) {
                            val achieves = projectModel?.achieves
                            projectAchieve = Util.getProjectAchieve(achieves)
                        } else {
                            projectAchieve = Util.getProjectNewAchieve(newAchieves)
                        }

                        val isComplete = projectAchieve == 100
                        callback.onSuccess(isComplete)
                    } else {
                        callback.onFailure()
                    }
                }
        } else {
            Log.e(TAG, "Not Sign in user")
            callback.onFailure()
        }
    }

    override suspend fun migrate(newestDbVersion: Int, callback: FirestoreApi.MigrateCallback) {
        LogUtil.logWithCrashlytics(TAG, "migrate newestDbVersion: $newestDbVersion")
        val fAuth = FirebaseAuth.getInstance()
        val fb = fAuth.currentUser
        if (fb != null) {
            val userRef = _db.collection("users").document(fb.uid)
            val projectsRef = userRef.collection("projects")
            coroutineScope {
                try {
                    val projects = withContext(Dispatchers.IO) { projectsRef.get().await() }
                    // dbVersion is raised only when there are no projects. Otherwise it is left
                    // unchanged for the step-by-step migrations.
                    if (projects.isEmpty) {
                        // projectが一つもないときは変換不要なので最新のdbVersionにする
                        userRef.update("dbVersion", newestDbVersion).await()
                    }
                    callback.onSuccess()
                } catch (e: Exception) {
                    Log.e(TAG, "migrate: ", e)
                    callback.onFailure()
                }
            }
        } else {
            Log.e(TAG, "Not Sign in user")
            callback.onFailure()
        }
    }

    override fun migrateNewAchieve(
        isNetworkActive: Boolean,
        callback: FirestoreApi.MigrateWithProgressCallback
    ) {
        LogUtil.logWithCrashlytics(TAG, "migrateNewAchieve isNetworkActive: $isNetworkActive")
        val fAuth = FirebaseAuth.getInstance()
        val fb = fAuth.currentUser
        if (fb != null) {
            val userId = fb.uid
            val userRef =
                _db.collection("users").document(userId)
            val projectsRef = userRef.collection("projects")
            val projectsResult = projectsRef.get()
            projectsResult.addOnSuccessListener { projects ->
                if (projects.isEmpty) {
                    Log.d(TAG, "documents が empty")
                    // projectが一つもないとき
                    userRef.update("dbVersion", 1)
                    callback.onSuccess()
                } else {
                    val mapSize = projects.size()
                    // A fresh batch is started for the whole run. updateBatch commits it every 500
                    // updates and swaps in a new one.
                    migrationBatch = _db.batch()
                    var i = 0
                    for (projectSnap in projects) {
                        // This marks the last project, so the remaining batch is committed and
                        // dbVersion raised after its updates have been queued.
                        val isFinal = i == mapSize - 1
                        val project = projectSnap.toObject(ProjectModel::class.java)
                        val achievesMap = project.achieves
                        val achievesMapSize = achievesMap?.size
                        // Writing null to newAchieves first clears it. The per-area entries below
                        // are then written as its sub-fields.
                        if (achievesMap != null && achievesMap.isNotEmpty()) {
                            updateBatch(
                                _db,
                                userId,
                                projectsRef.document(projectSnap.id),
                                "newAchieves",
                                null,
                                false,
                                callback
                            )
                        }
                        achievesMap?.entries?.forEach { achieveEntry ->
                            // areaIdでfor
                            val areaId = achieveEntry.key
                            val taskMap = achievesMap[areaId]
                            val taskMapSize = taskMap?.size
                            val entryModel = NewAchieveModel()
                            if (taskMap == null) {
                                // rawテキストだけだ、taskなし
                                entryModel.id = areaId
                                entryModel.achieve = 0
                                entryModel.parent = null
                                entryModel.children = null
                                updateBatch(
                                    _db,
                                    userId,
                                    projectsRef.document(projectSnap.id),
                                    "newAchieves." + areaId,
                                    entryModel,
                                    false,
                                    callback
                                )
                            } else {
                                // かきこみ先 projectの中のareaIdを作る
                                entryModel.id = areaId
                                entryModel.achieve = 0
                                entryModel.parent = null
                                entryModel.children = ArrayList(taskMap.keys)
                                updateBatch(
                                    _db,
                                    userId,
                                    projectsRef.document(projectSnap.id),
                                    "newAchieves." + areaId,
                                    entryModel,
                                    false,
                                    callback
                                )

                                // entryModel is a single object reused and changed for every
                                // entry. This relies on each update call taking the values at the
                                // moment it is made.
                                taskMap.forEach { entry ->
                                    entryModel.id = entry.key
                                    entryModel.achieve = entry.value
                                    entryModel.parent = areaId
                                    entryModel.children = null
                                    updateBatch(
                                        _db,
                                        userId,
                                        projectsRef.document(projectSnap.id),
                                        "newAchieves." + entry.key,
                                        entryModel,
                                        false,
                                        callback
                                    )
                                    // これはすべてのentryに対して呼ばれる
                                    updateBatch(
                                        _db,
                                        userId,
                                        projectsRef.document(projectSnap.id)
                                            .collection("tasks").document(areaId),
                                        "newAchieves." + entry.key,
                                        entryModel,
                                        false,
                                        callback
                                    )
                                }
                            }
                        }
                        if (isFinal) {
                            // Offline, commit is called without waiting and success is reported at
                            // once. Online, a final updateBatch commits and reports success from
                            // the commit listener.
                            if (!isNetworkActive) {
                                migrationBatch?.commit()
                                // final part ofupdate version
                                userRef
                                    .update("dbVersion", 1)
                                callback.onSuccess()
                            } else {
                                updateBatch(
                                    _db,
                                    userId,
                                    projectsRef.document(projectSnap.id),
                                    "",
                                    null,
                                    true,
                                    callback
                                )
                            }
                        }
                        i++
                    }
                }
            }.addOnFailureListener { e ->
                Log.e(TAG, "migrateNewAchieve: " + e.message)
                Crashlytics.setUserIdentifier(userId)
                Crashlytics.log("migrateNewAchieve get project failed")
                Crashlytics.logException(e)
                callback.onFailure()
            }
        } else {
            Log.e(TAG, "Not Sign in user")
            callback.onFailure()
        }
    }

    override fun migrateProjectAddColumn(callback: FirestoreApi.MigrateWithProgressCallback) {
        LogUtil.logWithCrashlytics(TAG, "migrateProjectAddColumn")

        val fAuth = FirebaseAuth.getInstance()
        val fb = fAuth.currentUser
        if (fb != null) {
            val userId = fb.uid
            val userRef =
                _db.collection("users").document(userId)
            val projectsRef =
                _db.collection("users").document(userId).collection("projects")
            val projectsResult = projectsRef.get()
            projectsResult.addOnSuccessListener { projects ->
                if (projects.isEmpty) {
                    Log.d(TAG, "documents が empty")
                    // projectが一つもないとき
                    userRef.update("dbVersion", 2)
                    callback.onSuccess()
                } else {
                    for (snap in projects) {
                        val project = snap.toObject(ProjectModel::class.java)

                        // sortのチェック
                        if (project.sort == 0) {
                            // sortがないとき
                            val projectRef = projectsRef.document(snap.id)
                            projectRef.update("sort", Int.MAX_VALUE)
                        }
                        // archivedのチェック
                        if (!project.archived) {
                            val projectRef = projectsRef.document(snap.id)
                            projectRef.update("archived", false)
                        }
                    }

                    // final part ofupdate version
                    userRef.update("dbVersion", 2)

                    callback.onSuccess()
                }
            }.addOnFailureListener { e ->
                Log.e(TAG, "migrateProjectSort: " + e.message)
                Crashlytics.setUserIdentifier(userId)
                Crashlytics.log("migrateProjectSort get project failed")
                Crashlytics.logException(e)
                callback.onFailure()
            }
        } else {
            Log.e(TAG, "Not Sign in user")
            callback.onFailure()
        }
    }

    override suspend fun migrateConvertToRelationsAndParents(
        isNetworkActive: Boolean,
        callback: FirestoreApi.MigrateWithProgressCallback
    ) {
        LogUtil.logWithCrashlytics(
            TAG,
            "migrateConvertToRelationsAndParents isNetworkActive: $isNetworkActive"
        )
        val fAuth = FirebaseAuth.getInstance()
        val firebaseUser = fAuth.currentUser
        if (firebaseUser != null) {
            val userId = firebaseUser.uid
            val userRef =
                _db.collection("users").document(userId)
            val projectsRef = userRef.collection("projects")

            coroutineScope {
                try {
                    // The first batch must exist before updateSetBatchWithMerge calls
                    // writeBatchArray.last().
                    writeBatchArray.add(_db.batch())
                    val projects = withContext(Dispatchers.IO) { projectsRef.get().await() }
                    for (projectSnap in projects) {
                        val projectRef = projectsRef.document(projectSnap.id)
                        val tasks = withContext(Dispatchers.IO) {
                            projectRef.collection("tasks").get().await()
                        }
                        for (taskSnap in tasks) {
                            val task = taskSnap.toObject(NewAchieveModel::class.java)
                            // Tasks with no children have nothing to link and are skipped.
                            val children = task.children ?: continue
                            // taskからsubtaskへのrelationを作る
                            updateSetBatchWithMerge(
                                _db,
                                projectRef.collection("relations").document(taskSnap.id),
                                mapOf("children" to children)
                            )
                            // subtask側に親を書き込む
                            for (childId in children) {
                                updateSetBatchWithMerge(
                                    _db,
                                    projectRef.collection("subtasks").document(childId),
                                    mapOf("parent" to taskSnap.id)
                                )
                            }
                        }
                    }
                    // commit() is not awaited. Success is reported as soon as the commits are
                    // queued, not when they finish.
                    writeBatchArray.forEach { batch -> batch.commit() }
                    // The batch list and the counter are reset so the next migration starts from a
                    // single fresh batch. This reset is skipped when an exception is thrown.
                    writeBatchArray.clear()
                    batchWriteIndex = 0
                    if (!isNetworkActive) {
                        _db.enableNetwork()
                    }
                    callback.onSuccess()
                } catch (e: Exception) {
                    Log.e(TAG, "convert: ", e)
                    Crashlytics.setUserIdentifier(userId)
                    Crashlytics.log("convertToRelationsAndParents error")
                    Crashlytics.logException(e)
                    callback.onFailure()
                }
            }
        } else {
            Log.e(TAG, "Not Sign in user")
            callback.onFailure()
        }
    }

    override suspend fun migrateAddParentPathAndDepthToSubtask(
        isNetworkActive: Boolean,
        callback: FirestoreApi.CallbackWithProgress
    ) {
        LogUtil.logWithCrashlytics(
            TAG,
            "migrateAddParentPathAndDepthToSubtask isNetworkActive: $isNetworkActive"
        )
        // When offline, the network is disabled so writes are queued in the local cache. It is
        // enabled again before returning.
        if (!isNetworkActive) {
            _db.disableNetwork()
        }
        val currentUser = FirebaseAuth.getInstance().currentUser
        if (currentUser == null) {
            Log.e(TAG, "Not Sign in user")
            if (!isNetworkActive) _db.enableNetwork()
            callback.onFailure()
            return
        }
        val userId = currentUser.uid
        val userRef = _db.collection("users").document(userId)
        val projectsRef = userRef.collection("projects")

        try {
            coroutineScope {
                // The first batch must exist before updateSetBatchWithMerge calls
                // writeBatchArray.last().
                writeBatchArray.add(_db.batch())
                val projects = withContext(Dispatchers.IO) { projectsRef.get().await() }
                for (projectSnap in projects) {
                    val projectRef = projectsRef.document(projectSnap.id)
                    val relationsRef = projectRef.collection("relations")
                    val subtasksRef = projectRef.collection("subtasks")
                    val tasks = withContext(Dispatchers.IO) {
                        projectRef.collection("tasks").get().await()
                    }
                    val taskSize = tasks.size()
                    tasks.documents.forEachIndexed { taskIndex, taskSnap ->
                        val children = taskSnap.toObject(NewAchieveModel::class.java)?.children
                            ?: return@forEachIndexed
                        // Each direct child gets depth 1 and parentPath "/taskId/". digChildren
                        // then fills in the deeper levels.
                        children.forEachIndexed { subtaskIndex, subtaskId ->
                            callback.onDetail(
                                "Tasks, ${taskIndex + 1} / $taskSize \nSubtasks, ${subtaskIndex + 1} / ${children.size}"
                            )
                            // taskの直下のsubtask
                            updateSetBatchWithMerge(
                                _db,
                                subtasksRef.document(subtaskId),
                                mapOf(
                                    "parentPath" to "/${taskSnap.id}/",
                                    "depth" to 1,
                                    "parent" to taskSnap.id,
                                )
                            )
                            // それより深い子孫を再帰的にたどる
                            digChildren(
                                subtaskId,
                                2,
                                mutableListOf(taskSnap.id),
                                relationsRef,
                                subtasksRef,
                                callback,
                                taskIndex,
                                taskSize,
                                subtaskIndex,
                                children.size
                            )
                        }
                    }
                }
                // commit() is not awaited. Success is reported once the commits are queued.
                writeBatchArray.forEach { batch -> batch.commit() }
                writeBatchArray.clear()
                batchWriteIndex = 0
                if (!isNetworkActive) {
                    _db.enableNetwork()
                }
                // parentPathとdepthが入っている
                callback.onSuccess()
            }
        } catch (e: Exception) {
            Log.e(TAG, "migrateAddParentPathAndDepthToSubtask: " + e.message)
            Crashlytics.setUserIdentifier(userId)
            Crashlytics.log("migrateAddParentPathAndDepthToSubtask error: " + e.message)
            Crashlytics.logException(e)
            if (!isNetworkActive) _db.enableNetwork()
            callback.onFailure()
        }
    }

    override suspend fun migrateOnlyDBVersion(callback: FirestoreApi.Callback) {
        LogUtil.logWithCrashlytics(TAG, "migrateOnlyDBVersion: 10")
        val fAuth = FirebaseAuth.getInstance()
        val currentUser = fAuth.currentUser
        if (currentUser == null) {
            Log.e(TAG, "Not Sign in user")
            callback.onFailure()
            return
        }
        val userId = currentUser.uid
        _db.collection("users")
            .document(userId)
            .update("dbVersion", 10)
            .addOnSuccessListener { callback.onSuccess() }
            .addOnFailureListener { e: Exception ->
                LogUtil.logWithCrashlyticsError(
                    TAG, "migrateOnlyDBVersion", e
                )
                callback.onFailure()
            }
    }

    /**
     * This walks the relations documents depth first from parentId. For every descendant it merges
     * parentPath, depth and parent into its subtasks document. The index and size arguments are
     * used only for the progress text.
     */
    internal suspend fun digChildren(
        parentId: String,
        depth: Int,
        path: MutableList<String>,
        relationRef: CollectionReference,
        subtaskRef: CollectionReference,
        callback: FirestoreApi.CallbackWithProgress,
        taskIndex: Int,
        taskSize: Int,
        subtaskIndex: Int,
        subtaskSize: Int
    ) {
        // Each node costs one Firestore read, done one after another. Deep or wide trees make the
        // migration slow.
        val childRelationDoc = withContext(Dispatchers.IO) {
            relationRef.document(parentId).get().await()
        }
        val childRelation = childRelationDoc.toObject(RelationModel::class.java)
        // もっとも深い子を探すreccursion
        if (childRelation?.children?.isNotEmpty() == true) {
            Log.d(TAG, "parentId: $parentId, childRelation?.children: ${childRelation?.children}")
            // The task id is added a second time here at the first level, because
            // migrateAddParentPathAndDepthToSubtask already seeds path with it. This call passes
            // parentId, which is the subtask id. Deeper calls append their own parentId to the
            // filtered copy they were given.
            path.add(parentId)
            childRelation?.children?.forEachIndexed { index, grandChildId ->
                Log.d(TAG, "index: $index, grandChildId: $grandChildId")
                callback.onDetail(
                    buildString {
                        append("Tasks, ").append(taskIndex + 1).append(" / ").append(taskSize)
                            .append(" \nSubtasks, ").append(subtaskIndex + 1).append(" / ").append(
                                subtaskSize
                            )
                            .append(" \nChildren, ").append(index + 1).append(" / ").append(childRelation?.children?.size ?: 0)
                    }
                )
                val grandChildRef = subtaskRef.document(grandChildId)
                // newPath starts as the same list object as path, so adding to it here would also
                // change the caller's list. The filter below builds a separate copy, and every
                // branch that takes it passes the copy down, so later siblings start from the same
                // prefix.
                var newPath: MutableList<String> = path // 参照渡しだから同時書き換えになる
                // path always contains parentId here, because it was added just above. So this
                // branch always runs, and newPath becomes path cut right after the first
                // occurrence of parentId.
                if (path.contains(parentId)) {
                    Log.d(TAG, "depth: $depth, path contains parentId")
                    //そのtaskまで(itself含む)だけ残す
                    newPath = path.filter { pathId ->
                        path.indexOf(pathId) <= path.indexOf(parentId)
                    }.toMutableList()
                }
                Log.d(TAG, "depth: $depth, newPath: $newPath")
                val appendMap = mapOf(
                    "parentPath" to "/${newPath.joinToString("/")}/",
                    "depth" to depth,
                    "parent" to parentId,
                )
                updateSetBatchWithMerge(
                    _db,
                    grandChildRef,
                    appendMap
                )
                // Depth grows by one per level. Direct subtasks of a task are written with depth 1
                // by the caller, so the first call here starts at 2.
                digChildren(
                    grandChildId,
                    depth + 1,
                    newPath,
                    relationRef,
                    subtaskRef,
                    callback,
                    taskIndex,
                    taskSize,
                    subtaskIndex,
                    subtaskSize
                )
            }
        }
    }

    /**
     * This adds one field update to migrationBatch and commits in chunks of 500 calls. It relies
     * on the shared fields migrationBatch and migrationTotalIndex, so two migrations must not run
     * at the same time.
     */
    private fun updateBatch(
        db: FirebaseFirestore,
        userId: String,
        doc: DocumentReference,
        field: String,
        model: NewAchieveModel?,
        isFinal: Boolean,
        callback: FirestoreApi.MigrateWithProgressCallback
    ) {
        val batchCommitCount = 500
        if (!isFinal) {
            // A null model with a non-empty field path sets that field to null. A final call
            // writes nothing; it only commits.
            migrationBatch?.update(doc, field, model)
        }
        // The check uses the count before the increment at the bottom. So the batch is committed
        // on every 500th call, counting over the whole migration and not per project. With isFinal
        // it is committed right away, holding whatever is left.
        if ((migrationTotalIndex + 1) % batchCommitCount == 0 || isFinal) {
            migrationBatch?.commit()
                ?.addOnSuccessListener {
                    // dbVersion is set to 1 and success reported only after the final batch
                    // commits. Earlier batches may still be pending when that happens.
                    if (isFinal) {
                        val userRef =
                            db.collection("users").document(userId)
                        // final part ofupdate version
                        userRef
                            .update("dbVersion", 1)
                        callback.onSuccess()
                    }
                }
                ?.addOnFailureListener { e ->
                    Log.e(TAG, "migrateNewAchieve: " + e.message)
                    Crashlytics.setUserIdentifier(userId)
                    Crashlytics.log("migrateNewAchieve batch failed")
                    Crashlytics.logException(e)
                    callback.onFailure()
                }
            // reset
            migrationBatch = db.batch()
        }
        // done数を忘れないように
        migrationTotalIndex++
    }

    private fun updateSetBatch(
        db: FirebaseFirestore,
        doc: DocumentReference,
        model: Any,
    ) {
        writeBatchArray.last().set(doc, model)
        commitBatchIfLimit(db)
    }

    internal fun updateSetBatchWithMerge(
        db: FirebaseFirestore,
        doc: DocumentReference,
        model: Any,
    ) {
        writeBatchArray.last().set(doc, model, SetOptions.merge())
        commitBatchIfLimit(db)
    }

    internal fun updateBatch(
        db: FirebaseFirestore,
        doc: DocumentReference,
        field: String,
        value: Any?,
    ) {
        writeBatchArray.last().update(doc, field, value)
        commitBatchIfLimit(db)
    }

    /**
     * This is shared by both relation migrations. Callers add the first batch before writing,
     * since last() throws on an empty list.
     */
    internal val writeBatchArray = mutableListOf<WriteBatch>()

    // 書き込みが400件に達したら次のbatchに切り替える
    private fun commitBatchIfLimit(db: FirebaseFirestore) {
        batchWriteIndex++
        if (batchWriteIndex >= 400) {
            batchWriteIndex = 0
            // 新しいwriteBatch作成
            writeBatchArray.add(db.batch())
        }
    }

    fun ensureUncategorizedProjectExists(callback: FirestoreApi.Callback) {
        val fAuth = FirebaseAuth.getInstance()
        val userId = fAuth.currentUser?.uid
        if (userId == null) {
            Log.e(TAG, "Not Sign in user")
            callback.onFailure()
            return
        }

        val projectsRef = _db.collection("users").document(userId).collection("projects")
        // The fixed id "uncategorized" means at most one such project exists per user. It is
        // created only when missing, and an existing one is left as it is.
        projectsRef.document("uncategorized").get()
            .addOnSuccessListener { doc ->
                if (!doc.exists()) {
                    val now = Calendar.getInstance().time
                    val uncategorizedProject = mapOf(
                        "id" to "uncategorized",
                        "name" to "uncategorized",
                        "achieve" to 0,
                        "sort" to Int.MAX_VALUE,
                        "createDate" to now,
                        "updateDate" to now,
                        "startDate" to now,
                        "system" to true,
                        "archived" to false,
                        "deleted" to false
                    )
                    projectsRef.document("uncategorized")
                        .set(uncategorizedProject)
                        .addOnSuccessListener { callback.onSuccess() }
                        .addOnFailureListener { e ->
                            Log.e(TAG, "Failed to create uncategorized project", e)
                            callback.onFailure()
                        }
                } else {
                    callback.onSuccess()
                }
            }
            .addOnFailureListener { e ->
                Log.e(TAG, "Failed to check uncategorized project", e)
                callback.onFailure()
            }
    }
}
