package jp.garsazo.myworks.progressv2.room.repository

import android.util.Log
import java.util.Date
import jp.garsazo.myworks.progressv2.Crashlytics
import jp.garsazo.myworks.progressv2.data.ProjectGroupRemoteRepository
import jp.garsazo.myworks.progressv2.model.ProjectGroupModel
import jp.garsazo.myworks.progressv2.room.dao.ProjectGroupDao
import jp.garsazo.myworks.progressv2.room.table.ProjectGroup
import jp.garsazo.myworks.progressv2.room.table.ProjectGroupName
import jp.garsazo.myworks.progressv2.utility.Util

/**
 * Project groups (table project_groups). Room is written first; a failed remote copy is logged
 * and the local change stays.
 */
class ProjectGroupRoomRepository private constructor(
    private val projectGroupDao: ProjectGroupDao
) {

    /** The groups not deleted, in their sort order (the settings list and the move-to-group choice). */
    suspend fun getProjectGroups(): List<ProjectGroup> = projectGroupDao.getProjectGroups()

    /** Adds a group after the last one. */
    suspend fun addProjectGroup(name: String, remoteRepository: ProjectGroupRemoteRepository): ProjectGroup {
        val now = Date()
        // This is one past the highest sort among groups not deleted, or 0 when there are none.
        // For example, sorts 0, 1 and 4 give 5.
        val sort = getProjectGroups().maxOfOrNull { it.sort }?.plus(1) ?: 0
        // createDate and updateDate share the same instant.
        val group = ProjectGroup(Util.getRandomString(), name, sort, now, now)
        // The local insert is not inside the try, so its failure reaches the caller before any
        // upload.
        projectGroupDao.addProjectGroup(group)
        // A failed upload is only logged and the group is still returned, so the remote copy can
        // lack a group that exists locally.
        try {
            remoteRepository.upload(ProjectGroupModel().convertFromRoom(group))
        } catch (e: Exception) {
            Log.e(TAG, "addProjectGroup: remote upload failed", e)
            Crashlytics.logException(e)
        }
        return group
    }

    /**
     * Renames locally first, then remotely. A remote failure is only logged, and the new local
     * name stays.
     */
    suspend fun updateName(id: String, name: String, remoteRepository: ProjectGroupRemoteRepository) {
        projectGroupDao.updateName(ProjectGroupName(id, name))
        try {
            remoteRepository.editName(id, name)
        } catch (e: Exception) {
            Log.e(TAG, "updateName: remote update failed", e)
            Crashlytics.logException(e)
        }
    }

    /** Soft delete: deleted = 1. */
    suspend fun deleteProjectGroup(id: String, remoteRepository: ProjectGroupRemoteRepository) {
        // Room is written before the remote delete, so a remote failure leaves the group deleted
        // only locally.
        projectGroupDao.deleteProjectGroup(id, Date())
        try {
            remoteRepository.delete(id)
        } catch (e: Exception) {
            Log.e(TAG, "deleteProjectGroup: remote delete failed", e)
            Crashlytics.logException(e)
        }
    }

    companion object {
        const val TAG = "ProjectGroupRoomRepository"

        @Volatile
        private var instance: ProjectGroupRoomRepository? = null

        /**
         * This is the same double-checked singleton: the first DAO passed is kept for the life of
         * the process.
         */
        fun getInstance(projectGroupDao: ProjectGroupDao): ProjectGroupRoomRepository {
            return instance ?: synchronized(this) {
                instance ?: ProjectGroupRoomRepository(projectGroupDao).also { instance = it }
            }
        }
    }
}
