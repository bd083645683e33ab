package jp.garsazo.myworks.progressv2.model

/**
 * One day of a project's achieve history; date is "yyyy/MM/dd".
 */
class DailyItem {
    var id: String? = null
    var projectName: String? = null
    var achieve = 0
    /**
     * Uses slashes, unlike the underscore keys of the dailies documents.
     */
    var date: String? = null
}
