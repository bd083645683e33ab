package jp.garsazo.myworks.progressv2.room.table

/**
 * サブタスクの taskId と parentId のみを取得するデータクラス
 */
data class SubtaskTaskIdAndParentId(
    val taskId: String,
    var parentId: String
)
