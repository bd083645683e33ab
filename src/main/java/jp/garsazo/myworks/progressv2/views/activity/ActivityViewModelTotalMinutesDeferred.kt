package jp.garsazo.myworks.progressv2.views.activity

import java.util.Date

/** 累計分取得の deferred。 */
internal suspend fun ActivityViewModel.totalMinutesDeferred(allTime: Date): Int {
    // Passing Date(0) as allTime yields the lifetime total in minutes.
    return timeLogDao.getTotalMinutesSince(allTime)
}
