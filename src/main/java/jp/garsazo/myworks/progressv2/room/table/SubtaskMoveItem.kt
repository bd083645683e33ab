package jp.garsazo.myworks.progressv2.room.table

/**
 * サブタスク移動用のデータクラス。
 * displayName: 階層表示名。parentId: 親のID（ない場合は null）
 */
data class SubtaskMoveItem(
    val id: String,
    val name: String,
    val depth: Int,
    val indent: Int,
    val displayName: String,
    val taskId: String,
    val taskName: String,
    val projectName: String,
    val parentId: String? = null
)
