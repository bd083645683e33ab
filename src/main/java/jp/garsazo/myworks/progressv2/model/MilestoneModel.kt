package jp.garsazo.myworks.progressv2.model

import java.util.Date
import jp.garsazo.myworks.progressv2.room.table.Milestone

/**
 * A milestone as stored in the remote copy (users/{uid}/projects/{pid}/milestones/{id}).
 */
class MilestoneModel {
    var id: String? = null
    var projectId: String? = null
    var name: String? = null
    var description: String? = null
    var achieve = 0
    var sort = 0
    var startDate: Date? = null
    var dueDate: Date? = null
    var finishDate: Date? = null
    var createDate: Date? = null
    var updateDate: Date? = null
    var deleted = false

    /**
     * Copies every field of the Room row into this model and returns it for chaining.
     */
    fun convertFromRoom(milestone: Milestone): MilestoneModel {
        id = milestone.id
        projectId = milestone.projectId
        name = milestone.name
        description = milestone.description
        achieve = milestone.achieve
        sort = milestone.sort
        startDate = milestone.startDate
        dueDate = milestone.dueDate
        finishDate = milestone.finishDate
        createDate = milestone.createDate
        updateDate = milestone.updateDate
        // The int flag becomes a Boolean. Only 1 counts as deleted, any other value as not
        // deleted.
        deleted = milestone.deleted == 1
        return this
    }
}
