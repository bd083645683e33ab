package jp.garsazo.myworks.progressv2.views.activity

import java.util.Date

import jp.garsazo.myworks.progressv2.room.dao.DailyEventCount

/** 時間記録カウントヒートマップ取得の deferred。oneYearAgo 起点で呼ぶこと。 */
internal suspend fun ActivityViewModel.timeLogHeatmapDeferred(oneYearAgo: Date): List<DailyEventCount> {
    // Counts come straight from the DAO without filling missing days here.
    return timeLogDao.getDailyTimeLogCountSince(oneYearAgo)
}
