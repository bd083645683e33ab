package jp.garsazo.myworks.progressv2.room.repository

import android.util.Log
import androidx.sqlite.db.SimpleSQLiteQuery
import jp.garsazo.myworks.progressv2.Crashlytics
import jp.garsazo.myworks.progressv2.data.FirestoreApi
import jp.garsazo.myworks.progressv2.data.SubtaskRemoteRepository
import jp.garsazo.myworks.progressv2.model.SubTaskModel
import jp.garsazo.myworks.progressv2.room.dao.AttachmentDao
import jp.garsazo.myworks.progressv2.room.dao.LogProgressTaskDao
import jp.garsazo.myworks.progressv2.room.dao.SubtaskDao
import jp.garsazo.myworks.progressv2.room.dao.TaskDao
import jp.garsazo.myworks.progressv2.room.dao.TimeLogDao
import jp.garsazo.myworks.progressv2.room.table.Subtask
import jp.garsazo.myworks.progressv2.room.table.SubtaskAchieve
import jp.garsazo.myworks.progressv2.room.table.SubtaskSort
import jp.garsazo.myworks.progressv2.utility.DateUtil
import jp.garsazo.myworks.progressv2.utility.LogUtil
import jp.garsazo.myworks.progressv2.utility.Util
import java.util.Date

/**
 * Subtasks of a task, as a tree. A subtask directly under its task has no parentId, depth 1 and
 * an empty parentSubtaskPath; below that, parentSubtaskPath lists the ancestors' ids as
 * "/a/b/" and depth counts the levels.
 */
class SubtaskRoomRepository private constructor(
    private val taskDao: TaskDao,
    private val subtaskDao: SubtaskDao,
    private val logProgressTaskDao: LogProgressTaskDao,
    private val attachmentDao: AttachmentDao,
    private val timeLogDao: TimeLogDao
) {

    suspend fun getWholeSubtasks(): List<Subtask> = subtaskDao.getWholeSubtasks()

    /**
     * A null projectId or taskId throws at !! after the local insert, so the local row stays and
     * the failure is only logged.
     */
    suspend fun addSubtaskFromImport(subtask: Subtask, subtaskRemoteRepository: SubtaskRemoteRepository) {
        LogUtil.logWithCrashlytics(TAG, "addSubtaskFromImport")
        try {
            subtaskDao.addSubtask(subtask)
            subtaskRemoteRepository.uploadNewSubtask(subtask.projectId!!, subtask.taskId!!, SubTaskModel().convertFromRoom(subtask))
        } catch (e: Exception) {
            Log.e(TAG, "Error addSubtaskFromImport", e)
            Crashlytics.logException(e)
        }
    }

    suspend fun addSubtask(
        projectId: String,
        taskId: String,
        parentId: String?,
        name: String,
        subtaskRemoteRepository: SubtaskRemoteRepository,
        callback: FirestoreApi.CallbackWithId
    ) {
        LogUtil.logWithCrashlytics(TAG, "addSubtask")
        try {
            val parent = parentId?.let { subtaskDao.getSubtask(it) }
            val subtask = Subtask(Util.getRandomString())
            subtask.projectId = projectId
            subtask.taskId = taskId
            subtask.parentId = parentId
            // Depth is one more than the parent's depth, so a subtask directly under its task has
            // depth 1.
            subtask.depth = (parent?.depth ?: 0) + 1
            // Parent "a" at the top, with an empty path, gives "/a/". Parent "b" with path "/a/"
            // gives "/a/b/". ifEmpty supplies the leading slash only for children of top-level
            // subtasks.
            subtask.parentSubtaskPath = if (parent == null) "" else parent.parentSubtaskPath.orEmpty().ifEmpty { "/" } + parent.id + "/"
            subtask.name = name
            subtask.createDate = Date()
            subtaskDao.addSubtaskConsideringMaxSort(subtask)
            subtaskRemoteRepository.uploadNewSubtask(projectId, taskId, SubTaskModel().convertFromRoom(subtask))
            // With no ActivityLogRoomRepository instance, no entry is written. A failed upload
            // above skips this entry and reports onFailure while the local row stays.
            ActivityLogRoomRepository.instance()?.logSubtaskCreated(projectId, taskId, subtask.id)
            callback.onSuccess(subtask.id)
        } catch (e: Exception) {
            Log.e(TAG, "Error addSubtask", e)
            Crashlytics.logException(e)
            callback.onFailure()
        }
    }

    suspend fun updateAchieve(
        projectId: String,
        taskId: String,
        subtaskId: String,
        achieve: Int,
        subtaskRemoteRepository: SubtaskRemoteRepository,
        callback: FirestoreApi.Callback
    ) {
        try {
            // The old value is read before the update because the activity log below needs both
            // values.
            val oldAchieve = subtaskDao.getSubtask(subtaskId).achieve
            val now = Date()
            subtaskDao.updateAchieve(SubtaskAchieve(subtaskId, achieve, now))
            try {
                // Today at midnight means all updates on one day share the date part of the log
                // key. A failure here is only logged and does not stop the remote update.
                logProgressTaskDao.insertUpdatesForSubtasks(subtaskId, DateUtil.getTodayWithNoTime(), achieve, now, true)
            } catch (e: Exception) {
                LogUtil.logWithCrashlyticsError(TAG, "Error logging subtask achieve", e)
            }
            // The same now is used for both the local and the remote timestamps.
            subtaskRemoteRepository.updateAchieve(projectId, taskId, subtaskId, achieve, 0, now)
            ActivityLogRoomRepository.instance()?.logProgressUpdate(projectId, taskId, subtaskId, oldAchieve, achieve)
            callback.onSuccess()
        } catch (e: Exception) {
            Log.e(TAG, "Error updateAchieve", e)
            Crashlytics.logException(e)
            callback.onFailure()
        }
    }

    /**
     * The task's top-level subtasks in the order nowOrder names (SubTaskViewModel.getOrder): 1 newest
     * first, 2 oldest first, 3 least achieved first, anything else the custom sort.
     */
    suspend fun getAllSubtask(taskId: String, nowOrder: Int, callback: FirestoreApi.GetSubTasksCallback) {
        try {
            // Only these fixed strings reach the SQL text; taskId is passed as a bound argument.
            val order = when (nowOrder) {
                1 -> "createDate DESC"
                2 -> "createDate ASC"
                3 -> "achieve ASC"
                else -> "sort ASC, createDate ASC"
            }
            // Only top-level subtasks that are not deleted are returned. In the custom order,
            // equal sorts fall back to creation time.
            val query = "SELECT * FROM subtasks WHERE taskId = ? AND parentId IS NULL AND deleted = 0 ORDER BY $order"
            val subtasks = subtaskDao.getSubtasksQuery(SimpleSQLiteQuery(query, arrayOf(taskId)))
            callback.onSuccess(ArrayList(subtasks.map { SubTaskModel().convertFromRoom(it) }))
        } catch (e: Exception) {
            Log.e(TAG, "Error getAllSubtask", e)
            Crashlytics.logException(e)
            callback.onFailure()
        }
    }

    suspend fun updateSort(
        projectId: String,
        taskId: String,
        subtaskSorts: List<SubtaskSort>,
        subtaskRemoteRepository: SubtaskRemoteRepository,
        callback: FirestoreApi.Callback
    ) {
        try {
            // Local sorts are written first. If the remote update throws, the local order stays
            // and the callback gets onFailure.
            subtaskDao.updateSort(subtaskSorts)
            subtaskRemoteRepository.updateSort(projectId, taskId, subtaskSorts)
            callback.onSuccess()
        } catch (e: Exception) {
            Log.e(TAG, "Error updateSort", e)
            Crashlytics.logException(e)
            callback.onFailure()
        }
    }

    companion object {
        const val TAG = "SubtaskRoomRepository"

        @Volatile
        private var instance: SubtaskRoomRepository? = null

        fun getInstance(
            taskDao: TaskDao, subtaskDao: SubtaskDao, logProgressTaskDao: LogProgressTaskDao,
            attachmentDao: AttachmentDao, timeLogDao: TimeLogDao
        ): SubtaskRoomRepository {
            // This is the same double-checked singleton: the DAOs from the first call are kept.
            return instance ?: synchronized(this) {
                instance ?: SubtaskRoomRepository(taskDao, subtaskDao, logProgressTaskDao, attachmentDao, timeLogDao).also { instance = it }
            }
        }
    }
}
