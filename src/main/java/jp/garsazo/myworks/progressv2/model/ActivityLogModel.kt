package jp.garsazo.myworks.progressv2.model

import java.util.Date
import jp.garsazo.myworks.progressv2.room.table.ActivityLog

/**
 * An activity log entry as stored in the remote copy
 * (users/{uid}/projects/{pid}/activity_logs/{id}).
 */
class ActivityLogModel {
    var id: String? = null
    var eventType = 0
    var projectId: String? = null
    var taskId: String? = null
    var subtaskId: String? = null
    var locationPath: String? = null
    var detail: String? = null
    var previousAchieve: Int? = null
    var achieve: Int? = null
    var durationMinutes: Int? = null
    var timestamp = 0L
    var dateKey: String? = null
    var createDate: Date? = null
    var updateDate: Date? = null
    var deleted = false

    /**
     * Copies every field of the Room row into this model and returns it, so it can follow
     * ActivityLogModel() directly.
     */
    fun convertFromRoom(log: ActivityLog): ActivityLogModel {
        id = log.id
        eventType = log.eventType
        projectId = log.projectId
        taskId = log.taskId
        subtaskId = log.subtaskId
        locationPath = log.locationPath
        detail = log.detail
        previousAchieve = log.previousAchieve
        achieve = log.achieve
        durationMinutes = log.durationMinutes
        timestamp = log.timestamp
        dateKey = log.dateKey
        createDate = log.createDate
        updateDate = log.updateDate
        // Room stores deleted as an int. Only exactly 1 becomes true.
        deleted = log.deleted == 1
        return this
    }
}
