package jp.garsazo.myworks.progressv2.room.table

/**
 * 子サブタスク関連データを保持するデータクラス
 * @property parentSubtaskPath 親サブタスクパス
 * @property depth 階層
 * @property parentId 親サブタスクID
 * @property sumAchieve 達成率の合計
 * @property count 子サブタスク数
 * @property calcAchieve 計算上の達成率
 */
data class SubtaskChildren (
    val parentSubtaskPath: String?,
    var depth: Int,
    var parentId: String?,
    var sumAchieve: Int,
    var count: Int,
    var calcAchieve: Int
)
