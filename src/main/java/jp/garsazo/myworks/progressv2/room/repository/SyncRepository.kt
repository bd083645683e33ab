package jp.garsazo.myworks.progressv2.room.repository

import java.util.Calendar
import java.util.Date
import jp.garsazo.myworks.progressv2.data.DailyRemoteRepository
import jp.garsazo.myworks.progressv2.data.LogProgressTaskRemoteRepository
import jp.garsazo.myworks.progressv2.data.ProjectGroupRemoteRepository
import jp.garsazo.myworks.progressv2.data.ProjectRemoteRepository
import jp.garsazo.myworks.progressv2.data.SubtaskRemoteRepository
import jp.garsazo.myworks.progressv2.data.TaskRemoteRepository
import jp.garsazo.myworks.progressv2.model.ProjectModel
import jp.garsazo.myworks.progressv2.model.SubTaskModel
import jp.garsazo.myworks.progressv2.model.TaskModel
import jp.garsazo.myworks.progressv2.room.Sync
import jp.garsazo.myworks.progressv2.room.SyncDao
import jp.garsazo.myworks.progressv2.room.dao.ActivityLogDao
import jp.garsazo.myworks.progressv2.room.dao.AttachmentDao
import jp.garsazo.myworks.progressv2.room.dao.DailyDao
import jp.garsazo.myworks.progressv2.room.dao.LogProgressTaskDao
import jp.garsazo.myworks.progressv2.room.dao.MilestoneDao
import jp.garsazo.myworks.progressv2.room.dao.ProjectDao
import jp.garsazo.myworks.progressv2.room.dao.ProjectGroupDao
import jp.garsazo.myworks.progressv2.room.dao.SubtaskDao
import jp.garsazo.myworks.progressv2.room.dao.TaskDao
import jp.garsazo.myworks.progressv2.room.dao.TimeLogDao
import jp.garsazo.myworks.progressv2.room.dao.UpdateDao
import jp.garsazo.myworks.progressv2.room.table.Project
import jp.garsazo.myworks.progressv2.room.table.Subtask
import jp.garsazo.myworks.progressv2.room.table.Task
import jp.garsazo.myworks.progressv2.utility.LogUtil

/**
 * Reads and writes the per-id sync record that decides whether a sync is still due.
 */
class SyncRepository private constructor(
    private val syncDao: SyncDao,
    private val updateDao: UpdateDao,
    private val projectDao: ProjectDao,
    private val taskDao: TaskDao,
    private val subtaskDao: SubtaskDao,
    private val dailyDao: DailyDao,
    private val projectGroupDao: ProjectGroupDao,
    private val logProgressTaskDao: LogProgressTaskDao,
    private val attachmentDao: AttachmentDao,
    private val milestoneDao: MilestoneDao,
    private val activityLogDao: ActivityLogDao,
    private val timeLogDao: TimeLogDao
) {
    private val projectRepository = ProjectRemoteRepository()
    private val taskRepository = TaskRemoteRepository()
    private val subtaskRepository = SubtaskRemoteRepository()
    private val dailyRepository = DailyRemoteRepository()
    private val projectGroupRepository = ProjectGroupRemoteRepository()
    private val logProgressTaskRepository = LogProgressTaskRemoteRepository()

    companion object {
        const val TAG = "SyncRepository"
        /** The sync record of the projects; a project's own id keys that of its tasks. */
        const val PROJECTS = "projects"

        @Volatile
        private var instance: SyncRepository? = null

        fun getInstance(
            syncDao: SyncDao, updateDao: UpdateDao, projectDao: ProjectDao,
            taskDao: TaskDao, subtaskDao: SubtaskDao, dailyDao: DailyDao,
            projectGroupDao: ProjectGroupDao, logProgressTaskDao: LogProgressTaskDao,
            attachmentDao: AttachmentDao, milestoneDao: MilestoneDao,
            activityLogDao: ActivityLogDao, timeLogDao: TimeLogDao
        ): SyncRepository {
            // Once an instance exists, later calls return it and ignore the DAOs they pass in.
            if (instance == null) {
                synchronized(this) {
                    instance = instance ?: SyncRepository(
                        syncDao, updateDao, projectDao, taskDao, subtaskDao, dailyDao,
                        projectGroupDao, logProgressTaskDao, attachmentDao,
                        milestoneDao, activityLogDao, timeLogDao
                    )
                }
            }
            return instance!!
        }
    }

    // 一度も同期していなければtrue
    suspend fun isSyncYet(id: String): Boolean {
        val sync = syncDao.getSyncData(id)
        // A missing row and a row whose syncDate is null both count as never synced.
        return sync?.syncDate == null
    }

    // 1日以内に同期済みなら同期しない
    suspend fun isNeedSync(id: String): Boolean {
        val sync = syncDao.getSyncData(id)
        LogUtil.logWithCrashlytics(TAG, "isNeedSync syncDate: ${sync?.syncDate}")
        // With no row or no recorded date, a sync is always due.
        val lastSyncDate = sync?.syncDate ?: return true
        val calendar = Calendar.getInstance()
        // The cutoff is one calendar day before now. At 10:00 on the 5th it is 10:00 on the 4th,
        // so a sync at 09:59 on the 4th is due again and one at 10:01 is not.
        calendar.add(Calendar.DATE, -1)
        return lastSyncDate.before(calendar.time)
    }

    suspend fun saveSyncDate(sync: Sync) {
        // The date stored here is what isSyncYet and isNeedSync read back for the same id.
        syncDao.insertSyncData(sync)
    }

    /**
     * Downloads into Room what changed in the remote copy since the last sync: the projects, then
     * the tasks of [projectId] and the subtasks of those tasks.
     */
    suspend fun syncUpdates(projectId: String) {
        val now = Date()
        val projectDocs = projectRepository.syncProjectSinceLastSync(syncDao.getSyncData(PROJECTS)?.syncDate)
        projectDao.upsertProjects(projectDocs.mapNotNull { doc ->
            doc.toObject(ProjectModel::class.java)?.let { Project(doc.id).convertFromModel(it.apply { id = doc.id }) }
        })
        saveSyncDate(Sync(PROJECTS, now))
        val taskSyncDate = syncDao.getSyncData(projectId)?.syncDate
        for (doc in taskRepository.syncTaskSinceLastSync(projectId, taskSyncDate)) {
            val model = doc.toObject(TaskModel::class.java)?.apply { id = doc.id } ?: continue
            taskDao.upsertTasks(listOf(Task(doc.id).convertFromModel(model, projectId)))
            subtaskDao.upsertSubtasks(subtaskRepository.syncSubtaskSinceLastSync(projectId, doc.id, taskSyncDate).mapNotNull { sub ->
                sub.toObject(SubTaskModel::class.java)?.let { Subtask(sub.id).convertFromModel(it.apply { id = sub.id }, projectId, doc.id) }
            })
        }
        saveSyncDate(Sync(projectId, now))
    }
}
