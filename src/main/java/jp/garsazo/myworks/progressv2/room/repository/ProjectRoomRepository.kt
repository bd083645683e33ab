package jp.garsazo.myworks.progressv2.room.repository

import android.util.Log
import java.util.Date
import jp.garsazo.myworks.progressv2.Crashlytics
import jp.garsazo.myworks.progressv2.data.ProjectRemoteRepository
import jp.garsazo.myworks.progressv2.model.ProjectModel
import jp.garsazo.myworks.progressv2.room.AppDatabase
import jp.garsazo.myworks.progressv2.room.dao.ProjectDao
import jp.garsazo.myworks.progressv2.room.table.Project
import jp.garsazo.myworks.progressv2.utility.LogUtil

class ProjectRoomRepository private constructor(
    private val projectDao: ProjectDao
) {

    suspend fun getWholeProjects(): List<Project> = projectDao.getWholeProjects()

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
        val projectIds = projectDao.getProjectIdsByGroupId(groupId)
        projectDao.clearGroupId(groupId, Date())
        projectIds.forEach { projectRemoteRepository.editGroupId(it, null) }
    }

    companion object {
        const val TAG = "ProjectRoomRepository"

        @Volatile
        private var instance: ProjectRoomRepository? = null

        fun getInstance(database: AppDatabase): ProjectRoomRepository {
            return instance ?: synchronized(this) {
                instance ?: ProjectRoomRepository(database.projectDao()).also { instance = it }
            }
        }
    }
}
