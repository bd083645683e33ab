package jp.garsazo.myworks.progressv2.views.activity

import java.util.Date

import jp.garsazo.myworks.progressv2.room.dao.DailySubtaskCreationCount

/** サブタスク作成カウントヒートマップ取得の deferred。oneYearAgo 起点で呼ぶこと。 */
internal suspend fun ActivityViewModel.subtaskCreationHeatmapDeferred(oneYearAgo: Date): List<DailySubtaskCreationCount> {
    // The caller supplies the start date; this function computes no window itself, so results
    // cover whatever range is passed.
    return subtaskDao.getDailyCreatedSubtaskCountSince(oneYearAgo)
}
