package jp.garsazo.myworks.progressv2.room.repository

import jp.garsazo.myworks.progressv2.room.dao.ProjectGroupDao

/**
 * Project groups (table project_groups).
 */
class ProjectGroupRoomRepository private constructor(
    private val projectGroupDao: ProjectGroupDao
) {

    companion object {
        @Volatile
        private var instance: ProjectGroupRoomRepository? = null

        fun getInstance(projectGroupDao: ProjectGroupDao): ProjectGroupRoomRepository {
            return instance ?: synchronized(this) {
                instance ?: ProjectGroupRoomRepository(projectGroupDao).also { instance = it }
            }
        }
    }
}
