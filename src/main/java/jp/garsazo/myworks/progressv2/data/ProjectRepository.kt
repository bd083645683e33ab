package jp.garsazo.myworks.progressv2.data

import android.app.Activity
import android.util.Log

import com.crashlytics.android.Crashlytics
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.WriteBatch

import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import jp.garsazo.myworks.progressv2.FirestoreManager
import jp.garsazo.myworks.progressv2.model.NewAchieveModel
import jp.garsazo.myworks.progressv2.model.ProjectModel
import jp.garsazo.myworks.progressv2.model.Relation
import jp.garsazo.myworks.progressv2.model.TaskModel
import jp.garsazo.myworks.progressv2.utility.Util

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

class ProjectRepository : FirestoreApi.Project {

    private val TAG = "ProjectRepository"

    private val db: FirebaseFirestore = FirestoreManager.db

    // 現在のバッチへの書き込み数
    private var batchWriteIndex = 0
    /**
     * copyProject, migrateConvertToRelationsAndParents and recalculateAchieve share this list and
     * batchWriteIndex. Each of them clears the list at the start, so two of them running at once
     * on the same instance would mix their writes.
     */
    private val writeBatchArray: MutableList<WriteBatch> = ArrayList()

    // migrate
    private var migrationTotalIndex = 0
    /**
     * Only migrateNewAchieve and the migration updateBatch use this batch. It is replaced after
     * every commit.
     */
    private var migrationBatch: WriteBatch? = null

    override fun addProject(title: String, callback: FirestoreApi.Callback) {
        Log.d(TAG, "addProject title: $title")

        val myCalendar: Calendar = Calendar.getInstance()
        val baseTime = myCalendar.time
        val projectModel =
            ProjectModel()
        projectModel.name = title
        projectModel.achieve = 0
        projectModel.startDate = baseTime
        projectModel.createDate = baseTime
        // Int.MAX_VALUE puts a new project after every manually sorted one when ordering by "sort"
        // ascending.
        projectModel.sort = Int.MAX_VALUE


        val currentUser = FirebaseAuth.getInstance().currentUser
        if (currentUser == null) {
            Log.e(TAG, "Not Sign in user")
            callback.onFailure()
            return
        }
        val userId = currentUser.uid

        db.collection("users").document(userId).collection("projects")
            .add(projectModel)
            .addOnSuccessListener(object : OnSuccessListener<DocumentReference> {
                override fun onSuccess(documentReference: DocumentReference) {
                    Log.d(TAG, "DocumentSnapshot written with ID: " + documentReference.id)
                    callback.onSuccess()
                }
            })
            .addOnFailureListener(object : OnFailureListener {
                override fun onFailure(e: Exception) {
                    Log.e(TAG, "Error writing document", e)
                    callback.onFailure()
                }
            })
    }

    /**
     * The registration from the most recent getAllProject call. Each new call overwrites it, so
     * detachListener only removes the latest listener.
     */
    private var projectSnap: ListenerRegistration? = null
    fun detachListener() {
        this.projectSnap?.remove()
    }

    fun disableNetwork(isDisable: Boolean) {
        if (isDisable) db.disableNetwork()
        else db.enableNetwork()
    }

    override fun getAllProject(
        activity: Activity,
        where: Int, order: Int,
        callback: FirestoreApi.GetProjectsCallback
    ) {
        Log.d(TAG, "getAllProject where: $where order: $order")
        val startTime = System.currentTimeMillis()

        val currentUser = FirebaseAuth.getInstance().currentUser
        if (currentUser == null) {
            Log.e(TAG, "Not Sign in user")
            callback.onFailure()
            return
        }
        val userId = currentUser.uid
        var baseRef: Query = db.collection("users").document(userId).collection("projects")

        var isOrderByAchieve = false

        // Where 1 and 2 send the same query. Where 2 then drops projects with achieve 100 on the
        // client inside the listener.
        if (where == 1) {
            baseRef = baseRef.whereEqualTo("archived", false)
        } else if (where == 2) {
            baseRef = baseRef.whereEqualTo("archived", false)
        } else if (where == 3) {
            baseRef = baseRef.whereEqualTo("achieve", 100).whereEqualTo("archived", false)
            // The query already pins achieve to 100, so order 3 adds no orderBy on achieve for
            // this filter.
            isOrderByAchieve = true
        } else if (where == 4) {
            baseRef = baseRef.whereEqualTo("archived", true)
        }

        if (order == 1) {
            // The second key, "id", gives a tie-break between projects with the same createDate.
            baseRef = baseRef.orderBy("createDate", Query.Direction.DESCENDING).orderBy("id", Query.Direction.DESCENDING)
        } else if (order == 2) {
            baseRef = baseRef.orderBy("createDate", Query.Direction.ASCENDING).orderBy("id", Query.Direction.ASCENDING)
        } else if (order == 3) {
            if (!isOrderByAchieve) {
                baseRef = baseRef.orderBy("achieve", Query.Direction.ASCENDING)
            }
        } else if (order == 4) {
            baseRef = baseRef.orderBy("dueDate", Query.Direction.ASCENDING)
        } else if (order == 5) {
            baseRef = baseRef.orderBy("sort", Query.Direction.ASCENDING).orderBy("createDate", Query.Direction.ASCENDING)
        } else {
            baseRef = baseRef.orderBy("createDate", Query.Direction.DESCENDING)
        }

        projectSnap = baseRef
            .addSnapshotListener(activity, object : EventListener<QuerySnapshot> {
                override fun onEvent(value: QuerySnapshot?, e: FirebaseFirestoreException?) {
                    if (e != null) {
                        Log.e(TAG, "Error getting documents: ${e.message}")
                        callback.onFailure()
                        return
                    }
                    val items: MutableList<ProjectModel> = mutableListOf()

                    //一つ一つquerySnapshotからModelに変換して格納
                    for (query in value!!) {
                        var projectModel =
                            query.toObject(ProjectModel::class.java)
                        if (where == 2) {
                            if (projectModel.achieve == 100) {
                                continue
                            }
                        }
                        // The document id overwrites any stored id field, so consumers always get
                        // the key of the live document.
                        projectModel.id = query.id
                        items.add(projectModel)
                    }
                    callback.onSuccess(items)

                    val endTime = System.currentTimeMillis()
                    Log.d(TAG, "getAllProject TIME = " + (endTime - startTime) + " ms")
                }
            })
    }

    // 達成率計算が必要な、ドキュメント取得
    override suspend fun fetchRelations(
        projectItems: List<ProjectModel>,
        isForceCalcAchieve: Boolean
    ) {
        Log.d(TAG, "fetchRelations")
        val startTime = System.currentTimeMillis()
        val currentUser = FirebaseAuth.getInstance().currentUser
        if (currentUser == null) {
            Log.e(TAG, "Not Sign in user")
            return
        }
        val userId = currentUser.uid

        coroutineScope {
            projectItems.forEach { projectModel ->
                if (!isForceCalcAchieve && !projectModel.isNeedCalcAchieve) return@forEach

                val projectId = projectModel.id ?: return@forEach
                val projectRef = db.collection("users")
                    .document(userId)
                    .collection("projects")
                    .document(projectId)
                val relationRef = projectRef.collection("relations")
                // Relations are fetched one project at a time inside forEach, so the projects are
                // processed one after another, not in parallel.
                val allRelation = withContext(Dispatchers.IO) {
                    relationRef.get().await()
                }

                val relationHashMap = mutableMapOf<String, Relation>()
                if (allRelation != null && !allRelation.isEmpty) {
                    allRelation.forEach { relation ->
                        val relationModel = relation.toObject(Relation::class.java)
                        relationModel.id?.let {
                            relationHashMap[it] = relationModel
                        }
                    }
                }

                projectModel.newAchieves = projectModel.convertToNewAchievesFromRelation(
                    relationHashMap
                )
                projectModel.achieve = Util.getProjectNewAchieve(projectModel.newAchieves)
                // These are two separate updates and neither is awaited, so achieve and
                // achieveCalcDate can be applied at different times. Failures are not reported.
                projectRef.update("achieve", projectModel.achieve)
                projectRef.update("achieveCalcDate", Calendar.getInstance().time)
            }
            val endTime = System.currentTimeMillis()
            Log.d(TAG, "fetchRelations TIME = ${(endTime - startTime)} ms")
        }
    }

    override fun editProjectName(id: String, title: String, callback: FirestoreApi.Callback) {
        Log.d(TAG, "editProjectName id: $id title: $title")
        val currentUser = FirebaseAuth.getInstance().currentUser
        if (currentUser == null) {
            Log.e(TAG, "Not Sign in user")
            callback.onFailure()
            return
        }
        val userId = currentUser.uid
        val projectRef = db.collection("users").document(userId).collection("projects")
                .document(id)

        projectRef
                .update("name", title)
                .addOnSuccessListener(object : OnSuccessListener<Void> {
                    override fun onSuccess(v: Void?) {
                        Log.d(TAG, "editProjectName successfully updated!")
                        callback.onSuccess()
                    }
                })
                .addOnFailureListener(object : OnFailureListener {
                    override fun onFailure(e: Exception) {
                        Log.e(TAG, "editProjectName onFailure: ", e)
                        callback.onFailure()
                    }
                })
    }

    fun editDescription(id: String, desc: String, callback: FirestoreApi.Callback) {
        val currentUser = FirebaseAuth.getInstance().currentUser
        if (currentUser == null) {
            Log.e(TAG, "Not Sign in user")
            callback.onFailure()
            return
        }
        val userId = currentUser.uid
        val projectRef = db.collection("users").document(userId).collection("projects")
                .document(id)

        projectRef
                .update("description", desc)
                .addOnSuccessListener(object : OnSuccessListener<Void> {
                    override fun onSuccess(v: Void?) {
                        callback.onSuccess()
                    }
                })
                .addOnFailureListener(object : OnFailureListener {
                    override fun onFailure(e: Exception) {
                        callback.onFailure()
                    }
                })
    }

    override fun updateDate(projectId: String, dateType: Int, date: Date, callback: FirestoreApi.Callback) {
        Log.d(TAG, "updateDate projectId: $projectId dateType: $dateType date: $date")
        val currentUser = FirebaseAuth.getInstance().currentUser
        if (currentUser == null) {
            Log.e(TAG, "Not Sign in user")
            callback.onFailure()
            return
        }
        val userId = currentUser.uid
        val projectRef = db.collection("users").document(userId).collection("projects")
                .document(projectId)

        if (dateType == 1) {
            projectRef
                .update("startDate", date)
                .addOnSuccessListener(object : OnSuccessListener<Void> {
                    override fun onSuccess(v: Void?) {
                        Log.d(TAG, "updateDate successfully updated!")
                        callback.onSuccess()
                    }
                })
                .addOnFailureListener(object : OnFailureListener {
                    override fun onFailure(e: Exception) {
                        Log.e(TAG, "updateDate onFailure: ", e)
                        callback.onFailure()
                    }
                })
        } else if (dateType == 2) {
            projectRef
                .update("dueDate", date)
                .addOnSuccessListener(object : OnSuccessListener<Void> {
                    override fun onSuccess(v: Void?) {
                        Log.d(TAG, "updateDate successfully updated!")
                        callback.onSuccess()
                    }
                })
                .addOnFailureListener(object : OnFailureListener {
                    override fun onFailure(e: Exception) {
                        Log.e(TAG, "updateDate onFailure: ", e)
                        callback.onFailure()
                    }
                })
        }
    }

    override fun deleteProject(id: String, callback: FirestoreApi.Callback) {
        val currentUser = FirebaseAuth.getInstance().currentUser
        if (currentUser == null) {
            Log.e(TAG, "Not Sign in user")
            callback.onFailure()
            return
        }
        val userId = currentUser.uid
        val projectRef = db.collection("users").document(userId).collection("projects")
                .document(id)
        // The success callback fires without waiting for the delete. Subcollections such as tasks
        // and relations are not deleted together with the document.
        projectRef.delete()
        callback.onSuccess()
    }

    override fun archive(id: String, isArchive: Boolean, callback: FirestoreApi.Callback
    ) {
        val currentUser = FirebaseAuth.getInstance().currentUser
        if (currentUser == null) {
            Log.e(TAG, "Not Sign in user")
            callback.onFailure()
            return
        }
        val userId = currentUser.uid
        val projectRef = db.collection("users").document(userId).collection("projects")
            .document(id)
        // As in deleteProject, success is reported before the write is confirmed.
        projectRef.update("archived", isArchive)
        callback.onSuccess()
    }

    override fun updateSort(pairs: List<Pair<String, Int>>, callback: FirestoreApi.Callback) {
        Log.d(TAG, "updateSort pairs: $pairs")
        val currentUser = FirebaseAuth.getInstance().currentUser
        if (currentUser == null) {
            Log.e(TAG, "Not Sign in user")
            callback.onFailure()
            return
        }
        val userId = currentUser.uid
        // The callback runs inside the batch function, before the batch has been committed. It is
        // called even when pairs is empty.
        db.runBatch(WriteBatch.Function {
            for (pair in pairs) {
                val projectRef = db.collection("users").document(userId).collection("projects")
                    .document(pair.first)
                it.update(projectRef, "sort", pair.second)
            }
            callback.onSuccess()
        })
    }

    override suspend fun copyProject(
        projectId: String, projectName: String,
        isNetworkActive: Boolean,
        callback: FirestoreApi.Callback) {
        Log.d(TAG, "copyProject")
        // The network is enabled for the duration of the copy and disabled again at the end. This
        // mirrors recalculateAchieve.
        if (isNetworkActive) {
            db.enableNetwork()
        }

        val myCalendar: Calendar = Calendar.getInstance()
        val baseTime = myCalendar.time
        val currentUser = FirebaseAuth.getInstance().currentUser
        if (currentUser == null) {
            Log.e(TAG, "Not Sign in user")
            callback.onFailure()
            return
        }
        val userId = currentUser.uid
        val usersRef = db.collection("users").document(userId)

        val newProjectRef = usersRef.collection("projects")
        val sourceProjectRef = newProjectRef.document(projectId)
        val sourceTaskRef = sourceProjectRef.collection("tasks")
        val sourceRelationRef = sourceProjectRef.collection("relations")

        coroutineScope {
            writeBatchArray.clear()
            writeBatchArray.add(db.batch())
            batchWriteIndex = 0

            // コピー先のプロジェクト作成
            val projectModel = ProjectModel()
            projectModel.name = projectName
            projectModel.achieve = 0
            projectModel.startDate = baseTime
            projectModel.createDate = baseTime
            projectModel.sort = Int.MAX_VALUE
            // The new project's id is generated on the client, so the tasks and relations below
            // can refer to it before anything is committed.
            val copiedProjectRef = newProjectRef.document()
            updateSetBatch(db, copiedProjectRef, projectModel)

            // タスクをコピー
            val sourceTasks = sourceTaskRef.get().await()
            sourceTasks.forEach { task ->
                val taskData = task.data
                // Each copied task is pointed at the new project. The document ids of tasks and
                // relations are kept, so relation keys stay valid in the copy.
                taskData["projectId"] = copiedProjectRef.id
                taskData["projectName"] = projectName
                updateSetBatch(db, copiedProjectRef.collection("tasks").document(task.id), taskData)
            }

            // relationsをコピー
            val relations = sourceRelationRef.get().await()
            relations.forEach { relation ->
                updateSetBatch(db, copiedProjectRef.collection("relations").document(relation.id), relation.data)
            }

            // The commits are not awaited, so the network can be disabled and success reported
            // before the data reaches the server.
            writeBatchArray.forEach { it.commit() }
            if (isNetworkActive) {
                db.disableNetwork()
            }
            callback.onSuccess()
        }
    }

    override fun isComplete(projectId: String, callback: FirestoreApi.GetBooleanCallback) {
        val currentUser = FirebaseAuth.getInstance().currentUser
        if (currentUser == null) {
            Log.e(TAG, "Not Sign in user")
            callback.onFailure()
            return
        }
        val userId = currentUser.uid
        val projectRef = db.collection("users").document(userId).collection("projects")
                .document(projectId)

        projectRef.get()
                .addOnCompleteListener(object : OnCompleteListener<DocumentSnapshot> {
                    override fun onComplete(task: Task<DocumentSnapshot>) {
                        if (!task.isSuccessful) {
                            callback.onFailure()
                            return
                        }
                        val projectModel = task.result?.toObject(ProjectModel::class.java)
                        // A missing document gives a null model and is reported as false, not as a
                        // failure.
                        callback.onSuccess(projectModel?.achieve == 100)
                    }
                })
    }

    override suspend fun migrate(
        newestDbVersion: Int,
        callback: FirestoreApi.MigrateCallback
    ) {
        val currentUser = FirebaseAuth.getInstance().currentUser
        if (currentUser == null) {
            Log.e(TAG, "Not Sign in user")
            callback.onFailure()
            return
        }

        val userId = currentUser.uid
        val usersRef = db.collection("users").document(userId)
        val projectRef = usersRef.collection("projects")

        coroutineScope {
            try {
                // A user document without dbVersion counts as version 0.
                val dbVersion = usersRef.get().await().getLong("dbVersion")?.toInt() ?: 0
                // The upgrade shortcut applies only when the user has no projects. Otherwise the
                // stored version is returned and the caller runs the migrations.
                if (dbVersion < newestDbVersion && projectRef.get().await().isEmpty) {
                    // プロジェクトが無ければ移行せずに最新バージョンにする
                    usersRef.update("dbVersion", newestDbVersion)
                    callback.onSuccess(newestDbVersion)
                } else {
                    callback.onSuccess(dbVersion)
                }
            } catch (e: Exception) {
                callback.onFailure()
            }
        }
    }

    override fun migrateNewAchieve(isNetworkActive: Boolean, callback: FirestoreApi.MigrateWithProgressCallback) {
        // ユーザID
        val currentUser = FirebaseAuth.getInstance().currentUser
        if (currentUser == null) {
            Log.e(TAG, "Not Sign in user")
            callback.onFailure()
            return
        }
        val userId = currentUser.uid

        val usersRef = db.collection("users").document(userId)
        val projectsRef = usersRef.collection("projects")

        // 一度全プロジェクトを取得する
        projectsRef
            .get()
            .addOnSuccessListener(object : OnSuccessListener<QuerySnapshot> {
                override fun onSuccess(queryDocumentSnapshots: QuerySnapshot) {
                    // 取得した全プロジェクトを本格的に見ていく
                    if (queryDocumentSnapshots.isEmpty) {
                        Log.d(TAG, "documents が empty")
                        usersRef.update("dbVersion", 1)
                        callback.onSuccess()
                        return
                    }

                    // 全プロジェクト数
                    val projectCount = queryDocumentSnapshots.size()

                    migrationBatch = db.batch() // write用バッチ

                    // プロジェクトごとの処理に入る
                    var projectIndex = 0
                    for (projectDocSnap in queryDocumentSnapshots) {
                        // The project count can't be zero at this point, because an empty result
                        // returns early above.
                        val isLastProject = projectIndex == queryDocumentSnapshots.size() - 1

                        val projectModel = projectDocSnap.toObject(ProjectModel::class.java)
                        val achieves = projectModel.achieves
                        var achievesSize = achieves?.size

                        // プロジェクトが持つNewAchievesを削除する
                        if (achieves != null && achieves.isNotEmpty()) {
                            // newAchieves is first set to null, then rebuilt field by field below.
                            // Both happen in the same batch, so the reset comes first.
                            updateBatch(db, userId, projectsRef.document(projectDocSnap.id),
                                "newAchieves", null, false, callback)
                        }

                        if (achieves != null) {
                            achieves.entries.forEach { achieve ->
                                val achieveKey = achieve.key
                                val childrenMap = achieves[achieveKey]
                                val childrenMapSize = childrenMap?.size
                                val newAchieve =
                                    NewAchieveModel()

                                if (childrenMap == null) { // 末端の場合
                                    // newAchieves-keyのセットアップ
                                    newAchieve.id = achieveKey
                                    newAchieve.achieve = 0
                                    newAchieve.parent = null
                                    newAchieve.children = null
                                    updateBatch(db, userId, projectsRef.document(projectDocSnap.id),
                                        "newAchieves.$achieveKey", newAchieve, false, callback)
                                } else { // 先端でない場合
                                    // newAchieves-keyのセットアップ
                                    newAchieve.id = achieveKey
                                    newAchieve.achieve = 0
                                    newAchieve.parent = null
                                    // A parent entry lists its children's keys and has no parent
                                    // of its own.
                                    newAchieve.children = ArrayList(childrenMap.keys)
                                    updateBatch(db, userId, projectsRef.document(projectDocSnap.id),
                                        "newAchieves.$achieveKey", newAchieve, false, callback)

                                    childrenMap.entries.forEach { child ->
                                        // プロジェクトのnewAchievesにセット
                                        newAchieve.id = child.key
                                        newAchieve.achieve = child.value
                                        newAchieve.parent = achieveKey
                                        newAchieve.children = null
                                        updateBatch(db, userId, projectsRef.document(projectDocSnap.id),
                                            "newAchieves.${child.key}", newAchieve, false, callback)

                                        // 子を持つ親の場合、タスクのnewAchievesにもセット
                                        updateBatch(db, userId, projectsRef.document(projectDocSnap.id).collection("tasks").document(achieveKey),
                                            "newAchieves.${child.key}", newAchieve, false, callback)
                                    }
                                }
                            }
                        }
                        if (isLastProject) { // 最後のプロジェクトなら最後のバッチをcommitする
                            // Offline, the batch is committed and success is reported without
                            // waiting for the commit. Online, the final updateBatch call commits
                            // and reports success only when the commit succeeds.
                            if (!isNetworkActive) {
                                migrationBatch?.commit()
                                usersRef.update("dbVersion", 1)
                                callback.onSuccess()
                                return
                            } else {
                                updateBatch(db, userId, projectsRef.document(projectDocSnap.id),
                                    "", null, true, callback)
                            }
                        }
                        projectIndex++
                    }
                }
            })
            .addOnFailureListener(object : OnFailureListener {
                override fun onFailure(e: Exception) {
                    Log.e(TAG, "migrateNewAchieve: " + e.message)
                    Crashlytics.setUserIdentifier(userId)
                    Crashlytics.log("migrateNewAchieve get project failed")
                    Crashlytics.logException(e)
                    callback.onFailure()
                }
            })
    }

    override fun migrateProjectAddColumn(callback: FirestoreApi.MigrateWithProgressCallback) {
        Log.d(TAG, "migrateProjectSort start")
        val currentUser = FirebaseAuth.getInstance().currentUser
        if (currentUser == null) {
            Log.e(TAG, "Not Sign in user")
            callback.onFailure()
            return
        }
        val userId = currentUser.uid
        val usersRef = db.collection("users").document(userId)
        val projectsRef = db.collection("users").document(userId).collection("projects")
        projectsRef
            .get()
            .addOnSuccessListener(object : OnSuccessListener<QuerySnapshot> {
                override fun onSuccess(documents: QuerySnapshot) {
                    // 既存プロジェクトを書き戻し、不足しているカラムを初期値で追加する
                    val batch = usersRef.firestore.batch()
                    for (document in documents) {
                        val projectModel = document.toObject(ProjectModel::class.java)
                        // Merging the deserialized model writes back every field the model
                        // declares, so fields missing from stored documents get the model's
                        // default values.
                        batch.set(projectsRef.document(document.id), projectModel, SetOptions.merge())
                    }
                    batch.commit()
                        .addOnSuccessListener { callback.onSuccess() }
                        .addOnFailureListener { callback.onFailure() }
                }
            })
            .addOnFailureListener(object : OnFailureListener {
                override fun onFailure(e: Exception) {
                    Log.e(TAG, "migrateProjectSort: " + e.message)
                    Crashlytics.setUserIdentifier(userId)
                    Crashlytics.log("migrateProjectSort get project failed")
                    Crashlytics.logException(e)
                    callback.onFailure()
                }
            })
    }

    override suspend fun migrateConvertToRelationsAndParents(isNetworkActive: Boolean, callback: FirestoreApi.MigrateWithProgressCallback) {
        Log.d(TAG, "migrateConvertToRelationsAndParents start")
        val currentUser = FirebaseAuth.getInstance().currentUser
        if (currentUser == null) {
            Log.e(TAG, "Not Sign in user")
            callback.onFailure()
            return
        }
        val userId = currentUser.uid
        val usersRef = db.collection("users").document(userId)
        val projectsRef = usersRef.collection("projects")
        coroutineScope {
            writeBatchArray.clear()
            writeBatchArray.add(db.batch())
            batchWriteIndex = 0

            val projectsQuery = projectsRef.get().await()
            projectsQuery.forEach { projectDocSnap ->
                val projectModel = projectDocSnap.toObject(ProjectModel::class.java)
                val projectRef = projectsRef.document(projectDocSnap.id)
                // Projects without newAchieves are left unchanged. Projects that have it get
                // relations and parents created, and the field is then deleted in the same run of
                // batches.
                projectModel.newAchieves?.let { achieves ->
                    val relationRef = projectRef.collection("relations")
                    val parentRef = projectRef.collection("parents")
                    achieves.forEach { achieve ->
                        updateSetBatch(db, relationRef.document(achieve.key), achieve.value)

                        if (achieve.value.children != null) {
                            val parentData = mutableMapOf<String, Any?>()
                            parentData["parentId"] = achieve.value.parent
                            parentData["childrenId"] = achieve.value.children
                            // Parent documents are created only for entries with children, and
                            // they are merged with any existing parent data.
                            updateSetBatchWithMerge(db, parentRef.document(achieve.key), parentData)
                        }
                    }
                    updateBatch(db, projectRef, "newAchieves", FieldValue.delete())
                }
            }
            if (isNetworkActive) {
                // Online, each batch commit is awaited in order. Offline, the commits are queued
                // locally and the code does not wait for them.
                writeBatchArray.forEach { it.commit().await() }
            } else {
                writeBatchArray.forEach { it.commit() }
            }
            callback.onSuccess()
        }
    }

    override suspend fun checkProjectAchieve(projectId: String, callback: FirestoreApi.CheckingAchievementCallback) {
        Log.d(TAG, "checkProjectAchieve projectId: $projectId")
        val currentUser = FirebaseAuth.getInstance().currentUser
        if (currentUser == null) {
            Log.e(TAG, "Not Sign in user")
            callback.onFailure()
            return
        }
        val userId = currentUser.uid
        val newProjectRef = db.collection("users").document(userId).collection("projects")
        val projectRef = newProjectRef.document(projectId)
        val taskRef = projectRef.collection("tasks")
        val relationRef = projectRef.collection("relations")
        coroutineScope {
            val allTasks = taskRef.get().await()  // 全てのタスク
            val allRelations = relationRef.get().await() // 全てのRelation
            // タスクからnewAchieveMapを取得する
            val oldAchieveMap = mutableMapOf<String, NewAchieveModel>()
            allTasks.forEach {
                val taskModel = it.toObject(TaskModel::class.java)
                taskModel.newAchieves?.forEach { achieve ->
                    oldAchieveMap[achieve.key] = achieve.value
                }
            }
            // RelationからnewAchieveMapを作成する
            val relationHashMap = mutableMapOf<String, Relation>()
            allRelations.forEach { rel ->
                val relationModel = rel.toObject(Relation::class.java)
                relationModel.id?.let {
                    relationHashMap[it] = relationModel
                }
            }
            val newAchieveMap = ProjectModel().convertToNewAchievesFromRelation(relationHashMap)
            // Taskに無いがRelationにあるデータ
            val onlyRelationMap = newAchieveMap.filterKeys { !oldAchieveMap.containsKey(it) }
            if (onlyRelationMap.isNotEmpty()) {
                callback.onOnlyRelationExist(onlyRelationMap)
            }
            // Taskにあるがrelationsに無いデータ
            val onlyTaskMap = oldAchieveMap.filterKeys { !newAchieveMap.containsKey(it) }
            if (onlyTaskMap.isNotEmpty()) {
                callback.onOnlyTaskExist(onlyTaskMap)
            }
        }
    }

    override suspend fun recalculateAchieve(projectId: String, isNetworkActive: Boolean, callback: FirestoreApi.Callback) {
        Log.d(TAG, "recalculateAchieve projectId: $projectId")

        if (isNetworkActive) {
            db.enableNetwork()
        }
        val currentUser = FirebaseAuth.getInstance().currentUser
        if (currentUser == null) {
            Log.e(TAG, "Not Sign in user")
            callback.onFailure()
            return
        }
        val userId = currentUser.uid
        val newProjectRef = db.collection("users").document(userId).collection("projects")
        val projectRef = newProjectRef.document(projectId)
        val taskRef = projectRef.collection("tasks")
        val relationRef = projectRef.collection("relations")
        val parentRef = projectRef.collection("parents")
        coroutineScope {
            writeBatchArray.clear()
            writeBatchArray.add(db.batch())
            batchWriteIndex = 0

            // 全てのRelation
            val relations = relationRef.get().await()
            val relationHashMap = mutableMapOf<String, Relation>()
            relations.forEach { relation ->
                val relationModel = relation.toObject(Relation::class.java)
                relationModel.id?.let {
                    relationHashMap[it] = relationModel
                }
            }
            // relation情報をnewAchieveMapに変換
            val achieveMap = ProjectModel().convertToNewAchievesFromRelation(relationHashMap)
            // 全てのタスク
            val allTasksQuery = taskRef.get().await()
            allTasksQuery.forEach { queryDocumentSnapshot ->
                updateBatch(db, queryDocumentSnapshot.reference, "newAchieves", achieveMap)
            }
            // parent更新
            achieveMap.forEach { achieve ->
                val parentData = mutableMapOf<String, Any?>()
                parentData["parentId"] = achieve.value.parent
                parentData["childrenId"] = achieve.value.children
                // This set replaces the whole parent document. It does not merge, unlike the
                // migration above.
                updateSetBatch(db, parentRef.document(achieve.key), parentData)
            }
            writeBatchArray.forEach { it.commit() }
            if (isNetworkActive) {
                db.disableNetwork()
            }
            callback.onSuccess()
        }
    }

    /**
     * Keys carry a "t_" prefix for the root task and an "s_" prefix for the nodes below it. The
     * result maps every node to all of its descendants, not just its direct children.
     */
    private fun createFamilyTree(relationMap: Map<String, ArrayList<String>>,
                                 taskId: String
    ): Map<String, ArrayList<String>> {
        val familyMap = mutableMapOf<String,ArrayList<String>>()
        familyMap["t_${taskId}"] = arrayListOf()

        val parentList = mutableListOf<String>()
        parentList.add("t_${taskId}")
        relationMap["t_${taskId}"]?.forEach { childId ->
            familyMap["t_${taskId}"]?.add(childId)
            digMoreChildren(relationMap, childId, parentList, familyMap)
        }
        return familyMap
    }

    private fun digMoreChildren(relationMap: Map<String, ArrayList<String>>,
                                parentId: String,
                                parentList: List<String>,
                                familyMap: MutableMap<String, ArrayList<String>>
    ) {
        familyMap["s_$parentId"] = arrayListOf()

        relationMap["s_$parentId"]?.forEach { childId ->
            parentList.forEach { lastParentId ->
                if (lastParentId != parentId) familyMap[lastParentId]?.add(childId)
            }
            familyMap["s_$parentId"]?.add(childId)

            // The recursion goes one level deeper only when the child has children of its own.
            // Leaves get an empty list. A cycle in relationMap would recurse without end.
            if (relationMap["s_$childId"]?.isNotEmpty() == true) {
                val newParentList = mutableListOf<String>()
                newParentList.addAll(parentList)
                newParentList.add("s_$parentId")
                digMoreChildren(relationMap, childId, newParentList, familyMap)
            } else {
                familyMap["s_$childId"] = arrayListOf()
            }
        }
    }

    // migrate用Batch
    private fun updateBatch(db: FirebaseFirestore,
                            userId: String,
                            doc: DocumentReference,
                            field: String,
                            model: NewAchieveModel?,
                            isFinal: Boolean,
                            callback: FirestoreApi.MigrateWithProgressCallback
    ) {
        // The final call only commits. Its field is empty and its model is null, so queueing it
        // would add an invalid update.
        if (!isFinal) {
            migrationBatch?.update(doc, field, model)
        }
        // A commit fires whenever the running count reaches a multiple of 500, for example when
        // migrationTotalIndex is 499, 999 and so on. It also fires on the final call.
        // migrationTotalIndex is never reset, so a second migration run continues counting from
        // the first run's total.
        if ((migrationTotalIndex + 1) % 500 == 0 || isFinal) {
            migrationBatch?.commit()?.addOnSuccessListener(object :
                OnSuccessListener<Void> {
                override fun onSuccess(aVoid: Void?) {
                    if (isFinal) {
                        db.collection("users").document(userId).update("dbVersion", 1)
                        callback.onSuccess()
                    }
                }
            })?.addOnFailureListener(object : OnFailureListener {
                override fun onFailure(e: Exception) {
                    Log.e(TAG, "migrateNewAchieve: " + e.message)
                    Crashlytics.setUserIdentifier(userId)
                    Crashlytics.log("migrateNewAchieve batch failed")
                    Crashlytics.logException(e)
                    callback.onFailure()
                }
            })
            // A fresh batch replaces the committed one right away, so later updates do not land in
            // a batch that is already committed.
            migrationBatch = db.batch() // write用バッチ
        }
        migrationTotalIndex++
    }

    private fun updateSetBatch(db: FirebaseFirestore, doc: DocumentReference, model: Any) {
        writeBatchArray.last().set(doc, model)
        commitBatchIfLimit(db)
    }

    private fun updateSetBatchWithMerge(db: FirebaseFirestore, doc: DocumentReference, model: Any) {
        writeBatchArray.last().set(doc, model, SetOptions.merge())
        commitBatchIfLimit(db)
    }

    private fun updateBatch(db: FirebaseFirestore, doc: DocumentReference, field: String, value: Any?) {
        writeBatchArray.last().update(doc, field, value)
        commitBatchIfLimit(db)
    }

    // 書き込み数が上限に達したら新しいバッチに切り替える
    private fun commitBatchIfLimit(db: FirebaseFirestore) {
        // Each batch is closed after 400 writes and later writes go into a fresh one, which keeps
        // every batch below Firestore's 500-operation limit. Nothing is committed here. Callers
        // commit every batch in writeBatchArray at the end, so each batch is atomic on its own but
        // the run as a whole is not.
        if (++batchWriteIndex >= 400) {
            writeBatchArray.add(db.batch())
            batchWriteIndex = 0
        }
    }
}
