package jp.garsazo.myworks.progressv2.room.repository

import jp.garsazo.myworks.progressv2.room.dao.DailyDao
import jp.garsazo.myworks.progressv2.room.dao.LogProgressTaskDao
import jp.garsazo.myworks.progressv2.room.dao.ProjectDao
import jp.garsazo.myworks.progressv2.room.dao.SubtaskDao
import jp.garsazo.myworks.progressv2.room.dao.TaskDao

/**
 * The projects' daily achieve history (table dailies).
 */
class DailyRoomRepository private constructor(
    private val projectDao: ProjectDao,
    private val taskDao: TaskDao,
    private val subtaskDao: SubtaskDao,
    private val dailyDao: DailyDao,
    private val logProgressTaskDao: LogProgressTaskDao
) {

    companion object {
        @Volatile
        private var instance: DailyRoomRepository? = null

        fun getInstance(
            projectDao: ProjectDao, taskDao: TaskDao, subtaskDao: SubtaskDao,
            dailyDao: DailyDao, logProgressTaskDao: LogProgressTaskDao
        ): DailyRoomRepository {
            return instance ?: synchronized(this) {
                instance ?: DailyRoomRepository(projectDao, taskDao, subtaskDao, dailyDao, logProgressTaskDao).also { instance = it }
            }
        }
    }
}
