package jp.garsazo.myworks.progressv2.views.activity

import java.util.Date

import jp.garsazo.myworks.progressv2.room.dao.TimeLogWithTask

/** 直近の時間記録取得の deferred。 */
internal suspend fun ActivityViewModel.recentTimeLogsDeferred(): List<TimeLogWithTask> {
    // Date(0) is the epoch, so no time cutoff applies; only the 100 limit bounds the result.
    return timeLogDao.getRecentTimeLogsWithTask(Date(0), 100)
}
