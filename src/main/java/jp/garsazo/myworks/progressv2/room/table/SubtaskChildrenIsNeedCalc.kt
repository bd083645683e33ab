package jp.garsazo.myworks.progressv2.room.table

import java.util.Date

/**
 * 子サブタスクの再計算が必要か判定するためのデータクラス
 * @property cnt 件数
 * @property maxUpdateDate 最大更新日時
 * @property maxDepth 最大深度
 */
data class SubtaskChildrenIsNeedCalc (
    val cnt: Int,
    var maxUpdateDate: Date?,
    var maxDepth: Int
)
