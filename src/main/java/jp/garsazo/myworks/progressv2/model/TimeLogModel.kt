package jp.garsazo.myworks.progressv2.model

import java.util.Date
import jp.garsazo.myworks.progressv2.room.table.TimeLog

/**
 * A time log as stored in the remote copy (users/{uid}/projects/{pid}/time_logs/{id}). entryType:
 * 0 timer, 1 manual entry, 2 timer stopped by force.
 */
class TimeLogModel {
    var id: String? = null
    var projectId: String? = null
    var taskId: String? = null
    var subtaskId: String? = null
    var entryType = 0
    var startedAt: Date? = null
    var endedAt: Date? = null
    var durationMinutes = 0
    var createDate: Date? = null
    var updateDate: Date? = null
    var deleted = false

    companion object {
        @JvmStatic
        fun fromRoom(timeLog: TimeLog, projectId: String?): TimeLogModel = TimeLogModel().apply {
            id = timeLog.id
            this.projectId = projectId
            taskId = timeLog.taskId
            subtaskId = timeLog.subtaskId
            // Room's status becomes entryType: 0 timer, 1 manual entry, 2 timer stopped by force.
            entryType = timeLog.status
            startedAt = timeLog.startedAt
            endedAt = timeLog.endedAt
            durationMinutes = timeLog.durationMinutes
            // Room's createdAt/updatedAt map to createDate/updateDate here.
            createDate = timeLog.createdAt
            updateDate = timeLog.updatedAt
            // Only a stored 1 counts as deleted.
            deleted = timeLog.deleted == 1
        }
    }
}
