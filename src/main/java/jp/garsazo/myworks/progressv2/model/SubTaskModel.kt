package jp.garsazo.myworks.progressv2.model

import java.util.Date
import jp.garsazo.myworks.progressv2.room.table.Subtask

/**
 * A subtask as stored in the remote copy (users/{uid}/projects/{pid}/subtasks/{id}).
 * parent is the parent subtask's id (null under the task itself), parentPath the ids above it.
 */
class SubTaskModel {
    var id: String? = null
    var name: String? = null
    var achieve = 0
    var sort = 0
    var parent: String? = null
    var parentPath: String? = null
    var depth = 0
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
    var weight = 0

    /**
     * Copies the Room row and returns this model. Room's parentId and parentSubtaskPath are stored
     * here as parent and parentPath.
     */
    fun convertFromRoom(subtask: Subtask): SubTaskModel {
        id = subtask.id
        name = subtask.name
        achieve = subtask.achieve
        sort = subtask.sort
        // The remote field name differs from the Room column. Keep this mapping when renaming
        // either side.
        parent = subtask.parentId
        parentPath = subtask.parentSubtaskPath
        depth = subtask.depth
        createDate = subtask.createDate
        updateDate = subtask.updateDate
        startDate = subtask.startDate
        dueDate = subtask.dueDate
        description = subtask.description
        achieveUpdateDate = subtask.achieveUpdateDate
        achieveCalcDate = subtask.achieveCalcDate
        // Only a stored 1 counts as deleted.
        deleted = subtask.deleted == 1
        individualCalc = subtask.individualCalc
        maxValue = subtask.maxValue
        individualValue = subtask.individualValue
        todaysSort = subtask.todaysSort
        weight = subtask.weight
        return this
    }
}
