package jp.garsazo.myworks.progressv2.views.activity

import jp.garsazo.myworks.progressv2.room.dao.ProjectAchieveSnapshot

/** 当日の達成スナップショット取得の deferred。 */
internal suspend fun ActivityViewModel.todayAchieveDeferred(todayKey: String): List<ProjectAchieveSnapshot> {
    // todayKey must match the date key format stored in the daily table, or nothing matches.
    return dailyDao.getAchieveByDate(todayKey)
}
