package jp.garsazo.myworks.progressv2.data

import android.app.Activity
import android.os.Handler
import android.util.Log
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.WriteBatch
import jp.garsazo.myworks.progressv2.FirestoreManager
import jp.garsazo.myworks.progressv2.model.Parent
import jp.garsazo.myworks.progressv2.model.ProjectModel
import jp.garsazo.myworks.progressv2.model.Relation
import jp.garsazo.myworks.progressv2.model.SubTaskModel
import jp.garsazo.myworks.progressv2.model.TaskModel
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

class TaskRepository: FirestoreApi.Task {

    val TAG = "TaskRepository"
    val _db = FirestoreManager.db

    // スレッド処理用
    private val getTaskHandler: Handler = Handler()
    private val getProjectHandler: Handler = Handler()

    // snapshotリスナー (解除用)
    private var projectSnap: ListenerRegistration? = null
    private var allTaskSnap: ListenerRegistration? = null
    private var taskSnap: ListenerRegistration? = null

    fun detachListener() {
        projectSnap?.remove()
        allTaskSnap?.remove()
        taskSnap?.remove()
    }

    fun disableNetwork(isDisable: Boolean) {
        if (isDisable) {
            _db.disableNetwork()
        } else {
            _db.enableNetwork()
        }
    }

    /**
     * Taskを追加する
     *
     * @param projectId 対象のProjectId
     * @param title Task名
     * @param callback Callback
     */
    override fun addTask(projectId: String, title: String, callback: FirestoreApi.Callback) {
        Log.d(TAG, "addTask projectId: $projectId title: $title")

        // sortは最大にしておく
        val nowDate = Calendar.getInstance().time
        val taskModel = TaskModel().apply {
            this.name = title
            this.achieve = 0
            this.createDate = nowDate
            // A new task takes Int.MAX_VALUE so that under the sort ordering (order 5) it lands
            // after every task already placed by updateSort; ties are broken by createDate
            // ascending.
            this.sort = Int.MAX_VALUE
        }

        // Firebase Auth
        val auth = FirebaseAuth.getInstance()
        val user = auth.currentUser
        if (user == null) {
            Log.e(TAG, "Not Sign in user")
            callback.onFailure()
            return
        }
        val userId = user.uid

        // The callback reports the result of the batch's commit.
        _db.runBatch { batch ->

            // Task を追加
            val projectRef = _db.collection("users").document(userId)
                .collection("projects").document(projectId)
            // document() with no argument makes a client-side random id, so taskRef.id is known
            // before the commit and can be used in the relation and parent documents of the same
            // batch.
            val taskRef = projectRef.collection("tasks").document()
            batch.set(taskRef, taskModel)

            // 親子関係ドキュメント追加
            val relationsRef = projectRef.collection("relations").document("t_${taskRef.id}")
            val relation = Relation().apply {
                this.id = taskRef.id
                this.achieve = 0
                this.parent = null
                this.children = null
            }
            batch.set(relationsRef, relation)

            // 親子関係ドキュメント追加
            val parentsRef = projectRef.collection("parents").document("t_${taskRef.id}")
            val parent = Parent().apply {
                this.children = null
            }
            batch.set(parentsRef, parent)
            // Projectの更新日時を更新
            batch.update(projectRef, "updateDate", nowDate)
            batch.update(projectRef, "achieveUpdateDate", nowDate)
        }.addOnSuccessListener { callback.onSuccess() }
            .addOnFailureListener { callback.onFailure() }
    }

    /**
     * 全てのTaskを取得する。snapshot
     *
     * @param activity Activity
     * @param projectId 対象のProjectId
     * @param order sort順
     * @param callback Callback
     */
    override fun getAllTask(activity: Activity, projectId: String, order: Int, callback: FirestoreApi.GetTasksCallback) {
        Log.d(TAG, "getAllTask projectId: $projectId order: $order")

        val start = System.currentTimeMillis()

        // Firebase Auth
        val auth = FirebaseAuth.getInstance()
        val user = auth.currentUser
        if (user == null) {
            Log.e(TAG, "Not Sign in user")
            callback.onFailure()
            return
        }
        val uid = user.uid

        val ref = _db.collection("users").document(uid)
            .collection("projects").document(projectId).collection("tasks")
        // order 2 is creation date ascending, 5 is sort then creation date, and any other value
        // falls back to creation date descending.
        var query = when (order) {
            2 -> {
                // 作成日順
                ref.orderBy("createDate", Query.Direction.ASCENDING)
            }
            5 -> {
                // sort順
                ref.orderBy("sort", Query.Direction.ASCENDING).orderBy("createDate", Query.Direction.ASCENDING)
            }
            else -> {
                // 作成日逆順
                ref.orderBy("createDate", Query.Direction.DESCENDING)
            }
        }
        // Only one all-task listener is kept; the previous one is removed before attaching so
        // repeated calls do not stack listeners that all call back.
        allTaskSnap?.remove()
        allTaskSnap = query
            .addSnapshotListener(activity) { snapshot, e ->
                Log.d(TAG, "getAllTask snap")

                // A null snapshot is treated the same as an error, so the callback gets onFailure
                // and no list.
                if (e != null || snapshot == null) {
                    Log.e(TAG, "Error getting documents: ${e?.message}")
                    callback.onFailure()
                    return@addSnapshotListener
                }

                val taskModels = mutableListOf<TaskModel>()
                for (document in snapshot) {
                    val task = document.toObject(TaskModel::class.java).apply {
                        // The document id is not a stored field, so it is copied onto the model
                        // after mapping.
                        this.id = document.id
                    }
                    taskModels.add(task)

                }
                callback.onSuccess(taskModels)

                val end = System.currentTimeMillis()
                // start is captured once per call, so on later snapshot events this time is
                // measured from the original call, not from the change.
                Log.d(TAG, "getAllTask TIME = ${(end - start).toString()} ms")
            }
    }

    /**
     * 親子、先祖子孫情報を取得する
     *
     * (内部) 以下の場合は処理を行う
     *      1. isForceCalcAchieve = true
     *      2. 未完了タスク存在
     *
     * @param projectId 対象のProjectId
     * @param taskItems TaskList
     * @param isForceCalcAchieve parent, children再構成する フラグ
     */
    override suspend fun fetchRelations(projectId: String, taskItems: MutableList<TaskModel>, isForceCalcAchieve: Boolean) {
        Log.d(TAG, "fetchRelations taskItems")

        val start = System.currentTimeMillis()

        // Firebase Auth
        val auth = FirebaseAuth.getInstance()
        val user = auth.currentUser
        if (user == null) {
            Log.e(TAG, "Not Sign in user")
            return
        }
        val uid = user.uid

        val projectRef = _db.collection("users").document(uid).collection("projects")
            .document(projectId)
        val relationsRef = projectRef.collection("relations")
        val parentsRef = projectRef.collection("parents")

        // 以下の場合、親子情報を取得する
        var isExecute = false
        for (taskItem in taskItems) {
            if (taskItem.isNeedCalcAchieve()) {
                isExecute = true
            }
        }
        if (!(isForceCalcAchieve) && !isExecute) {
            return
        }

        // coroutineScope makes this function suspend until every child coroutine launched by the
        // helper has finished, and propagates a child failure to the caller.
        coroutineScope {
            relationsScopeForList(this, relationsRef, parentsRef, taskItems, isForceCalcAchieve, projectRef, start)
        }
    }

    /**
     * 親子、先祖子孫情報を取得する
     *
     * (内部) 以下の場合は処理を行う
     *      1. isForceCalcAchieve = true
     *      2. 対象タスクが未完了
     *
     * @param projectId 対象のProjectId
     * @param taskModel TaskModel(子TaskList取得のため)
     * @param isForceCalcAchieve parent, children再構成する フラグ
     */
    override suspend fun fetchRelations(projectId: String, taskModel: TaskModel, isForceCalcAchieve: Boolean) {
        Log.d(TAG, "fetchRelations taskModel")

        // Firebase Auth
        val auth = FirebaseAuth.getInstance()
        val user = auth.currentUser
        if (user == null) {
            Log.e(TAG, "Not Sign in user")
            return
        }
        val uid = user.uid

        val projectRef = _db.collection("users").document(uid).collection("projects")
            .document(projectId)
        val relationsRef = projectRef.collection("relations")
        val parentsRef = projectRef.collection("parents")

        // 以下の場合、親子情報を取得する
        val isExecute = taskModel.isNeedCalcAchieve()
        if (!(isForceCalcAchieve) && !isExecute) {
            return
        }

        coroutineScope {
            relationsScopeForTask(this, parentsRef, taskModel, relationsRef, projectRef)
        }
    }

    /**
     * 親子、先祖子孫情報を取得する
     *
     * (内部) 以下の場合は処理を行う
     *      1. isForceCalcAchieve = true
     *      2. 未完了タスク存在
     *
     * @param projectId 対象のProjectId
     * @param projectItem Project
     * @param isForceCalcAchieve parent, children再構成する フラグ
     */
    override suspend fun fetchRelations(projectId: String, projectItem: ProjectModel, isForceCalcAchieve: Boolean) {
        Log.d(TAG, "fetchRelations projectItem")

        val start = System.currentTimeMillis()

        // Firebase Auth
        val auth = FirebaseAuth.getInstance()
        val user = auth.currentUser
        if (user == null) {
            Log.e(TAG, "Not Sign in user")
            return
        }
        val uid = user.uid

        val projectRef = _db.collection("users").document(uid).collection("projects")
            .document(projectId)
        val relationsRef = projectRef.collection("relations")

        // 以下の場合、親子情報を取得する
        val isExecute = projectItem.isNeedCalcAchieve()
        if (!(isForceCalcAchieve) && !isExecute) {
            return
        }

        coroutineScope {
            relationsScopeForProject(this, relationsRef, projectItem, projectRef, start)
        }
    }

    /**
     * Taskの名前を変更する
     *
     * @param projectId 対象のProjectId
     * @param taskId 対象のTaskId
     * @param title Task名
     * @param callback Callback
     */
    override fun editTaskName(projectId: String, taskId: String, title: String, callback: FirestoreApi.Callback) {
        Log.d(TAG, "editTaskName projectId: $projectId taskId: $taskId title: $title")

        // Firebase Auth
        val auth = FirebaseAuth.getInstance()
        val user = auth.currentUser
        if (user == null) {
            Log.e(TAG, "Not Sign in user")
            callback.onFailure()
            return
        }
        val uid = user.uid

        val ref = _db.collection("users").document(uid).collection("projects")
            .document(projectId).collection("tasks").document(taskId)
        ref.update("name", title)
            .addOnSuccessListener {
                Log.d(TAG, "editTaskName successfully updated!")
                callback.onSuccess()
            }.addOnFailureListener { e ->
                Log.e(TAG, "editTaskName onFailure: ", e)
                callback.onFailure()
            }
    }

    /**
     * Taskを削除する
     *
     * @param projectId 対象のProjectId
     * @param taskId 対象のTaskId
     * @param subTaskList TaskのSubTaskList
     * @param isNetworkActive ネットワーク状態
     * @param callback Callback
     */
    override suspend fun deleteTask(projectId: String, taskId: String, subTaskList: MutableList<SubTaskModel>, isNetworkActive: Boolean, callback: FirestoreApi.Callback) {
        val nowDate = Calendar.getInstance().time

        // Firebase Auth
        val auth = FirebaseAuth.getInstance()
        val user = auth.currentUser
        if (user == null) {
            Log.e(TAG, "Not Sign in user")
            callback.onFailure()
            return
        }
        val uid = user.uid

        val projectRef = _db.collection("users").document(uid).collection("projects")
            .document(projectId)
        val taskRef = projectRef.collection("tasks").document(taskId)

        // relation取得用
        val relationsRef = projectRef.collection("relations")
        val parentsRef = projectRef.collection("parents")

        // SubTask削除用
        val stepsRef = taskRef.collection("sub_tasks")
        val subTaskRepository = SubTaskRepository()

        // Deletion of sub tasks, relation and parent documents runs in the helper; waiting here
        // keeps the callback ordered after that work.
        coroutineScope {
            deleteTaskScope(
                this,
                subTaskRepository,
                stepsRef,
                relationsRef,
                parentsRef,
                taskRef,
                taskId,
                projectRef,
                nowDate,
                callback
            )
        }
    }

    /**
     * Taskをコピーする
     *
     * @param projectId 対象のProjectId
     * @param taskId 対象のTaskId
     * @param title Task名
     * @param subTasks TaskのSubTaskList
     * @param isNetworkActive ネットワーク状態
     * @param callback Callback
     */
    override suspend fun copyTask(projectId: String, taskId: String, title: String, subTasks: MutableList<SubTaskModel>, isNetworkActive: Boolean, callback: FirestoreApi.Callback) {

        Log.d(TAG, "copyTask taskId: $taskId")

        val nowDate = Calendar.getInstance().time
        // The copy starts with zero progress, the current time and Int.MAX_VALUE sort, so it
        // appears last in sort order like a newly added task.
        val taskModel = TaskModel().apply {
            this.name = title
            this.achieve = 0
            this.createDate = nowDate
            this.sort = Int.MAX_VALUE
        }

        // Firebase Auth
        val auth = FirebaseAuth.getInstance()
        val user = auth.currentUser
        if (user == null) {
            Log.e(TAG, "Not Sign in user")
            callback.onFailure()
            return
        }
        val uid = user.uid

        val projectsRef = _db.collection("users").document(uid).collection("projects")
        val projectRef = projectsRef.document(projectId)
        val tasksRef = projectRef.collection("tasks")

        // relation取得用
        val subTaskRepository = SubTaskRepository()

        // The copy is built in child coroutines; coroutineScope holds this call open until they
        // finish.
        coroutineScope {
            copyTaskScope(this, subTaskRepository, tasksRef, taskModel, projectsRef, projectId, taskId, nowDate, projectRef, callback)
        }
    }
    
    /**
     * 現自身の親子情報のコピー処理
     * 元々の親子情報の子が存在した場合は引き継ぐ
     */
    suspend fun copyTaskTransaction(
        db: FirebaseFirestore,
        batch: WriteBatch,
        projects: CollectionReference,
        subtaskRepository: SubTaskRepository,
        originalProjectId: String,
        newProjectId: String,
        originalTaskId: String,
        newTaskId: String,
        today: Date
    ) {

        // コピーされたTask自身のrelations, parentsの生成
        var relationsRef = projects.document(newProjectId).collection("relations")
            .document("t_${newTaskId}")
        // The new task always starts with an empty relation and parent; any children of the source
        // are copied after, so a task without children ends here.
        var relation = Relation().apply {
            this.id = newTaskId
            this.achieve = 0
            this.parent = null
            this.children = null
        }
        subtaskRepository.updateSetBatch(db, relationsRef, relation)

        // 親子関係ドキュメント追加
        val parentsRef = projects.document(newProjectId).collection("parents").document("t_${newTaskId}")
        val parent = Parent().apply {
            this.children = null
        }
        subtaskRepository.updateSetBatch(db, parentsRef, parent)

        // 自身の親子関係の子が存在したらコピーする
        // 作業用の子孫タスク一覧にコピー先自身のidを登録する
        val snap = withContext(Dispatchers.IO) {
            familyData(projects, originalProjectId, originalTaskId)
        }
        // A missing source relation document or missing children field both become an empty list,
        // which skips the child copy.
        val children = snap?.toObject(Relation::class.java)?.children ?: listOf()
        if (children.isNotEmpty()) {
            val copyRelationsRef = projects.document(originalProjectId).collection("relations")
            val copyStepsRef =
                projects.document(originalProjectId).collection("tasks").document(originalTaskId)
                    .collection("sub_tasks")
            val distRelationsRef = projects.document(newProjectId).collection("relations")
            val distParentsRef = projects.document(newProjectId).collection("parents")
            val distStepsRef =
                projects.document(newProjectId).collection("tasks").document(newTaskId)
                    .collection("sub_tasks")
            // loopList starts with the new task id so copyChildren can record the copied
            // descendants against it.
            val loopList = mutableListOf(newTaskId)
            subtaskRepository.copyChildren(
                db,
                copyRelationsRef,
                distRelationsRef,
                distParentsRef,
                copyStepsRef,
                distStepsRef,
                loopList,
                children,
                today
            )
        }
    }

    /**
     * Taskの開始日、期日を更新する
     *
     * @param projectId 対象のProjectId
     * @param targetTaskId 対象のTaskId
     * @param dateType 「1:開始日」「2:期日」の指定
     * @param savingDate 保存する日付Date
     * @param callback Callback
     */
    override fun updateDate(projectId: String, targetTaskId: String, dateType: Int, savingDate: Date, callback: FirestoreApi.Callback) {
        
        // Firebase Auth
        val auth = FirebaseAuth.getInstance()
        val user = auth.currentUser
        if (user == null) {
            Log.e(TAG, "Not Sign in user")
            callback.onFailure()
            return
        }
        val uid = user.uid

        // Update
        val ref = _db.collection("users").document(uid)
            .collection("projects").document(projectId).collection("tasks").document(targetTaskId)
        // Only 1 (start date) and 2 (due date) are handled; any other dateType writes nothing and
        // never calls the callback.
        if (dateType == 1) {
            ref
                .update("startDate", savingDate)
                .addOnSuccessListener {
                    Log.d(TAG, "updateDate successfully updated!")
                    callback.onSuccess()
                }
                .addOnFailureListener { e ->
                    Log.e(TAG, "updateDate onFailure: ", e)
                    callback.onFailure()
                }
        } else if (dateType == 2) {
            ref
                .update("dueDate", savingDate)
                .addOnSuccessListener {
                    Log.d(TAG, "updateDate successfully updated!")
                    callback.onSuccess()
                }
                .addOnFailureListener { e ->
                    Log.e(TAG, "updateDate onFailure: ", e)
                    callback.onFailure()
                }
        }
    }
    
    /**
     * DBのdescriptionを更新する
     */
    override fun editDescription(projectId: String, itemId: String, desc: String, callback: FirestoreApi.Callback) {

        // Firebase Auth
        val auth = FirebaseAuth.getInstance()
        val user = auth.currentUser
        if (user == null) {
            Log.e(TAG, "Not Sign in user")
            callback.onFailure()
            return
        }
        val uid = user.uid

        val ref = _db.collection("users").document(uid)
            .collection("projects").document(projectId).collection("tasks").document(itemId)
        ref
            .update("description", desc)
            .addOnSuccessListener(editDescriptionSuccessListener(callback))
            .addOnFailureListener(editDescriptionFailureListener(callback))

    }

    /**
     * Projectを1つ取得する。snapshot
     *
     * @param activity Activity
     * @param projectId 対象のProjectId
     * @param callback Callback
     */
    override fun getProject(activity: Activity, projectId: String, callback: FirestoreApi.GetProjectCallback) {
        Log.d(TAG, "getProject projectId: $projectId")

        // Firebase Auth
        val auth = FirebaseAuth.getInstance()
        val user = auth.currentUser
        if (user == null) {
            Log.e(TAG, "Not Sign in user")
            callback.onFailure()
            return
        }
        val uid = user.uid

        val ref = _db.collection("users").document(uid)
            .collection("projects").document(projectId)

        // isTimeout is never set to true in this method, so the early return below never triggers
        // as written.
        var isTimeout = false
        // Only one project listener is kept; any earlier one is removed first.
        projectSnap?.remove()
        projectSnap = ref.addSnapshotListener(activity) listener@{ snapshot, e ->

            if (isTimeout) {
                return@listener
            }

            Log.d(TAG, "getProject listener")

            if (e != null || snapshot == null) {
                Log.e(TAG, "Project: onFailure: ", e)
                // snap完了。ハンドラーキル
                getProjectHandler.removeCallbacksAndMessages(null)
                callback.onFailure()
                return@listener
            }

            getProjectHandler.removeCallbacksAndMessages(null)
            // toObject returns null when the document does not exist, which is reported as
            // onFailure rather than success.
            val item = snapshot.toObject(ProjectModel::class.java).apply {
                this?.id = snapshot.id
            }
            if (item != null) {
                callback.onSuccess(item)
            } else {
                callback.onFailure()
            }
        }
    }

    /**
     * Taskを1つ取得する。snapshot
     *
     * @param activity Activity
     * @param projectId 対象のProjectId
     * @param taskId 対象のTaskId
     * @param callback Callback
     */
    override fun getTask(activity: Activity, projectId: String, taskId: String, callback: FirestoreApi.GetTaskCallback) {
        Log.d(TAG, "getTask projectId: $projectId, taskId: $taskId")

        val start = System.currentTimeMillis()

        // Firebase Auth
        val auth = FirebaseAuth.getInstance()
        val user = auth.currentUser
        if (user == null) {
            Log.e(TAG, "Not Sign in user")
            callback.onFailure()
            return
        }
        val uid = user.uid

        val ref = _db.collection("users").document(uid)
            .collection("projects").document(projectId).collection("tasks").document(taskId)

        var isTimeout = false
        // As with the project listener, one task listener at a time; a second call replaces the
        // first.
        taskSnap?.remove()
        taskSnap = ref.addSnapshotListener(activity) listener@{ snapshot, e ->

            if (isTimeout) {
                return@listener
            }

            Log.d(TAG, "getTaskSnap: listener")

            if (e != null || snapshot == null) {
                Log.e(TAG, "Task: onFailure: ", e)
                // snap完了。ハンドラーキル
                getTaskHandler.removeCallbacksAndMessages(null)
                callback.onFailure()
                return@listener
            }

            getTaskHandler.removeCallbacksAndMessages(null)
            val item = snapshot.toObject(TaskModel::class.java)
            // The id is set only when the document exists; a deleted task yields null and
            // onFailure.
            item?.id = snapshot.id

            val end = System.currentTimeMillis()
            Log.d(TAG, "getTask TIME = ${(end - start).toString()} ms")
            if (item != null) {
                callback.onSuccess(item)
            } else {
                callback.onFailure()
            }
        }
    }

    /**
     * taskの sort をバッチで更新する
     * sort は リスト上のpositionを指定
     *
     * @param projectId 対象のProjectId
     * @param pairs <docId, sort>
     * @param callback Callback
     */
    override fun updateSort(projectId: String, pairs: MutableList<Pair<String, Int>>, callback: FirestoreApi.Callback) {
        Log.d(TAG, "updateSort projectId: $projectId, pairs: $pairs")

        // Firebase Auth
        val auth = FirebaseAuth.getInstance()
        val user = auth.currentUser
        if (user == null) {
            Log.e(TAG, "Not Sign in user")
            callback.onFailure()
            return
        }
        val userId = user.uid

        // As in addTask, the callback reports the result of the commit.
        _db.runBatch { batch ->

            // sortの更新
            for (pair in pairs) {
                val ref = _db.collection("users").document(userId)
                    .collection("projects").document(projectId).collection("tasks").document(pair.first)
                batch.update(ref, "sort", pair.second)
            }
        }.addOnSuccessListener { callback.onSuccess() }
            .addOnFailureListener { callback.onFailure() }
    }

    /**
     * 完了状態を取得する
     *
     * @param projectId 対象のProjectId
     * @param taskId 対象のTaskId
     * @param callback Callback
     */
    override fun isComplete(projectId: String, taskId: String, callback: FirestoreApi.GetBooleanCallback) {
        // Firebase Auth
        val auth = FirebaseAuth.getInstance()
        val user = auth.currentUser
        if (user == null) {
            Log.e(TAG, "Not Sign in user")
            callback.onFailure()
            return
        }
        val uid = user.uid

        val ref = _db.collection("users").document(uid)
            .collection("projects").document(projectId).collection("tasks").document(taskId)

        // The answer is produced by the completion listener, which sees both success and failure
        // of the single read.
        ref.get().addOnCompleteListener(isCompleteListener(callback))
    }

    /**
     * 達成度を更新する
     *    対象Taskのupdate処理はbatch処理
     *
     * @param projectId 対象のProjectId
     * @param taskId 対象のTaskId
     * @param achieve 達成度
     * @param callback Callback
     */
    override fun updateAchieve(projectId: String, taskId: String, achieve: Int, callback: FirestoreApi.Callback) {

        // Firebase Auth
        val auth = FirebaseAuth.getInstance()
        val user = auth.currentUser
        if (user == null) {
            Log.e(TAG, "Not Sign in user")
            callback.onFailure()
            return
        }
        // The same timestamp is passed to the batch so every date written in one update matches.
        val nowDate = Calendar.getInstance().time
        val uid = user.uid

        val projectRef = _db.collection("users").document(uid).collection("projects")
            .document(projectId)

        // The batch builder supplied here decides what is written and when the callback is called.
        _db.runBatch(updateAchieveBatch(projectRef, taskId, achieve, nowDate, callback))
    }
}
