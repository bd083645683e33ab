package jp.garsazo.myworks.progressv2.room.repository

import android.util.Log
import java.util.Date
import jp.garsazo.myworks.progressv2.Crashlytics
import jp.garsazo.myworks.progressv2.data.MilestoneRemoteRepository
import jp.garsazo.myworks.progressv2.data.TaskRemoteRepository
import jp.garsazo.myworks.progressv2.model.MilestoneModel
import jp.garsazo.myworks.progressv2.room.AppDatabase
import jp.garsazo.myworks.progressv2.room.dao.MilestoneDao
import jp.garsazo.myworks.progressv2.room.dao.TaskDao
import jp.garsazo.myworks.progressv2.room.table.Milestone
import jp.garsazo.myworks.progressv2.room.table.Task
import jp.garsazo.myworks.progressv2.utility.Util

/**
 * マイルストーンのRoom操作を担うリポジトリシングルトン。
 * DB書き込み（DAO）とクラウド書き込み（[MilestoneRemoteRepository]）を
 * 一箇所に集約し、呼び出し元を薄くします。
 */
class MilestoneRoomRepository private constructor(
    private val milestoneDao: MilestoneDao,
    private val taskDao: TaskDao
) {
    suspend fun getByProject(projectId: String): List<Milestone> =
        milestoneDao.getByProject(projectId)

    suspend fun getById(id: String): Milestone? = milestoneDao.getById(id)

    suspend fun getTasksByMilestone(milestoneId: String): List<Task> =
        taskDao.getTasksByMilestone(milestoneId)

    suspend fun getTasksByMilestoneIds(milestoneIds: List<String>): Map<String, List<Task>> {
        // An empty id list returns early without querying the database.
        if (milestoneIds.isEmpty()) return emptyMap()
        // Tasks with a null milestoneId are grouped under the empty-string key.
        return taskDao.getTasksByMilestoneIds(milestoneIds).groupBy { it.milestoneId ?: "" }
    }

    suspend fun getMilestoneNamesBatch(milestoneIds: List<String>): Map<String, String> {
        if (milestoneIds.isEmpty()) return emptyMap()
        // Milestones whose name is null are dropped, so the map can hold fewer entries than the
        // ids given.
        return milestoneDao.getByIds(milestoneIds)
            .mapNotNull { m -> m.name?.let { m.id to it } }
            .toMap()
    }

    suspend fun add(
        projectId: String,
        name: String,
        description: String?,
        dueDate: Date?,
        remoteRepository: MilestoneRemoteRepository
    ): Milestone {
        val now = Date()
        val milestone = Milestone(
            id = Util.getRandomString(),
            projectId = projectId,
            name = name,
            description = description,
            dueDate = dueDate,
            finishDate = null,
            createDate = now,
            updateDate = now,
            deleted = 0
        )
        // The local insert comes first; a remote failure is only logged, so the row stays local
        // and the activity log entry is still written.
        milestoneDao.add(milestone)
        try {
            remoteRepository.upload(projectId, MilestoneModel().convertFromRoom(milestone))
        } catch (e: Exception) {
            Log.e(TAG, "add: remote upload failed", e)
            Crashlytics.logException(e)
        }
        ActivityLogRoomRepository.instance()?.logMilestoneCreated(projectId, name)
        return milestone
    }

    suspend fun update(milestone: Milestone, remoteRepository: MilestoneRemoteRepository) {
        // The old name is read before the update so a rename can be detected; a failed lookup
        // yields null, which suppresses the rename log.
        val oldName = try {
            milestoneDao.getById(milestone.id)?.name
        } catch (e: Exception) { null }
        val updated = milestone.copy(updateDate = Date())
        milestoneDao.update(updated)
        try {
            // With a null projectId the remote upload is skipped, but the local update has already
            // happened.
            updated.projectId?.let { projectId ->
                remoteRepository.upload(projectId, MilestoneModel().convertFromRoom(updated))
            }
        } catch (e: Exception) {
            Log.e(TAG, "update: remote upload failed", e)
            Crashlytics.logException(e)
        }
        val newName = updated.name
        if (oldName != null && newName != null && oldName != newName) {
            ActivityLogRoomRepository.instance()?.logMilestoneRenamed(
                updated.projectId ?: return, oldName, newName
            )
        }
    }

    suspend fun updateTaskMilestoneId(
        taskId: String,
        projectId: String,
        milestoneId: String?,
        taskRemoteRepository: TaskRemoteRepository
    ) {
        val now = Date()
        // Local state is changed first; a remote failure does not roll it back.
        taskDao.updateMilestoneId(taskId, milestoneId, now)
        try {
            taskRemoteRepository.updateMilestoneId(projectId, taskId, milestoneId)
        } catch (e: Exception) {
            Log.e(TAG, "updateTaskMilestoneId: remote update failed", e)
            Crashlytics.logException(e)
        }
    }

    suspend fun delete(
        milestoneId: String,
        projectId: String,
        remoteRepository: MilestoneRemoteRepository,
        taskRemoteRepository: TaskRemoteRepository
    ) {
        // A failed or empty lookup yields an empty name rather than aborting the delete.
        val milestoneName = try { milestoneDao.getById(milestoneId)?.name ?: "" } catch (e: Exception) { "" }
        // The log entry is written before any deletion, so it is recorded even if a later local
        // step throws.
        ActivityLogRoomRepository.instance()?.logMilestoneDeleted(projectId, milestoneName)
        val now = Date()
        // The task list must be read before the milestone id is cleared below; afterwards the
        // query would return nothing and no task would get its remote milestone id cleared.
        val tasksBeforeClear = taskDao.getTasksByMilestone(milestoneId)
        taskDao.clearMilestoneIdByMilestone(milestoneId, now)
        try {
            // One try wraps the whole loop, so the first failing remote update skips every
            // remaining task, while their local rows are already cleared.
            tasksBeforeClear.forEach { task ->
                taskRemoteRepository.updateMilestoneId(projectId, task.id, null)
            }
        } catch (e: Exception) {
            Log.e(TAG, "delete: remote task update failed", e)
            Crashlytics.logException(e)
        }
        milestoneDao.delete(milestoneId, now)
        try {
            remoteRepository.delete(projectId, milestoneId)
        } catch (e: Exception) {
            Log.e(TAG, "delete: remote milestone delete failed", e)
            Crashlytics.logException(e)
        }
    }

    suspend fun finish(
        milestoneId: String,
        projectId: String,
        remoteRepository: MilestoneRemoteRepository
    ) {
        // The name is captured here so the activity log below can use it; a missing row yields an
        // empty name.
        val milestoneName = try { milestoneDao.getById(milestoneId)?.name ?: "" } catch (e: Exception) { "" }
        val now = Date()
        // The same timestamp is used for both date arguments and is passed to the remote finish.
        milestoneDao.finish(milestoneId, now, now)
        try {
            remoteRepository.finish(projectId, milestoneId, now)
        } catch (e: Exception) {
            Log.e(TAG, "finish: remote update failed", e)
            Crashlytics.logException(e)
        }
        ActivityLogRoomRepository.instance()?.logMilestoneFinished(projectId, milestoneName)
    }

    suspend fun reopen(
        milestoneId: String,
        projectId: String,
        remoteRepository: MilestoneRemoteRepository
    ) {
        val milestoneName = try { milestoneDao.getById(milestoneId)?.name ?: "" } catch (e: Exception) { "" }
        val now = Date()
        milestoneDao.reopen(milestoneId, now)
        try {
            remoteRepository.reopen(projectId, milestoneId)
        } catch (e: Exception) {
            Log.e(TAG, "reopen: remote update failed", e)
            Crashlytics.logException(e)
        }
        ActivityLogRoomRepository.instance()?.logMilestoneReopened(projectId, milestoneName)
    }

    companion object {
        const val TAG = "MilestoneRoomRepository"

        @Volatile
        private var instance: MilestoneRoomRepository? = null

        fun getInstance(database: AppDatabase): MilestoneRoomRepository {
            // Double-checked locking; the database argument only takes effect on the first call
            // that creates the instance.
            return instance ?: synchronized(this) {
                instance ?: MilestoneRoomRepository(
                    database.milestoneDao(),
                    database.taskDao()
                ).also { instance = it }
            }
        }
    }
}
