package jp.garsazo.myworks.progressv2.room.table

import java.util.Date

/**
 * タスクがプロジェクトで集計時に必要な項目を抽出したテーブル
 */
data class TaskOfProject(
    val id: String,
    var achieve: Int,
    var weight: Int = 0,
    var achieveUpdateDate: Date?,
    var achieveCalcDate: Date?,
)
