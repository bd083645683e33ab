package jp.garsazo.myworks.progressv2.model

/**
 * A dailies/{yyyy_MM} document: the project's achieve per day, keyed "yyyy_MM_dd".
 */
class AchievesModel {
    /**
     * Stays null until assigned, so readers must handle a missing map.
     */
    var achieves: Map<String, Int>? = null
}
