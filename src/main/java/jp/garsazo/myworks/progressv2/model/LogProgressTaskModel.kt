package jp.garsazo.myworks.progressv2.model

import java.util.Date

/**
 * One day's progress of a task or subtask (logs_progress/{yyyy_MM_dd}).
 */
class LogProgressTaskModel {
    /**
     * Both numbers start at 0, and updateDate starts null, until assigned.
     */
    var achieve = 0
    var individualValue = 0
    var updateDate: Date? = null
}
