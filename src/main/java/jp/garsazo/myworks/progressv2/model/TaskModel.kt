package jp.garsazo.myworks.progressv2.model

import java.util.Date
import jp.garsazo.myworks.progressv2.room.table.Task

/**
 * A task as stored in the remote copy (users/{uid}/projects/{pid}/tasks/{id}).
 */
class TaskModel {
    var id: String? = null
    var name: String? = null
    var achieve = 0
    var sort = 0
    var createDate: Date? = null
    var updateDate: Date? = null
    var startDate: Date? = null
    var dueDate: Date? = null
    var description: String? = null
    var achieveUpdateDate: Date? = null
    var achieveCalcDate: Date? = null
    var deleted = false
    var individualCalc = false
    var maxValue = 0
    var individualValue = 0
    var todaysSort = 0
    var headerEmoji: String? = null
    var weight = 0
    var milestoneId: String? = null
    /**
     * Not part of the Room row. convertFromRoom leaves it unchanged.
     */
    var newAchieves: Map<String, NewAchieveModel>? = null

    /**
     * Copies the Room row into this model and returns it for chaining.
     */
    fun convertFromRoom(task: Task): TaskModel {
        id = task.id
        name = task.name
        achieve = task.achieve
        sort = task.sort
        createDate = task.createDate
        updateDate = task.updateDate
        startDate = task.startDate
        dueDate = task.dueDate
        description = task.description
        achieveUpdateDate = task.achieveUpdateDate
        achieveCalcDate = task.achieveCalcDate
        // Only a stored 1 counts as deleted.
        deleted = task.deleted == 1
        individualCalc = task.individualCalc
        maxValue = task.maxValue
        individualValue = task.individualValue
        todaysSort = task.todaysSort
        headerEmoji = task.headerEmoji
        weight = task.weight
        milestoneId = task.milestoneId
        return this
    }
}
