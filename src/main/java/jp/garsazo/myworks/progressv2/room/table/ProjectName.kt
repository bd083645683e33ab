package jp.garsazo.myworks.progressv2.room.table

/**
 * プロジェクト名情報のみを保持するデータクラス
 */
data class ProjectName(
    val id: String,
    var name : String?
)
