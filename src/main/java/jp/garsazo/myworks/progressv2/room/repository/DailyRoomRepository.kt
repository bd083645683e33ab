package jp.garsazo.myworks.progressv2.room.repository

import java.util.Date
import jp.garsazo.myworks.progressv2.data.DailyRemoteRepository
import jp.garsazo.myworks.progressv2.data.LogProgressTaskRemoteRepository
import jp.garsazo.myworks.progressv2.room.dao.DailyDao
import jp.garsazo.myworks.progressv2.room.dao.LogProgressTaskDao
import jp.garsazo.myworks.progressv2.room.dao.ProjectDao
import jp.garsazo.myworks.progressv2.room.dao.SubtaskDao
import jp.garsazo.myworks.progressv2.room.dao.TaskDao
import jp.garsazo.myworks.progressv2.room.table.DailyAchieve
import jp.garsazo.myworks.progressv2.utility.CalcUtil
import jp.garsazo.myworks.progressv2.utility.DateUtil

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

    /**
     * Recalculates the project's achieve (CalcUtil) and records it as today's in the history, then
     * in the remote copy.
     */
    suspend fun updateDailyData(
        projectId: String,
        logProgressTaskRemoteRepository: LogProgressTaskRemoteRepository,
        dailyRemoteRepository: DailyRemoteRepository
    ) {
        // The recalculation runs first so that the project read below already holds the new
        // achieve; reading it earlier would record the previous value.
        CalcUtil.calcProjectAchieve(projectId, projectDao, taskDao, subtaskDao, logProgressTaskDao, logProgressTaskRemoteRepository)
        // A project that no longer exists records nothing, either locally or remotely.
        val project = projectDao.getProjectOrNull(projectId) ?: return
        // This is today in the device time zone, for example "2024_05_17". Its first 7 characters
        // ("2024_05") give the yearMonth part of the key.
        val simpleDate = DateUtil.getSimpleDate("_")
        // The key (projectId, yearMonth, simpleDate) allows one row per project per day, so every
        // call on the same day aims at the same row.
        dailyDao.insertDaily(DailyAchieve(projectId, simpleDate.substring(0, 7), simpleDate, project.achieve, Date()))
        dailyRemoteRepository.uploadDailyData(projectId, simpleDate, project.achieve)
    }

    /** Yesterday's achieve, or that of the last earlier day recorded; null when there is none. */
    suspend fun getYesterdayAchieve(projectId: String): Int? =
        dailyDao.getLastAchieveBefore(projectId, DateUtil.getSimpleDate("_"))

    companion object {
        @Volatile
        private var instance: DailyRoomRepository? = null

        fun getInstance(
            projectDao: ProjectDao, taskDao: TaskDao, subtaskDao: SubtaskDao,
            dailyDao: DailyDao, logProgressTaskDao: LogProgressTaskDao
        ): DailyRoomRepository {
            // The @Volatile read skips the lock once the instance is set. The second check inside
            // the lock stops two threads from both constructing one. Later calls ignore the DAOs
            // they pass.
            return instance ?: synchronized(this) {
                instance ?: DailyRoomRepository(projectDao, taskDao, subtaskDao, dailyDao, logProgressTaskDao).also { instance = it }
            }
        }
    }
}
