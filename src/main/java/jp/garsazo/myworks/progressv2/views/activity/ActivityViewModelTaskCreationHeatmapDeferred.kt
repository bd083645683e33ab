package jp.garsazo.myworks.progressv2.views.activity

import java.util.Date

import jp.garsazo.myworks.progressv2.room.dao.DailyTaskCreationCount

/** タスク作成カウントヒートマップ取得の deferred。oneYearAgo 起点で呼ぶこと。 */
internal suspend fun ActivityViewModel.taskCreationHeatmapDeferred(oneYearAgo: Date): List<DailyTaskCreationCount> {
    // Same since-date contract as the subtask heatmap; the window is fully decided by the caller.
    return taskDao.getDailyCreatedTaskCountSince(oneYearAgo)
}
