package jp.garsazo.myworks.progressv2.room.table

import java.util.Date

/**
 * サブタスクの計算上の達成率に関するデータクラス
 * @property id  サブタスクのID
 * @property achieve 達成率
 * @property achieveCalcDate 達成率の計算時刻
 * @property achieveUpdateDate 達成率の更新時刻
 */
data class SubtaskCalcAchieve (
    val id: String,
    var achieve: Int,
    var achieveCalcDate: Date,
    var achieveUpdateDate: Date,
)
