package jp.garsazo.myworks.progressv2.room.table

/**
 * プロジェクトのタスク数集計結果を保持するデータクラス
 */
data class ProjectTaskCountBatch(
    val projectId: String,
    val totalTasksInDurationCount: Int
)
