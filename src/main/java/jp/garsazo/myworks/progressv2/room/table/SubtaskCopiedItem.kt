package jp.garsazo.myworks.progressv2.room.table

/**
 * コピーしたサブタスクを処理するためのデータクラス
 * @property id コピーID
 * @property parentId 親ID
 * @property parentSubtaskPath 親サブタスクパス
 * @property depth 深度
 * @property originalId コピー元のID
 */
data class SubtaskCopiedItem (
    val id: String,
    var parentId: String?,
    var parentSubtaskPath: String?,
    var depth: Int,
    var originalId: String
)
