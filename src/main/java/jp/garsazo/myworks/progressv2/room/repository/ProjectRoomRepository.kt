package jp.garsazo.myworks.progressv2.room.repository

import android.util.Log
import java.util.Date
import jp.garsazo.myworks.progressv2.Crashlytics
import jp.garsazo.myworks.progressv2.data.FirestoreApi
import jp.garsazo.myworks.progressv2.data.ProjectRemoteRepository
import jp.garsazo.myworks.progressv2.data.SubtaskRemoteRepository
import jp.garsazo.myworks.progressv2.data.TaskRemoteRepository
import jp.garsazo.myworks.progressv2.model.ProjectModel
import jp.garsazo.myworks.progressv2.room.AppDatabase
import jp.garsazo.myworks.progressv2.room.dao.ProjectDao
import jp.garsazo.myworks.progressv2.room.table.Project
import jp.garsazo.myworks.progressv2.room.table.ProjectArchived
import jp.garsazo.myworks.progressv2.room.table.ProjectDescription
import jp.garsazo.myworks.progressv2.room.table.ProjectDueDate
import jp.garsazo.myworks.progressv2.room.table.ProjectFinishDate
import jp.garsazo.myworks.progressv2.room.table.ProjectGroupIdModel
import jp.garsazo.myworks.progressv2.room.table.ProjectHeader
import jp.garsazo.myworks.progressv2.room.table.ProjectName
import jp.garsazo.myworks.progressv2.room.table.ProjectStartDate
import jp.garsazo.myworks.progressv2.room.table.TaskSort
import jp.garsazo.myworks.progressv2.utility.LogUtil
import jp.garsazo.myworks.progressv2.utility.Util

/**
 * Projects in Room together with their remote copies. Most edits go through write, which reports
 * the result through a callback instead of throwing.
 */
class ProjectRoomRepository private constructor(
    private val projectDao: ProjectDao
) {

    suspend fun getWholeProjects(): List<Project> = projectDao.getWholeProjects()

    /**
     * If the local insert throws, no upload is attempted. If the upload throws, the local row
     * stays. In both cases the failure is only logged and the caller is not told.
     */
    suspend fun addProjectFromImport(project: Project, projectRemoteRepository: ProjectRemoteRepository) {
        LogUtil.logWithCrashlytics(TAG, "addProjectFromImport")
        try {
            projectDao.addProject(project)
            projectRemoteRepository.uploadProjectSuspending(ProjectModel().convertFromRoom(project))
        } catch (e: Exception) {
            Log.e(TAG, "Error addProjectFromImport", e)
            Crashlytics.logException(e)
        }
    }

    /** Ungroups the projects of a deleted group, locally and in the remote copy. */
    suspend fun clearGroupId(groupId: String, projectRemoteRepository: ProjectRemoteRepository) {
        // The ids are read before the clear because afterwards the group id no longer finds these
        // projects.
        val projectIds = projectDao.getProjectIdsByGroupId(groupId)
        projectDao.clearGroupId(groupId, Date())
        // One remote edit is made per project. An exception here reaches the caller after the
        // local clear is already done.
        projectIds.forEach { projectRemoteRepository.editGroupId(it, null) }
    }

    suspend fun getProject(projectId: String): Project? = projectDao.getProjectOrNull(projectId)

    /**
     * The fixed project "uncategorized", where tasks without a project go, is created when missing:
     * here, then in the remote copy.
     */
    suspend fun ensureUncategorizedProjectExists(projectRemoteRepository: ProjectRemoteRepository) {
        // Returns early whenever the local row exists, so the remote copy is asked for only when
        // the local row was just made.
        if (projectDao.getProjectOrNull(UNCATEGORIZED) != null) return
        val now = Date()
        // The id and the name are the same constant. The largest possible sort value is used, and
        // isSystem marks this project; copyProject clears that flag on copies.
        projectDao.addProject(Project(UNCATEGORIZED, UNCATEGORIZED, sort = Int.MAX_VALUE, startDate = now, createDate = now, updateDate = now, isSystem = true))
        // The result is not awaited and a failure is only logged. Because the local row now
        // exists, later calls stop at the check above and do not ask again.
        projectRemoteRepository.ensureUncategorizedProjectExists(object : FirestoreApi.Callback {
            override fun onSuccess() {}
            override fun onFailure() {
                Log.e(TAG, "ensureUncategorizedProjectExists: remote copy failed")
            }
        })
    }

    suspend fun editProjectName(id: String, name: String, remote: ProjectRemoteRepository, callback: FirestoreApi.Callback) =
        write("editProjectName", callback) {
            projectDao.updateName(ProjectName(id, name))
            remote.editProjectName(id, name)
        }

    suspend fun editDescription(id: String, description: String, remote: ProjectRemoteRepository, callback: FirestoreApi.Callback) =
        write("editDescription", callback) {
            projectDao.updateDescription(ProjectDescription(id, description))
            remote.editDescription(id, description)
        }

    /** dateType 1 is the start date, 2 the due date, 3 the finish date (local only: the remote copy takes 1 and 2). */
    suspend fun updateDate(id: String, dateType: Int, date: Date?, remote: ProjectRemoteRepository, callback: FirestoreApi.Callback) =
        write("updateDate", callback) {
            // Any other dateType writes nothing locally, but the remote call below still receives
            // it.
            when (dateType) {
                1 -> projectDao.updateStartDate(ProjectStartDate(id, date))
                2 -> projectDao.updateDueDate(ProjectDueDate(id, date))
                3 -> projectDao.updateFinishDate(ProjectFinishDate(id, date))
            }
            remote.updateDate(id, dateType, date)
        }

    suspend fun updateProjectHeader(id: String, emoji: String, remote: ProjectRemoteRepository, callback: FirestoreApi.Callback) =
        write("updateProjectHeader", callback) {
            projectDao.updateHeader(ProjectHeader(id, emoji))
            remote.updateProjectHeader(id, emoji)
        }

    suspend fun editGroupId(id: String, groupId: String?, remote: ProjectRemoteRepository, callback: FirestoreApi.Callback) =
        write("editGroupId", callback) {
            projectDao.updateGroupId(ProjectGroupIdModel(id, groupId))
            remote.editGroupId(id, groupId)
        }

    suspend fun archive(id: String, isArchive: Boolean, remote: ProjectRemoteRepository, callback: FirestoreApi.Callback) =
        write("archive", callback) {
            projectDao.updateArchived(ProjectArchived(id, isArchive))
            remote.archive(id, isArchive)
        }

    suspend fun deleteProject(id: String, remote: ProjectRemoteRepository, callback: FirestoreApi.Callback) =
        write("deleteProject", callback) {
            projectDao.deleteProject(id, Date())
            remote.deleteProject(id)
        }

    /** A new project like this one, with copies of its tasks (and their sub-tasks) at the given positions. */
    suspend fun copyProject(
        projectId: String,
        taskSorts: List<TaskSort>,
        taskRoomRepository: TaskRoomRepository,
        remote: ProjectRemoteRepository,
        taskRemoteRepository: TaskRemoteRepository,
        subtaskRemoteRepository: SubtaskRemoteRepository,
        callback: FirestoreApi.Callback
    ) = write("copyProject", callback) {
        val now = Date()
        // A missing source project makes !! throw, which write reports as onFailure. The copy gets
        // a new id, is not a system project, and gets fresh create and update dates. All other
        // fields are copied as they are.
        val project = projectDao.getProjectOrNull(projectId)!!.copy(id = Util.getRandomString(), isSystem = false, createDate = now, updateDate = now)
        projectDao.addProject(project)
        remote.uploadProjectSuspending(ProjectModel().convertFromRoom(project))
        // Any task copy that reports failure sets this flag, but the remaining tasks are still
        // copied. The flag is checked only after every copyTask call has returned.
        var failed = false
        val taskCallback = object : FirestoreApi.Callback {
            override fun onSuccess() {}
            override fun onFailure() { failed = true }
        }
        // Each copy takes the sort given for it, which sets its position in the new project.
        taskSorts.forEach { taskRoomRepository.copyTask(it.id, taskRemoteRepository, subtaskRemoteRepository, taskCallback, project.id, it.sort) }
        // By this point the project and the other tasks are already written both locally and
        // remotely; only the callback reports failure.
        if (failed) throw Exception("copyProject: a task was not copied")
    }

    /** Runs a local write and its remote copy; [callback] gets the outcome. */
    private suspend fun write(name: String, callback: FirestoreApi.Callback, block: suspend () -> Unit) {
        // Exceptions from the block never reach the caller; they end in onFailure. A local write
        // whose remote copy then throws stays in place.
        try {
            block()
            callback.onSuccess()
        } catch (e: Exception) {
            Log.e(TAG, "Error $name", e)
            Crashlytics.logException(e)
            callback.onFailure()
        }
    }

    companion object {
        const val TAG = "ProjectRoomRepository"
        const val UNCATEGORIZED = "uncategorized"

        @Volatile
        private var instance: ProjectRoomRepository? = null

        fun getInstance(database: AppDatabase): ProjectRoomRepository {
            return instance ?: synchronized(this) {
                instance ?: ProjectRoomRepository(database.projectDao()).also { instance = it }
            }
        }
    }
}
