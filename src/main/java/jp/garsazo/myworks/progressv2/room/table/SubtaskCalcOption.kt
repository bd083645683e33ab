package jp.garsazo.myworks.progressv2.room.table

/**
 * サブタスクの達成率計算オプションのデータクラス
 * @property id  サブタスクのID
 * @property individualCalc  達成率を個別に計算するかどうか
 * @property maxValue  最大値
 */
data class SubtaskCalcOption (
    val id: String,
    val individualCalc: Boolean,
    val maxValue: Int
)
