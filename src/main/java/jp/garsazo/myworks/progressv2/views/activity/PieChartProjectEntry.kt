package jp.garsazo.myworks.progressv2.views.activity

/**
 * Each chart metric is a separate Float, so one entry feeds progress, completion and time pies.
 */
data class PieChartProjectEntry(
    val projectId: String,
    val projectName: String,
    val progressValue: Float,
    val completedValue: Float,   // 完了件数
    val timeValue: Float,
)
