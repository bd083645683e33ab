package jp.garsazo.myworks.progressv2.room.table

import java.util.Date

/**
 * サブタスク一覧表示用のデータクラス
 * 階層構造を考慮したデータ
 */
data class SubtaskListItem(
    val id: String,
    var name: String?,
    var achieve: Int,
    var sort: Int,
    var hasChildren: Boolean,
    var createDate: Date?,
    var startDate: Date?,
    var dueDate: Date?,
    val totalSubtasks: Int,      // 総サブタスク数
    val completeSubtasks: Int,   // 完了したサブタスク数
    val weight: Int = 0
)
