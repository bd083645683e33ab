package jp.garsazo.myworks.progressv2.room.table

/**
 * プロジェクトのソート順情報のみを保持するデータクラス
 */
data class ProjectSort(
    val id: String,
    var sort : Int
)
