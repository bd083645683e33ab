package jp.garsazo.myworks.progressv2.data

import android.app.Activity
import android.os.Handler
import android.util.Log

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.WriteBatch

import java.util.Calendar
import java.util.Date

import jp.garsazo.myworks.progressv2.Crashlytics
import jp.garsazo.myworks.progressv2.FirestoreManager
import jp.garsazo.myworks.progressv2.model.LogProgressTaskModel
import jp.garsazo.myworks.progressv2.model.ParentModel
import jp.garsazo.myworks.progressv2.model.RelationModel
import jp.garsazo.myworks.progressv2.model.SubTaskModel
import jp.garsazo.myworks.progressv2.model.TaskModel
import jp.garsazo.myworks.progressv2.room.table.Subtask
import jp.garsazo.myworks.progressv2.room.table.SubtaskCalcOption
import jp.garsazo.myworks.progressv2.room.table.SubtaskSort
import jp.garsazo.myworks.progressv2.room.table.SubtaskTodaysSort
import jp.garsazo.myworks.progressv2.utility.LogUtil

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.tasks.await
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class SubtaskRemoteRepository : FirestoreApi.SubTask {

    internal val TAG = "SubtaskRemoteRepository"
    internal val _db = FirestoreManager.db

    private var allSubtaskSnap: ListenerRegistration? = null
    private var subtaskSnap: ListenerRegistration? = null
    private val getSubTaskHandler = Handler()

    fun detachListener() {
        allSubtaskSnap?.remove()
        subtaskSnap?.remove()
    }

    private fun updateProjectAndTask(userId: String, projectId: String, taskId: String) {
        _db.collection("users")
            .document(userId)
            .collection("projects")
            .document(projectId)
            .update("updateDate", Date())
        _db.collection("users")
            .document(userId)
            .collection("projects")
            .document(projectId)
            .collection("tasks")
            .document(taskId)
            .update("updateDate", Date())
    }

    //region minimum-sync
    suspend fun syncSubtaskSinceLastSync(projectId: String, taskId: String, syncDate: Date?): List<DocumentSnapshot> {
        // On a query failure the stack trace is printed and the caller gets the exception.
        return suspendCoroutine { continuation ->
            LogUtil.logWithCrashlytics(TAG, "syncSubtaskSinceLastSync syncDate: $syncDate")

            val user = FirebaseAuth.getInstance().currentUser
            if (user == null) {
                Log.e(TAG, "Not Sign in user")
                // This throws inside the suspendCoroutine block, so the exception reaches the
                // caller as a normal coroutine failure.
                throw Exception("Not Sign in user")
            }
            // A null syncDate means a full download. Otherwise only documents with updateDate
            // strictly after syncDate are returned, so a document stamped exactly at syncDate is
            // not fetched again.
            if (syncDate == null) {
                // sync all
                _db.collection("users")
                    .document(user.uid)
                    .collection("projects")
                    .document(projectId)
                    .collection("tasks")
                    .document(taskId)
                    .collection("sub_tasks")
                    .get()
                    .addOnSuccessListener {
                        continuation.resume(it.documents)
                    }
                    .addOnFailureListener {
                        it.printStackTrace()
                        continuation.resumeWithException(it)
                    }
            } else {
                _db.collection("users")
                    .document(user.uid)
                    .collection("projects")
                    .document(projectId)
                    .collection("tasks")
                    .document(taskId)
                    .collection("sub_tasks")
                    .whereGreaterThan("updateDate", syncDate)
                    .get()
                    .addOnSuccessListener {
                        continuation.resume(it.documents)
                    }
                    .addOnFailureListener {
                        it.printStackTrace()
                        continuation.resumeWithException(it)
                    }
            }
        }
    }

    suspend fun uploadSubtasks(subtasks: List<Subtask>) {
        LogUtil.logWithCrashlytics(TAG, "uploadSubtasks: ${subtasks.size}")

        val user = FirebaseAuth.getInstance().currentUser
        if (user == null) {
            Log.e(TAG, "Not Sign in user")
            throw Exception("Not Sign in user")
        }

        val now = Date()
        var projectId: String? = null
        val taskIds = mutableSetOf<String>()
        // writeBatchArray and copyWriteIndex are shared by this instance, so two uploads running
        // at once would mix their writes into the same batches.
        writeBatchArray.clear()
        var writeBatch = _db.batch()
        writeBatchArray.add(writeBatch)
        copyWriteIndex = 0
        // projectId keeps the value of the last subtask that had one, and every entry in taskIds
        // is later paired with that single projectId. A list mixing projects would stamp tasks
        // under the wrong project.
        subtasks.forEach { subtask ->
            projectId = subtask.projectId ?: return@forEach
            val taskId = subtask.taskId ?: return@forEach
            taskIds.add(taskId)
            val model = SubTaskModel().convertFromRoom(subtask)
            model.updateDate = now
            model.id?.also { id ->
                writeBatchArray.last().set(
                    _db
                        .collection("users").document(user.uid)
                        .collection("projects").document(subtask.projectId!!)
                        .collection("tasks").document(subtask.taskId!!)
                        .collection("sub_tasks").document(id), model
                )
            }
            commitBatchIfLimit(_db, false)
        }

        // Each batch commits on its own, so the batches are not atomic together. Only the success
        // of the highest-index batch triggers the project and task updateDate stamps, whatever
        // happened to the earlier ones. A trailing empty batch, left when the count lands exactly
        // on 250, still commits and can fire that step.
        writeBatchArray.forEachIndexed { index, batch ->
            batch.commit().addOnSuccessListener {
                if (index == writeBatchArray.lastIndex) {
                    LogUtil.logWithCrashlytics(TAG, "uploadSubtasks::Success")
                    taskIds.forEach { taskId ->
                        updateProjectAndTask(user.uid, projectId!!, taskId)
                    }
                }
            }.addOnFailureListener {
                Log.e(TAG, "uploadSubtasks::Failed: ${it.message}")
                Crashlytics.log("uploadSubtasks failed")
                Crashlytics.logException(it)
            }
        }
    }

    override suspend fun uploadNewSubtask(projectId: String, taskId: String, item: SubTaskModel) {
        LogUtil.logWithCrashlytics(TAG, "uploadNewSubtask")

        val user = FirebaseAuth.getInstance().currentUser
        if (user == null) {
            Log.e(TAG, "Not Sign in user")
            throw Exception("Not Sign in user")
        }

        item.updateDate = Date()
        if (item.id != null) {
            _db.collection("users")
                .document(user.uid)
                .collection("projects")
                .document(projectId)
                .collection("tasks")
                .document(taskId)
                .collection("sub_tasks")
                .document(item.id!!)
                .set(item)
        }
        updateProjectAndTask(user.uid, projectId, taskId)
    }
    //endregion

    //region FirestoreApi.SubTask member
    override fun getAllSubTask(
        activity: Activity,
        projectId: String,
        collectionPaths: ArrayList<String>?,
        order: Int,
        callback: FirestoreApi.GetSubTasksCallback
    ) {
        LogUtil.logWithCrashlytics(TAG, "getAllSubTask")

        val start = System.currentTimeMillis()
        val user = FirebaseAuth.getInstance().currentUser
        if (user == null) {
            Log.e(TAG, "Not Sign in user")
            callback.onFailure()
            return
        }
        val uid = user.uid
        // Calling last() on an empty list throws NoSuchElementException before this null check
        // runs. The first element is taken as the task document id, and the last element as the
        // parent id.
        if (collectionPaths?.last() == null) {
            Log.e(TAG, "parentPath is null")
            callback.onFailure()
            return
        }
        val taskDocId = collectionPaths[0]
        var query: Query = _db.collection("users")
            .document(uid)
            .collection("projects")
            .document(projectId)
            .collection("tasks")
            .document(taskDocId)
            .collection("sub_tasks")
        // Order codes 1 and 2 are createDate descending and ascending, 3 is achieve ascending, and
        // 5 is sort then createDate. Any other code falls back to createDate descending.
        when (order) {
            2 -> {
                query = query.orderBy("createDate", Query.Direction.ASCENDING)
            }
            1 -> {
                query = query.orderBy("createDate", Query.Direction.DESCENDING)
            }
            3 -> {
                query = query.orderBy("achieve", Query.Direction.ASCENDING)
            }
            5 -> {
                query = query
                    .orderBy("sort", Query.Direction.ASCENDING)
                    .orderBy("createDate", Query.Direction.ASCENDING)
            }
            else -> {
                query = query.orderBy("createDate", Query.Direction.DESCENDING)
            }
        }
        // Direct children of the task are marked "t_", children of a subtask "s_"
        val parentValue = if (collectionPaths.size == 1) "t_" else "s_"

        // Only one list listener is kept. Registering a new one removes the previous one, and
        // tying it to the activity removes it when the activity stops.
        allSubtaskSnap?.remove()
        allSubtaskSnap = query
            .whereEqualTo(
                "parent",
                parentValue + collectionPaths.last()
            )
            .addSnapshotListener(activity) { snap, e ->
                LogUtil.logWithCrashlytics(TAG, "getAllSubTask snap")
                if (e != null) {
                    callback.onFailure()
                    return@addSnapshotListener
                }
                val subTasks = ArrayList<SubTaskModel>()
                // Listener errors are handled above, so snap is taken to be non-null here.
                for (d in snap!!) {
                    val st = d.toObject(SubTaskModel::class.java)
                    st.id = d.id
                    subTasks.add(st)
                }
                callback.onSuccess(subTasks)

                val end = System.currentTimeMillis()
                Log.d(TAG, "getAllSubTask TIME = ${end - start} ms")
            }
    }

    override fun getSubTask(
        activity: Activity,
        projectId: String,
        collectionPaths: ArrayList<String>?,
        targetSubTaskId: String,
        isForceLoad: Boolean,
        callback: FirestoreApi.GetSubTaskCallback
    ) {
        LogUtil.logWithCrashlytics(TAG, "getSubTask: $targetSubTaskId")

        val start = System.currentTimeMillis()
        val user = FirebaseAuth.getInstance().currentUser
        if (user == null) {
            Log.e(TAG, "Not Sign in user")
            callback.onFailure()
            return
        }
        val uid = user.uid

        if (collectionPaths?.last() == null) {
            Log.e(TAG, "collectionPaths is null")
            callback.onFailure()
            return
        }

        val taskDocId = collectionPaths[0]
        val subTaskDoc = _db.collection("users")
            .document(uid)
            .collection("projects")
            .document(projectId)
            .collection("tasks")
            .document(taskDocId)
            .collection("sub_tasks")
            .document(targetSubTaskId)
        // The flag starts false, so the first snapshot is always delivered with no delay.
        var isAfterFirstGet = false

        subtaskSnap?.remove()
        subtaskSnap = subTaskDoc.addSnapshotListener(activity) { subTaskDocumentSnapshot, e ->
            callback.onSnapshotStart()
            if (e != null) {
                Log.e(TAG, "Error getting documents: ${e.message}")
                callback.onFailure()
                return@addSnapshotListener
            }
            if (subTaskDocumentSnapshot == null) {
                Log.e(TAG, "Error documentSnapshot is null")
                callback.onFailure()
                return@addSnapshotListener
            }
            if (!subTaskDocumentSnapshot.exists()) {
                Log.e(TAG, "Error documentSnapshot is not exists")
                callback.onFailure()
                return@addSnapshotListener
            }

            // After the first snapshot, local (pending-write) updates are delivered with a short delay
            val source = if (subTaskDocumentSnapshot.metadata.hasPendingWrites()) "Local" else "Server"
            // Example: while typing, each local write produces a pending-write snapshot. Each one
            // cancels the previous post, so only the last one reaches the callback, 400 ms after
            // the input stops. Server-confirmed snapshots are posted at once.
            val delayTime = if (isAfterFirstGet && source == "Local") 400L else 0L
            Log.d(TAG, "getSubTask:  ${subTaskDocumentSnapshot.id} (FROM $source delayTime: $delayTime")

            // Passing null clears every pending post on this handler, including posts from other
            // documents watched through the same repository.
            getSubTaskHandler.removeCallbacksAndMessages(null)
            getSubTaskHandler.postDelayed({
                Log.d(TAG, "getSubTask postDelayed: ${subTaskDocumentSnapshot.id}")
                // This runs after the delay, but it converts the snapshot that was captured when
                // the post was made, not the newest one.
                val st = subTaskDocumentSnapshot.toObject(SubTaskModel::class.java)!!
                st.id = subTaskDocumentSnapshot.id
                callback.onSuccess(st)

                val end = System.currentTimeMillis()
                Log.d(TAG, "getSubTask TIME = ${end - start} ms")
            }, delayTime)
            isAfterFirstGet = true
        }
    }

    override fun editSubTaskName(projectId: String, taskId: String, subtaskId: String, title: String) {
        LogUtil.logWithCrashlytics(TAG, "editSubTaskName")

        val user = FirebaseAuth.getInstance().currentUser
        if (user == null) {
            Log.e(TAG, "Not Sign in user")
            throw Exception("Not Sign in user")
        }
        val uid = user.uid
        _db.collection("users")
            .document(uid)
            .collection("projects")
            .document(projectId)
            .collection("tasks")
            .document(taskId)
            .collection("sub_tasks")
            .document(subtaskId)
            .update("name", title, "updateDate", Date())
            .addOnSuccessListener {
                Log.d(TAG, "editSubTaskName successfully updated!")
                updateProjectAndTask(uid, projectId, taskId)
            }
            .addOnFailureListener { e -> Log.e(TAG, "editSubTaskName onFailure: ", e) }
    }

    override suspend fun deleteSubTask(projectId: String, taskId: String, subtaskId: String) {
        LogUtil.logWithCrashlytics(TAG, "deleteSubTask")

        val user = FirebaseAuth.getInstance().currentUser
        if (user == null) {
            Log.e(TAG, "Not Sign in user")
            throw Exception("Not Sign in user")
        }
        val uid = user.uid
        _db.collection("users")
            .document(uid)
            .collection("projects")
            .document(projectId)
            .collection("tasks")
            .document(taskId)
            .collection("sub_tasks")
            .document(subtaskId)
            .update("deleted", true, "updateDate", Date())
            .await()

        // The parent is marked deleted and that write is awaited before the children are looked
        // up. Deletion is a soft flag, and documents are never removed here.
        deleteDescendants(subtaskId, uid, projectId, taskId)
        updateProjectAndTask(uid, projectId, taskId)
    }

    private suspend fun deleteDescendants(subtaskId: String, userId: String, projectId: String, taskId: String) {
        val children = _db.collection("users")
            .document(userId)
            .collection("projects")
            .document(projectId)
            .collection("tasks")
            .document(taskId)
            .collection("sub_tasks")
            .whereEqualTo("parent", subtaskId).get().await()

        val batch = _db.batch()
        for (child in children.documents) {
            batch.update(
                child.reference,
                "deleted", true, "updateDate", Date()
            )
            // Recursion is depth-first. Each level's batch commits only after all of its
            // descendants' batches have committed, so a failure deep in the tree leaves the upper
            // levels not yet marked.
            deleteDescendants(child.id, userId, projectId, taskId)
        }
        batch.commit().await()
    }

    override fun updateAchieve(projectId: String, taskId: String, subtaskId: String, achieve: Int, individualValue: Int, date: Date) {
        LogUtil.logWithCrashlytics(TAG, "updateAchieve")

        val user = FirebaseAuth.getInstance().currentUser
        if (user == null) {
            Log.e(TAG, "Not Sign in user")
            throw Exception("Not Sign in user")
        }
        val uid = user.uid
        val subTaskDoc = _db.collection("users").document(uid)
            .collection("projects")
            .document(projectId)
            .collection("tasks")
            .document(taskId)
            .collection("sub_tasks")
            .document(subtaskId)
        // Two parent steps go from the sub_tasks collection up to the task document.
        val taskDoc = subTaskDoc.parent.parent

        Log.d(TAG, "updateAchieve subtaskDoc: ${subTaskDoc.path}")
        // These are four separate unawaited writes, so readers can see them partly applied.
        subTaskDoc.update("achieve", achieve)
        subTaskDoc.update("individualValue", individualValue)
        subTaskDoc.update("updateDate", date)
        subTaskDoc.update("achieveUpdateDate", date)
        // Only the task gets achieveUpdateDate set to the caller's date. updateProjectAndTask then
        // stamps updateDate on both with the device's current time.
        taskDoc!!.update("achieveUpdateDate", date)
        updateProjectAndTask(uid, projectId, taskId)
    }

    override suspend fun updateOneTapComplete(projectId: String, itemId: String, collectionPaths: ArrayList<String>?, achieve: Int, individualValue: Int, updateLists: List<SubtaskCalcOption>) {
        LogUtil.logWithCrashlytics(TAG, "updateOneTapComplete projectId: $projectId, itemId: $itemId, collectionPaths: $collectionPaths, updateLists: $updateLists")

        val user = FirebaseAuth.getInstance().currentUser
        if (user == null) {
            Log.e(TAG, "Not Sign in user")
            throw Exception("Not Sign in user")
        }

        val today = Calendar.getInstance().time
        val uid = user.uid
        // A null collectionPaths throws here. Element 0 is the task document id.
        val taskDocId = collectionPaths!![0]
        val projectDoc = _db.collection("users").document(uid)
            .collection("projects")
            .document(projectId)
        val taskDoc = projectDoc
            .collection("tasks")
            .document(taskDocId)
        coroutineScope {
            updateOneTapComplete(updateLists, taskDoc, itemId, achieve, individualValue, today, collectionPaths, projectDoc)
        }
    }

    override fun getSubTaskAchieveTodayUpdate(projectId: String, callback: FirestoreApi.GetStringCallback) {
        LogUtil.logWithCrashlytics(TAG, "getSubTaskAchieveTodayUpdate")

        val user = FirebaseAuth.getInstance().currentUser
        if (user == null) {
            Log.e(TAG, "Not Sign in user")
            callback.onFailure()
            return
        }
        val cal = Calendar.getInstance()
        // Setting the time to 00:00:00 leaves milliseconds untouched, so "today" can fall up to a
        // second after midnight.
        cal[Calendar.HOUR_OF_DAY] = 0
        cal[Calendar.MINUTE] = 0
        cal[Calendar.SECOND] = 0
        val today = cal.time

        val uid = user.uid
        val tasksRef = _db.collection("users").document(uid)
            .collection("projects")
            .document(projectId)
            .collection("tasks")
        // This is a plain get on the project's tasks with no filter, so deleted tasks are
        // included. A project with no tasks reports an empty summary.
        tasksRef.get().addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                callback.onFailure()
                return@addOnCompleteListener
            }

            val idList: MutableList<String> = ArrayList()
            for (doc in task.result!!) {
                idList.add(doc.id)
            }

            val sb = StringBuilder()
            if (idList.isEmpty()) callback.onSuccess(sb.toString())
            for (doc in task.result!!) {
                val subtasksQuery = doc.reference.collection("sub_tasks").whereGreaterThan("updateDate", today)
                subtasksQuery.get().addOnCompleteListener { subtasksTask ->
                    if (!subtasksTask.isSuccessful) {
                        // A failure for one task calls onFailure but leaves that task in idList,
                        // so onSuccess never fires after it. Other tasks still append to the
                        // StringBuilder.
                        callback.onFailure()
                        return@addOnCompleteListener
                    }
                    for (subtaskSnapshot in subtasksTask.result!!) {
                        if (!subtaskSnapshot.exists()) {
                            Log.e(TAG, "SubTask document is not exist")
                            callback.onFailure()
                            continue
                        }
                        // The output is one line per subtask, formatted as " name (achieve%)". The
                        // order follows whichever per-task queries finish first.
                        sb.append(" ").append(subtaskSnapshot.data["name"]).append(" (")
                            .append(subtaskSnapshot.data["achieve"]).append("%)\n")
                    }
                    // The summary is delivered once every task's subtasks have been read
                    idList.remove(doc.id)
                    if (idList.size == 0) {
                        callback.onSuccess(sb.toString())
                    }
                }
            }
        }
    }

    override fun updateDate(projectId: String, taskId: String, subtaskId: String, dateType: Int, savingDate: Date?) {
        LogUtil.logWithCrashlytics(TAG, "updateDate")

        val user = FirebaseAuth.getInstance().currentUser
        if (user == null) {
            Log.e(TAG, "Not Sign in user")
            throw Exception("Not Sign in user")
        }
        val uid = user.uid
        val now = Date()
        val subTaskDoc = _db.collection("users").document(uid)
            .collection("projects")
            .document(projectId)
            .collection("tasks")
            .document(taskId)
            .collection("sub_tasks")
            .document(subtaskId)
        // dateType 1 sets startDate and 2 sets dueDate. Any other value writes nothing to the
        // subtask, but the project and task are still stamped.
        when (dateType) {
            1 -> {
                subTaskDoc
                    .update("startDate", savingDate, "updateDate", now)
                    .addOnSuccessListener { Log.d(TAG, "updateDate successfully updated!") }
                    .addOnFailureListener { e -> Log.e(TAG, "updateDate onFailure: ", e) }
            }
            2 -> {
                subTaskDoc
                    .update("dueDate", savingDate, "updateDate", now)
                    .addOnSuccessListener { Log.d(TAG, "updateDate successfully updated!") }
                    .addOnFailureListener { e -> Log.e(TAG, "updateDate onFailure: ", e) }
            }
        }
        // This runs straight away and does not wait for the subtask write, so the project and task
        // can be stamped even if that write fails.
        updateProjectAndTask(user.uid, projectId, taskId)
    }

    override fun editDescription(projectId: String, taskId: String, subtaskId: String, desc: String) {
        LogUtil.logWithCrashlytics(TAG, "editDescription")

        val user = FirebaseAuth.getInstance().currentUser
        if (user == null) {
            Log.e(TAG, "Not Sign in user")
            throw Exception("Not Sign in user")
        }
        val uid = user.uid
        _db.collection("users").document(uid)
            .collection("projects")
            .document(projectId)
            .collection("tasks")
            .document(taskId)
            .collection("sub_tasks")
            .document(subtaskId)
            .update(
                "description",
                desc,
                "updateDate",
                Date()
            )
        updateProjectAndTask(uid, projectId, taskId)
    }

    override fun updateSort(projectId: String, taskId: String, sortList: List<SubtaskSort>) {
        LogUtil.logWithCrashlytics(TAG, "updateSort")

        val user = FirebaseAuth.getInstance().currentUser
        if (user == null) {
            Log.e(TAG, "Not Sign in user")
            throw Exception("Not Sign in user")
        }
        val uid = user.uid
        val date = Date()
        val refs = _db
            .collection("users").document(uid)
            .collection("projects").document(projectId)
            .collection("tasks").document(taskId)
            .collection("sub_tasks")

        // All the sort and updateDate writes for the list commit together atomically. A Firestore
        // batch is limited to 500 writes, which is 250 subtasks at two writes each.
        _db.runBatch { batch ->
            sortList.forEach {
                batch.update(refs.document(it.id), "sort", it.sort)
                // An id with no document makes update fail, which fails the whole batch.
                batch.update(refs.document(it.id), "updateDate", date)
            }
        }
        updateProjectAndTask(uid, projectId, taskId)
    }

    override fun updateTodaysSort(projectId: String, taskId: String, sortItem: SubtaskTodaysSort) {
        LogUtil.logWithCrashlytics(TAG, "updateTodaysSort")

        val user = FirebaseAuth.getInstance().currentUser
        if (user == null) {
            Log.e(TAG, "Not Sign in user")
            throw Exception("Not Sign in user")
        }
        val uid = user.uid
        _db
            .collection("users").document(uid)
            .collection("projects").document(projectId)
            .collection("tasks").document(taskId)
            .collection("sub_tasks").document(sortItem.id)
            .update("todaysSort", sortItem.todaysSort, "updateDate", Date())
        updateProjectAndTask(uid, projectId, taskId)
    }

    override fun updateCalcOption(projectId: String, taskId: String, subtaskId: String, isIndividualCalc: Boolean, maxValue: Int) {
        LogUtil.logWithCrashlytics(TAG, "updateCalcOption")

        val user = FirebaseAuth.getInstance().currentUser
        if (user == null) {
            Log.e(TAG, "Not Sign in user")
            throw Exception("Not Sign in user")
        }
        val uid = user.uid
        _db
            .collection("users").document(uid)
            .collection("projects").document(projectId)
            .collection("tasks").document(taskId)
            .collection("sub_tasks").document(subtaskId)
            .update("individualCalc", isIndividualCalc, "maxValue", maxValue, "updateDate", Date())
        updateProjectAndTask(uid, projectId, taskId)
    }
    //endregion

    //region WriteBatch
    val writeBatchArray = mutableListOf<WriteBatch>()
    var copyWriteIndex = 0
    
    private fun updateBatch(db: FirebaseFirestore, doc: DocumentReference, field: String, model: FieldValue, isFinal: Boolean = false) {
        // When isFinal is true no write is queued. The call only closes the current batch and
        // starts a new one.
        if (!isFinal) {
            writeBatchArray.last().update(doc, field, model)
        }
        commitBatchIfLimit(db, isFinal)
    }

    fun updateBatch(db: FirebaseFirestore, doc: DocumentReference, map: Map<String, Any>) {
        writeBatchArray.last().update(doc, map)
        commitBatchIfLimit(db, false)
    }
    
    internal fun updateBatch(db: FirebaseFirestore, doc: DocumentReference, field: String, intVal: Int, isFinal: Boolean = false) {
        if (!isFinal) {
            writeBatchArray.last().update(doc, field, intVal)
        }
        // isFinal is not passed to the limit check, so for int and date fields a final call only
        // advances the counter.
        commitBatchIfLimit(db, false)
    }
    
    internal fun updateBatch(db: FirebaseFirestore, doc: DocumentReference, field: String, dateVal: Date, isFinal: Boolean = false) {
        if (!isFinal) {
            writeBatchArray.last().update(doc, field, dateVal)
        }
        commitBatchIfLimit(db, false)
    }
    
    private fun updateSetBatch(db: FirebaseFirestore, doc: DocumentReference, model: SubTaskModel, isFinal: Boolean = false) {
        writeBatchArray.last().set(doc, model)
        commitBatchIfLimit(db, isFinal)
    }
    
    fun updateSetBatch(db: FirebaseFirestore, doc: DocumentReference, model: TaskModel, isFinal: Boolean = false) {
        writeBatchArray.last().set(doc, model)
        commitBatchIfLimit(db, isFinal)
    }
    
    fun updateSetBatch(db: FirebaseFirestore, doc: DocumentReference, model: RelationModel, isFinal: Boolean = false) {
        writeBatchArray.last().set(doc, model)
        commitBatchIfLimit(db, isFinal)
    }
    
    fun updateSetBatch(db: FirebaseFirestore, doc: DocumentReference, model: ParentModel, isFinal: Boolean = false) {
        writeBatchArray.last().set(doc, model)
        commitBatchIfLimit(db, isFinal)
    }
    
    fun updateSetBatch(db: FirebaseFirestore, doc: DocumentReference, model: LogProgressTaskModel, isFinal: Boolean = false) {
        writeBatchArray.last().set(doc, model)
        commitBatchIfLimit(db, isFinal)
    }
    
    fun updateDeleteBatch(db: FirebaseFirestore, doc: DocumentReference, isFinal: Boolean = false) {
        writeBatchArray.last().delete(doc)
        commitBatchIfLimit(db, isFinal)
    }
    
    // Starts a new batch after 250 queued writes, or when the final write was queued
    private fun commitBatchIfLimit(db: FirebaseFirestore, isFinal: Boolean) {
        // The counter counts every queued write across all batches in writeBatchArray; at 250 (or
        // on a final write) a fresh empty batch is appended and later writes go there. Callers
        // must have put at least one batch in writeBatchArray first, because last() throws on an
        // empty list.
        if (++copyWriteIndex >= 250 || isFinal) {
            writeBatchArray.add(db.batch())
            copyWriteIndex = 0
        }
    }
    //endregion

    suspend fun bulkUpdateAchieve(projectId: String, taskId: String, subtaskIds: List<String>, achieve: Int) {
        val user = FirebaseAuth.getInstance().currentUser
        if (user == null) {
            throw Exception("Not Sign in user")
        }
        val batch = _db.batch()
        val now = Date()
        subtaskIds.forEach { docId ->
            val docRef = _db.collection("users").document(user.uid)
                .collection("projects").document(projectId)
                .collection("tasks").document(taskId)
                .collection("sub_tasks").document(docId)
            // Everything goes into one batch with no splitting, so a list longer than the
            // Firestore batch limit fails as a whole. project and task updateDate are not stamped
            // here.
            batch.update(docRef, mapOf("achieve" to achieve, "updateDate" to now))
        }
        batch.commit().await()
    }
}
