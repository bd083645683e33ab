package jp.garsazo.myworks.progressv2.views.activity

/**
 * プロジェクト別の円グラフ用ブレイクダウン。
 */
data class PieChartBreakdown(
    val entries: List<PieChartProjectEntry>,
)
