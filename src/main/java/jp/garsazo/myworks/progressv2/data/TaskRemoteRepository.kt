package jp.garsazo.myworks.progressv2.data

import android.app.Activity
import android.os.Handler
import android.util.Log

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query

import java.util.Calendar
import java.util.Date

import jp.garsazo.myworks.progressv2.Crashlytics
import jp.garsazo.myworks.progressv2.FirestoreManager
import jp.garsazo.myworks.progressv2.model.ProjectModel
import jp.garsazo.myworks.progressv2.model.TaskModel
import jp.garsazo.myworks.progressv2.room.table.Task
import jp.garsazo.myworks.progressv2.room.table.TaskSort
import jp.garsazo.myworks.progressv2.room.table.TaskTodaysSort
import jp.garsazo.myworks.progressv2.utility.LogUtil
import jp.garsazo.myworks.progressv2.utility.Util

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.tasks.await

open class TaskRemoteRepository : FirestoreApi.Task {

    private val TAG = "TaskRepository"
    private val db by lazy { FirestoreManager.db }

    private val getTaskHandler = Handler()
    private val getProjectHandler = Handler()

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
            db.disableNetwork()
        } else {
            db.enableNetwork()
        }
    }

    suspend fun syncTaskSinceLastSync(projectId: String, syncDate: Date?): List<DocumentSnapshot> {
        LogUtil.logWithCrashlytics(TAG, "syncTaskSinceLastSync syncDate: $syncDate")

        // The network is re-enabled first, because disableNetwork may have left the client offline
        // and then get() would only read the cache.
        return suspendCoroutine { continuation ->
            db.enableNetwork()

            val currentUser = FirebaseAuth.getInstance().currentUser
            if (currentUser == null) {
                Log.e(TAG, "Not Sign in user")
                // This throws inside the suspendCoroutine block, so the caller gets the exception
                // and the continuation is never resumed.
                throw Exception("Not Sign in user")
            }
            // A null syncDate fetches every task in the project, including ones marked deleted.
            // Otherwise only tasks with updateDate strictly after syncDate are returned, so a task
            // stamped exactly at syncDate is not fetched again.
            if (syncDate == null) {
                db.collection("users")
                    .document(currentUser.uid)
                    .collection("projects")
                    .document(projectId)
                    .collection("tasks")
                    .get()
                    .addOnSuccessListener { result -> continuation.resume(result.documents) }
                    .addOnFailureListener { e -> continuation.resumeWithException(e) }
            } else {
                db.collection("users")
                    .document(currentUser.uid)
                    .collection("projects")
                    .document(projectId)
                    .collection("tasks")
                    .whereGreaterThan("updateDate", syncDate)
                    .get()
                    .addOnSuccessListener { result -> continuation.resume(result.documents) }
                    .addOnFailureListener { e -> continuation.resumeWithException(e) }
            }
        }
    }

    /**
     * A task whose projectId is null is skipped without error. Tasks upload one at a time through
     * uploadNewTask.
     */
    suspend fun uploadTasks(newTasks: List<Task>) {
        newTasks.forEach { newTask ->
            val projectId = newTask.projectId ?: return@forEach
            val model = TaskModel().convertFromRoom(newTask)
            uploadNewTask(projectId, model)
        }
    }

    suspend fun uploadNewTasks(projectId: String, items: MutableList<TaskModel>) {
        val currentUser = FirebaseAuth.getInstance().currentUser
        if (currentUser == null) {
            Log.e(TAG, "Not Sign in user")
            throw Exception("Not Sign in user")
        }
        val now = Date()

        val batch = db.batch()
        val projectRef = db.collection("users")
            .document(currentUser.uid)
            .collection("projects")
            .document(projectId)
        val taskRef = projectRef.collection("tasks")
        // Every model gets the same timestamp. Models with a null id are left out of the batch
        // without any error.
        items.forEach { model ->
            model.updateDate = now
            val item = model.id?.let { taskRef.document(it) }
            if (item != null) {
                batch.set(item, model)
            }
        }
        // The project timestamp goes in the same batch, so it is written only if all task writes
        // succeed. An empty list still updates the project.
        batch.update(projectRef, "updateDate", now)
        batch.commit().await()
    }

    override fun getAllTask(activity: Activity, projectId: String, order: Int, callback: FirestoreApi.GetTasksCallback) {
        LogUtil.logWithCrashlytics(TAG, "getAllTask projectId: $projectId order: $order")

        val startAt = System.currentTimeMillis()

        val auth = FirebaseAuth.getInstance()
        val currentUser = auth.currentUser
        if (currentUser == null) {
            Log.e(TAG, "Not Sign in user")
            callback.onFailure()
            return
        }
        val projectRef = db.collection("users")
            .document(currentUser.uid)
            .collection("projects")
            .document(projectId)
        val taskRef = projectRef.collection("tasks")
        // Orders 1 and any unknown value give newest first, and 2 gives oldest first. Order 5
        // sorts by sort, with createDate breaking ties, which needs a composite Firestore index.
        val docRef = when (order) {
            1 -> {
                taskRef.orderBy("createDate", Query.Direction.DESCENDING)
            }
            2 -> {
                taskRef.orderBy("createDate", Query.Direction.ASCENDING)
            }
            5 -> {
                taskRef.orderBy("sort", Query.Direction.ASCENDING)
                    .orderBy("createDate", Query.Direction.ASCENDING)
            }
            else -> {
                taskRef.orderBy("createDate", Query.Direction.DESCENDING)
            }
        }

        // Only one all-task listener is kept. The previous one is removed before a new one is
        // attached.
        allTaskSnap?.remove()
        // The listener is scoped to the activity, so Firestore removes it when the activity stops.
        // It fires for every change, and each call hands over the full list.
        allTaskSnap = docRef.addSnapshotListener(activity) { snapshot, e ->
            Log.d(TAG, "getAllTask snap")
            if (e != null || snapshot == null) {
                Log.e(TAG, "Error getting documents: ${e?.message}")
                callback.onFailure()
                return@addSnapshotListener
            }
            val items = mutableListOf<TaskModel>()
            for (snap in snapshot) {
                val task = snap.toObject(TaskModel::class.java)
                // toObject does not fill the document id, so it is copied from the snapshot.
                task.id = snap.id
                items.add(task)
            }
            callback.onSuccess(items)
            val endAt = System.currentTimeMillis()
            Log.d(TAG, "getAllTask TIME = ${(endAt - startAt)} ms")
        }
    }

    override fun editTaskName(projectId: String, taskId: String, title: String) {
        LogUtil.logWithCrashlytics(TAG, "editTaskName projectId: $projectId taskId: $taskId title: $title")

        val currentUser = FirebaseAuth.getInstance().currentUser
        if (currentUser == null) {
            Log.e(TAG, "Not Sign in user")
            return
        }
        val projectRef = db.collection("users")
            .document(currentUser.uid)
            .collection("projects")
            .document(projectId)
        val taskRef = projectRef
            .collection("tasks")
            .document(taskId)
        // The project timestamp is bumped only after the task update succeeds. A failure is only
        // logged and never reaches the caller.
        taskRef.update("name", title, "updateDate", Date())
            .addOnSuccessListener {
                Log.d(TAG, "editTaskName successfully updated!")
                projectRef.update("updateDate", Date())
            }
            .addOnFailureListener { e ->
                Log.e(TAG, "editTaskName onFailure: ", e)
            }
    }

    override suspend fun deleteTask(projectId: String, taskId: String) {
        LogUtil.logWithCrashlytics(TAG, "deleteTask")

        val currentUser = FirebaseAuth.getInstance().currentUser
        if (currentUser == null) {
            Log.e(TAG, "Not Sign in user")
            throw Exception("Not Sign in user")
        }
        val currentUserId = currentUser.uid

        // This update is not awaited. Sub-tasks are marked next, and the project timestamp is set
        // regardless of whether this write succeeds.
        db.collection("users")
            .document(currentUserId)
            .collection("projects")
            .document(projectId)
            .collection("tasks")
            .document(taskId)
            .update("deleted", true, "updateDate", Date())

        deleteAllSubtasksOfTask(currentUserId, projectId, taskId)

        db.collection("users")
            .document(currentUser.uid)
            .collection("projects")
            .document(projectId)
            .update("updateDate", Date())


    }

    /**
     * This is a soft delete: every sub-task, including ones already deleted, is flagged deleted in
     * a single batch. Because all of them share one batch, more than 500 sub-tasks would exceed
     * the Firestore batch limit.
     */
    private suspend fun deleteAllSubtasksOfTask(userId: String, projectId: String, taskId: String) {
        val subTaskRef = db.collection("users")
            .document(userId)
            .collection("projects")
            .document(projectId)
            .collection("tasks")
            .document(taskId)
            .collection("sub_tasks")

        val subTaskDocuments = subTaskRef.get().await().documents

        val batch = db.batch()
        // With no sub-tasks, an empty batch is committed, which completes without any writes.
        subTaskDocuments.forEach {
            batch.update(it.reference, "deleted", true, "updateDate", Date())
        }
        batch.commit().await()
    }

    override fun updateDate(projectId: String, targetTaskId: String, dateType: Int, savingDate: Date?) {
        LogUtil.logWithCrashlytics(TAG, "updateDate")

        val auth = FirebaseAuth.getInstance()
        val currentUser = auth.currentUser
        if (currentUser == null) {
            Log.e(TAG, "Not Sign in user")
            throw Exception("Not Sign in user")
        }
        val taskRef = db.collection("users")
            .document(currentUser.uid)
            .collection("projects")
            .document(projectId)
            .collection("tasks")
            .document(targetTaskId)
        // A dateType of 1 sets startDate and 2 sets dueDate. A null savingDate stores null. Any
        // other dateType updates no task field, yet the project timestamp is still bumped.
        when (dateType) {
            1 -> {
                taskRef.update("startDate", savingDate, "updateDate", Date())
                    .addOnSuccessListener {
                        Log.d(TAG, "updateDate successfully updated!")
                    }
                    .addOnFailureListener { e ->
                        Log.e(TAG, "updateDate onFailure: ", e)
                    }
            }
            2 -> {
                taskRef.update("dueDate", savingDate, "updateDate", Date())
                    .addOnSuccessListener {
                        Log.d(TAG, "updateDate successfully updated!")
                    }
                    .addOnFailureListener { e ->
                        Log.e(TAG, "updateDate onFailure: ", e)
                    }
            }
        }
        db.collection("users")
            .document(currentUser.uid)
            .collection("projects")
            .document(projectId)
            .update("updateDate", Date())
    }

    override fun editDescription(projectId: String, itemId: String, desc: String) {
        LogUtil.logWithCrashlytics(TAG, "editDescription")

        val currentUser = FirebaseAuth.getInstance().currentUser
        if (currentUser == null) {
            Log.e(TAG, "Not Sign in user")
            throw Exception("Not Sign in user")
        }
        db.collection("users")
            .document(currentUser.uid)
            .collection("projects")
            .document(projectId)
            .collection("tasks")
            .document(itemId)
            .update("description", desc, "updateDate", Date())
        db.collection("users")
            .document(currentUser.uid)
            .collection("projects")
            .document(projectId)
            .update("updateDate", Date())
    }

    suspend fun addAttachmentToTask(projectId: String, taskId: String, attachment: Map<String, Any>) {
        val currentUser = FirebaseAuth.getInstance().currentUser
        if (currentUser == null) {
            throw Exception("Not Sign in user")
        }
        val taskRef = db.collection("users")
            .document(currentUser.uid)
            .collection("projects")
            .document(projectId)
            .collection("tasks")
            .document(taskId)
        // arrayUnion adds the map only if no equal map is already in the array, so adding the same
        // attachment twice has no effect.
        taskRef
            .update(
                "attachments", FieldValue.arrayUnion(attachment),
                "updateDate", Date()
            )
            .await()
        db.collection("users")
            .document(currentUser.uid)
            .collection("projects")
            .document(projectId)
            .update("updateDate", Date())
    }

    suspend fun addAttachmentToSubtask(projectId: String, taskId: String, subtaskId: String, attachment: Map<String, Any>) {
        val currentUser = FirebaseAuth.getInstance().currentUser
        if (currentUser == null) {
            throw Exception("Not Sign in user")
        }
        val subtaskRef = db.collection("users")
            .document(currentUser.uid)
            .collection("projects")
            .document(projectId)
            .collection("tasks")
            .document(taskId)
            .collection("sub_tasks")
            .document(subtaskId)
        subtaskRef
            .update(
                "attachments", FieldValue.arrayUnion(attachment),
                "updateDate", Date()
            )
            .await()
        db.collection("users")
            .document(currentUser.uid)
            .collection("projects")
            .document(projectId)
            .update("updateDate", Date())
    }

    suspend fun removeAttachmentFromTask(projectId: String, taskId: String, remoteUrl: String) {
        val currentUser = FirebaseAuth.getInstance().currentUser
        if (currentUser == null) {
            throw Exception("Not Sign in user")
        }
        val taskRef = db.collection("users")
            .document(currentUser.uid)
            .collection("projects")
            .document(projectId)
            .collection("tasks")
            .document(taskId)
        
        val doc = taskRef.get().await()
        // A missing or non-list field is treated as empty. The whole filtered array is then
        // written back.
        val attachments = (doc.get("attachments") as? List<Map<String, Any>>) ?: emptyList()
        
        // Every entry whose remoteUrl matches is removed. Entries without a remoteUrl key compare
        // as null, so they are kept.
        val updatedAttachments = attachments.filter { attachment ->
            attachment["remoteUrl"] != remoteUrl
        }
        
        // This read-then-write is not a transaction, so an attachment added by another client
        // between the get and the update is lost.
        taskRef
            .update(
                "attachments", updatedAttachments,
                "updateDate", Date()
            )
            .await()
        db.collection("users")
            .document(currentUser.uid)
            .collection("projects")
            .document(projectId)
            .update("updateDate", Date())
    }

    suspend fun removeAttachmentFromSubtask(projectId: String, taskId: String, subtaskId: String, remoteUrl: String) {
        val currentUser = FirebaseAuth.getInstance().currentUser
        if (currentUser == null) {
            throw Exception("Not Sign in user")
        }
        val subtaskRef = db.collection("users")
            .document(currentUser.uid)
            .collection("projects")
            .document(projectId)
            .collection("tasks")
            .document(taskId)
            .collection("sub_tasks")
            .document(subtaskId)
        
        val doc = subtaskRef.get().await()
        val attachments = (doc.get("attachments") as? List<Map<String, Any>>) ?: emptyList()
        
        val updatedAttachments = attachments.filter { attachment ->
            attachment["remoteUrl"] != remoteUrl
        }
        
        subtaskRef
            .update(
                "attachments", updatedAttachments,
                "updateDate", Date()
            )
            .await()
        db.collection("users")
            .document(currentUser.uid)
            .collection("projects")
            .document(projectId)
            .update("updateDate", Date())
    }

    override fun getProject(activity: Activity, projectId: String, callback: FirestoreApi.GetProjectCallback) {
        LogUtil.logWithCrashlytics(TAG, "getProject projectId: $projectId")

        val auth = FirebaseAuth.getInstance()
        val currentUser = auth.currentUser
        if (currentUser == null) {
            Log.e(TAG, "Not Sign in user")
            callback.onFailure()
            return
        }
        val projectRef = db.collection("users")
            .document(currentUser.uid)
            .collection("projects")
            .document(projectId)
        // This flag is captured by the listener, so it survives across snapshots from this one
        // registration. It is reset for each getProject call.
        var isAfterFirstGet = false
        projectSnap?.remove()
        projectSnap = projectRef.addSnapshotListener(activity) { document, e ->
            callback.onSnapshotStart()

            Log.d(TAG, "getProject snap")
            if (e != null) {
                Log.e(TAG, "Error getting documents: ${e.message}")
                callback.onFailure()
                return@addSnapshotListener
            }
            if (document == null) {
                Log.e(TAG, "Error documentSnapshot is null")
                callback.onFailure()
                return@addSnapshotListener
            }
            if (!document.exists()) {
                Log.e(TAG, "Error documentSnapshot is not exists")
                callback.onFailure()
                return@addSnapshotListener
            }

            // hasPendingWrites means the snapshot comes from this device's unsent write, not from
            // the server.
            val source = if (document.metadata.hasPendingWrites()) {
                "Local"
            } else {
                "Server"
            }
            Log.d(TAG, "getProject $activity hasPendingWrites: $source")

            // Local-write snapshots after the first one are delivered with a short delay
            val delay: Long = if (isAfterFirstGet && source == "Local") {
                400
            } else {
                0
            }
            // Only the latest snapshot is delivered. A pending delayed delivery is cancelled, so a
            // server snapshot arriving within 400 ms replaces the local one.
            getProjectHandler.removeCallbacksAndMessages(null)
            getProjectHandler.postDelayed({
                val project = document.toObject(ProjectModel::class.java)
                // Any document that reaches this line exists, so toObject is expected to be
                // non-null here.
                project!!.id = document.id
                callback.onSuccess(project)
            }, delay)

            isAfterFirstGet = true
        }
    }

    override fun getTask(activity: Activity, projectId: String, taskId: String, callback: FirestoreApi.GetTaskCallback) {
        LogUtil.logWithCrashlytics(TAG, "getTask projectId: $projectId, taskId: $taskId")

        val startAt = System.currentTimeMillis()
        val currentUser = FirebaseAuth.getInstance().currentUser
        if (currentUser == null) {
            Log.e(TAG, "Not Sign in user")
            callback.onFailure()
            return
        }
        val taskRef = db.collection("users")
            .document(currentUser.uid)
            .collection("projects")
            .document(projectId)
            .collection("tasks")
            .document(taskId)
        // This is per-call state held by the listener closure. It is false only for the first
        // snapshot after attaching.
        var isAfterFirstGet = false
        taskSnap?.remove()
        taskSnap = taskRef.addSnapshotListener(activity) { document, e ->
            Log.d(TAG, "getTask snap")
            callback.onSnapshotStart()


            if (e != null) {
                Log.e(TAG, "Error getting documents: ${e.message}")
                callback.onFailure()
                return@addSnapshotListener
            }
            if (document == null) {
                Log.e(TAG, "Error documentSnapshot is null")
                callback.onFailure()
                return@addSnapshotListener
            }
            if (!document.exists()) {
                Log.e(TAG, "Error documentSnapshot is not exists")
                callback.onFailure()
                return@addSnapshotListener
            }

            val source = if (document.metadata.hasPendingWrites()) {
                "Local"
            } else {
                "Server"
            }
            Log.d(TAG, "getTask $activity hasPendingWrites: $source")

            // Local-write snapshots after the first one are delivered with a short delay
            val delay: Long = if (isAfterFirstGet && source == "Local") {
                400
            } else {
                0
            }
            // Only the newest snapshot within the 400 ms window is delivered. For example, a local
            // echo at t=0 followed by a server confirm at t=100 gives one callback, at t=100.
            getTaskHandler.removeCallbacksAndMessages(null)
            getTaskHandler.postDelayed({
                Log.d(TAG, "getTask Runnable $activity hasPendingWrites: $source")
                val task = document.toObject(TaskModel::class.java)
                if (task != null) {
                    task.id = document.id
                }
                callback.onSuccess(task!!)

                val endAt = System.currentTimeMillis()
                Log.d(TAG, "getTask TIME = ${(endAt - startAt)} ms")
            }, delay)

            isAfterFirstGet = true
        }
    }

    override fun updateSort(
        projectId: String,
        sortList: List<TaskSort>
    ) {
        LogUtil.logWithCrashlytics(TAG, "updateSort projectId: $projectId, sortList: $sortList")

        val auth = FirebaseAuth.getInstance()
        val currentUser = auth.currentUser
        if (currentUser == null) {
            Log.e(TAG, "Not Sign in user")
            return
        }
        val now = Date()
        val projectRef = db.collection("users")
            .document(currentUser.uid)
            .collection("projects")
            .document(projectId)

        // runBatch commits all sort writes atomically, but the result is not observed. The project
        // timestamp below is sent separately and can succeed even when the batch fails.
        db.runBatch { batch ->
            for (item in sortList) {
                val taskRef = projectRef
                    .collection("tasks")
                    .document(item.id)

                batch.update(taskRef, "sort", item.sort)
                // Every task in one call shares the same updateDate, so a later
                // syncTaskSinceLastSync picks them all up together.
                batch.update(taskRef, "updateDate", now)
            }
        }
        projectRef.update("updateDate", now)
    }

    override fun updateTodaysSort(
        projectId: String,
        sortItem: TaskTodaysSort
    ) {
        LogUtil.logWithCrashlytics(TAG, "updateTodaysSort projectId: $projectId, sortItem: $sortItem")

        val auth = FirebaseAuth.getInstance()
        val currentUser = auth.currentUser
        if (currentUser == null) {
            Log.e(TAG, "Not Sign in user")
            return
        }
        val now = Date()
        val projectRef = db.collection("users")
            .document(currentUser.uid)
            .collection("projects")
            .document(projectId)
        val taskRef = projectRef
            .collection("tasks")
            .document(sortItem.id)

        // The task write and the project write are separate, unawaited calls, and both use the
        // same timestamp.
        taskRef.update("todaysSort", sortItem.todaysSort, "updateDate", now)
        projectRef.update("updateDate", now)
    }

    override fun isComplete(projectId: String, taskId: String, callback: FirestoreApi.GetBooleanCallback) {
        LogUtil.logWithCrashlytics(TAG, "isComplete")

        val auth = FirebaseAuth.getInstance()
        val currentUser = auth.currentUser
        if (currentUser == null) {
            Log.e(TAG, "Not Sign in user")
            callback.onFailure()
            return
        }
        val taskRef = db.collection("users")
            .document(currentUser.uid)
            .collection("projects")
            .document(projectId)
            .collection("tasks")
            .document(taskId)

        // A document that is missing or cannot be mapped reports failure.
        taskRef.get().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val document = task.result
                if (document != null) {
                    val item = document.toObject(TaskModel::class.java)
                    if (item != null) {
                        // Tasks without newAchieves use the stored achieve. Otherwise the value is
                        // computed from newAchieves. Either way, the task counts as complete only
                        // at exactly 100.
                        val isComplete = if (item.newAchieves == null) Util.getTaskAchieve(item) == 100 else Util.getTaskNewAchieve(
                            item.achieve,
                            item.id,
                            item.newAchieves
                        ) == 100
                        callback.onSuccess(isComplete)
                    } else callback.onFailure()
                }
            } else {
                callback.onFailure()
            }
        }
    }

    override fun updateAchieve(projectId: String, taskId: String, achieve: Int, individualValue: Int) {
        LogUtil.logWithCrashlytics(TAG, "updateAchieve")

        val auth = FirebaseAuth.getInstance()
        val currentUser = auth.currentUser
        if (currentUser == null) {
            Log.e(TAG, "Not Sign in user")
            throw Exception("Not Sign in user")
        }
        // This is the current time, the same value Date() would give. It is shared by all three
        // field updates in the batch.
        val now = Calendar.getInstance().time
        val projectRef = db.collection("users")
            .document(currentUser.uid)
            .collection("projects")
            .document(projectId)

        db.runBatch { batch ->
            val taskRef = projectRef
                .collection("tasks")
                .document(taskId)
            batch.update(taskRef, "achieve", achieve)
            batch.update(taskRef, "individualValue", individualValue)
            batch.update(taskRef, "updateDate", now)
        }
        // The project timestamp is written outside the batch, with a separate Date(), so it can
        // differ from the task's updateDate by a few milliseconds.
        db.collection("users")
            .document(currentUser.uid)
            .collection("projects")
            .document(projectId)
            .update("updateDate", Date())
    }

    override fun updateCalcOption(
        projectId: String,
        taskId: String,
        isIndividualCalc: Boolean,
        maxValue: Int
    ) {
        LogUtil.logWithCrashlytics(TAG, "updateCalcOption")

        val auth = FirebaseAuth.getInstance()
        val currentUser = auth.currentUser
        if (currentUser == null) {
            Log.e(TAG, "Not Sign in user")
            throw Exception("Not Sign in user")
        }
        db.collection("users")
            .document(currentUser.uid)
            .collection("projects")
            .document(projectId)
            .collection("tasks")
            .document(taskId)
            .update(
                "individualCalc", isIndividualCalc,
                "maxValue", maxValue,
                "updateDate", Date()
            )
        db.collection("users")
            .document(currentUser.uid)
            .collection("projects")
            .document(projectId)
            .update("updateDate", Date())
    }

    override fun updateTaskHeader(projectId: String, taskId: String, emoji: String) {
        LogUtil.logWithCrashlytics(TAG, "updateTaskHeader")

        val auth = FirebaseAuth.getInstance()
        val currentUser = auth.currentUser
        if (currentUser == null) {
            Log.e(TAG, "Not Sign in user")
            throw Exception("Not Sign in user")
        }
        db.collection("users")
            .document(currentUser.uid)
            .collection("projects")
            .document(projectId)
            .collection("tasks")
            .document(taskId)
            .update("headerEmoji", emoji, "updateDate", Date())
        db.collection("users")
            .document(currentUser.uid)
            .collection("projects")
            .document(projectId)
            .update("updateDate", Date())
    }

    override fun updateWeight(projectId: String, taskId: String, weight: Int) {
        LogUtil.logWithCrashlytics(TAG, "updateWeight")

        val auth = FirebaseAuth.getInstance()
        val currentUser = auth.currentUser
        if (currentUser == null) {
            Log.e(TAG, "Not Sign in user")
            throw Exception("Not Sign in user")
        }
        db.collection("users")
            .document(currentUser.uid)
            .collection("projects")
            .document(projectId)
            .collection("tasks")
            .document(taskId)
            .update("weight", weight, "updateDate", Date())
        db.collection("users")
            .document(currentUser.uid)
            .collection("projects")
            .document(projectId)
            .update("updateDate", Date())
    }

    /**
     * The project's updateDate is not touched here, unlike the single-task updates. An empty id
     * list commits an empty batch. More than 500 ids would exceed the batch limit.
     */
    suspend fun bulkUpdateAchieve(projectId: String, taskIds: List<String>, achieve: Int) {
        val auth = FirebaseAuth.getInstance()
        val currentUser = auth.currentUser
        if (currentUser == null) {
            throw Exception("Not Sign in user")
        }

        val batch = db.batch()

        val now = Date()
        taskIds.forEach { taskId ->
            val taskRef = db.collection("users")
                .document(currentUser.uid)
                .collection("projects")
                .document(projectId)
                .collection("tasks")
                .document(taskId)

            val updates = mapOf(
                "achieve" to achieve,
                "updateDate" to now
            )

            batch.update(taskRef, updates)
        }

        batch.commit().await()
    }

    /**
     * The task and project writes share one batch and one timestamp, so they land together or not
     * at all.
     */
    open suspend fun updateMilestoneId(projectId: String, taskId: String, milestoneId: String?) {
        val auth = FirebaseAuth.getInstance()
        val currentUser = auth.currentUser
        if (currentUser == null) {
            throw Exception("Not Sign in user")
        }
        val now = Date()
        val user = db.collection("users").document(currentUser.uid)
        val batch = db.batch()

        val taskRef = user.collection("projects")
            .document(projectId)
            .collection("tasks")
            .document(taskId)
        batch.update(taskRef, "milestoneId", milestoneId, "updateDate", now)

        val projectRef = user.collection("projects").document(projectId)
        batch.update(projectRef, "updateDate", now)

        batch.commit().await()
    }

    suspend fun moveTaskToProject(oldProjectId: String, newProjectId: String, taskId: String) {
        val auth = FirebaseAuth.getInstance()
        val currentUser = auth.currentUser
        if (currentUser == null) {
            throw Exception("Not Sign in user")
        }

        val now = Date()
        // Any failure is logged to Crashlytics and then rethrown, so callers still see the
        // original exception.
        try {
            var batch = db.batch()

            val taskRef = db.collection("users").document(currentUser.uid)
                .collection("projects").document(oldProjectId)
                .collection("tasks").document(taskId)
            val taskSnapshot = taskRef.get().await()
            val taskData: Map<String, Any?> = taskSnapshot.data ?: emptyMap()

            val subTasksSnapshot = db.collection("users").document(currentUser.uid)
                .collection("projects").document(oldProjectId)
                .collection("tasks").document(taskId)
                .collection("sub_tasks").get().await()

            val newTaskRef = db.collection("users").document(currentUser.uid)
                .collection("projects").document(newProjectId)
                .collection("tasks").document(taskId)
            // The copy keeps the same document id as the task, now under the new project. A
            // missing source document gives an empty map, so the new task holds only projectId and
            // updateDate.
            val newTaskData = taskData.toMutableMap().apply {
                this["projectId"] = newProjectId
                this["updateDate"] = now
            }
            batch.set(newTaskRef, newTaskData)

            var batchCount = 1
            for (subTaskSnapshot in subTasksSnapshot.documents) {
                val subTaskId = subTaskSnapshot.id

                val newSubTaskRef = db.collection("users").document(currentUser.uid)
                    .collection("projects").document(newProjectId)
                    .collection("tasks").document(taskId)
                    .collection("sub_tasks").document(subTaskId)
                // Sub-task ids are kept as they are. The copy is re-pointed at the new project and
                // task, while the old sub-task is only flagged deleted in the same batch.
                val newSubTaskData = subTaskSnapshot.data?.toMutableMap() ?: mutableMapOf()
                newSubTaskData["projectId"] = newProjectId
                newSubTaskData["taskId"] = taskId
                newSubTaskData["updateDate"] = now
                batch.set(newSubTaskRef, newSubTaskData)
                batchCount++

                val subTaskRef = db.collection("users").document(currentUser.uid)
                    .collection("projects").document(oldProjectId)
                    .collection("tasks").document(taskId)
                    .collection("sub_tasks").document(subTaskId)
                batch.update(subTaskRef, mapOf("deleted" to true, "updateDate" to now))
                batchCount++

                // Commit and start a new batch once enough writes have accumulated
                if (batchCount >= 250) {
                    batch.commit().await()
                    batch = db.batch()
                    batchCount = 0
                }
            }

            // If the loop has just committed, batchCount is 0 and the new, empty batch is skipped.
            // With no sub-tasks, batchCount stays 1 and this commit carries only the copied task.
            if (batchCount > 0) {
                batch.commit().await()
            }

            // The old task is marked deleted only after every copy has committed. A failure before
            // this point leaves the old task live, possibly with a partial copy in the new
            // project.
            val oldTaskRef = db.collection("users").document(currentUser.uid)
                .collection("projects").document(oldProjectId)
                .collection("tasks").document(taskId)
            oldTaskRef.update(mapOf("deleted" to true, "updateDate" to now)).await()

            // These project timestamp updates are not awaited, so the function can return before
            // they are written.
            db.collection("users").document(currentUser.uid)
                .collection("projects").document(oldProjectId)
                .update("updateDate", now)

            db.collection("users").document(currentUser.uid)
                .collection("projects").document(newProjectId)
                .update("updateDate", now)

            Log.d(TAG, "Task moved successfully: $taskId from $oldProjectId to $newProjectId")
        } catch (e: Exception) {
            Log.e(TAG, "Failed to move task to project", e)
            Crashlytics.logException(e)
            throw e
        }
    }

    override suspend fun uploadNewTask(projectId: String, item: TaskModel) {
        val auth = FirebaseAuth.getInstance()
        val currentUser = auth.currentUser
        if (currentUser == null) {
            Log.e(TAG, "Not Sign in user")
            throw Exception("Not Sign in user")
        }
        val now = Date()
        item.updateDate = now

        // A null id skips the write, but the item's updateDate has already been changed on the
        // caller's object. Neither set nor the project update is awaited.
        val taskId = item.id ?: return
        db.collection("users")
            .document(currentUser.uid)
            .collection("projects")
            .document(projectId)
            .collection("tasks")
            .document(taskId)
            .set(item)
        db.collection("users")
            .document(currentUser.uid)
            .collection("projects")
            .document(projectId)
            .update("updateDate", now)
    }
}
