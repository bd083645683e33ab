package jp.garsazo.myworks.progressv2.room.table

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date
import jp.garsazo.myworks.progressv2.model.SubTaskModel

/**
 * Room table for one subtask row. The id is the primary key, so inserting a second row with the
 * same id conflicts with the first. Columns with defaultValue "0" get zero when a row is written
 * without them; deleted is stored as an Int flag, 1 or 0, not removed.
 */
@Entity(tableName = "subtasks")
data class Subtask(
    @PrimaryKey
    @ColumnInfo(name = "id")
    val id: String,
    @ColumnInfo(name = "projectId")
    var projectId: String? = null,
    @ColumnInfo(name = "taskId")
    var taskId: String? = null,
    @ColumnInfo(name = "parentSubtaskPath")
    var parentSubtaskPath: String? = null,
    @ColumnInfo(name = "parentId")
    var parentId: String? = null,
    @ColumnInfo(name = "depth", defaultValue = "0")
    var depth: Int = 0,
    @ColumnInfo(name = "name")
    var name: String? = null,
    @ColumnInfo(name = "achieve", defaultValue = "0")
    var achieve: Int = 0,
    @ColumnInfo(name = "sort", defaultValue = "0")
    var sort: Int = 0,
    @ColumnInfo(name = "createDate")
    var createDate: Date? = null,
    @ColumnInfo(name = "updateDate")
    var updateDate: Date? = null,
    @ColumnInfo(name = "startDate")
    var startDate: Date? = null,
    @ColumnInfo(name = "dueDate")
    var dueDate: Date? = null,
    @ColumnInfo(name = "description")
    var description: String? = null,
    @ColumnInfo(name = "achieveUpdateDate")
    var achieveUpdateDate: Date? = null,
    @ColumnInfo(name = "achieveCalcDate")
    var achieveCalcDate: Date? = null,
    @ColumnInfo(name = "originalId")
    var originalId: String? = null,
    @ColumnInfo(name = "tmpParentId")
    var tmpParentId: String? = null,
    @ColumnInfo(name = "deleted", defaultValue = "0")
    var deleted: Int = 0,
    @ColumnInfo(name = "individualCalc", defaultValue = "0")
    var individualCalc: Boolean = false,
    @ColumnInfo(name = "maxValue", defaultValue = "0")
    var maxValue: Int = 0,
    @ColumnInfo(name = "individualValue", defaultValue = "0")
    var individualValue: Int = 0,
    @ColumnInfo(name = "todaysSort", defaultValue = "0")
    var todaysSort : Int = 0,
    @ColumnInfo(name = "weight", defaultValue = "0")
    var weight : Int = 0
) {
    // Builds a new row from a model; it never reads or changes this instance. It throws a
    // NullPointerException when model.id is null. projectId and taskId come from the arguments,
    // not the model. originalId and tmpParentId are always reset to null, and the Boolean
    // model.deleted becomes 1 for true and 0 for false.
    fun convertFromModel(model: SubTaskModel, projectId: String, taskId: String): Subtask =
        Subtask(
            id = model.id!!,
            projectId = projectId,
            taskId = taskId,
            parentSubtaskPath = model.parentPath,
            parentId = model.parent,
            depth = model.depth,
            name = model.name,
            achieve = model.achieve,
            sort = model.sort,
            createDate = model.createDate,
            updateDate = model.updateDate,
            startDate = model.startDate,
            dueDate = model.dueDate,
            description = model.description,
            achieveUpdateDate = model.achieveUpdateDate,
            achieveCalcDate = model.achieveCalcDate,
            originalId = null,
            tmpParentId = null,
            deleted = if (model.deleted) 1 else 0,
            individualCalc = model.individualCalc,
            maxValue = model.maxValue,
            individualValue = model.individualValue,
            todaysSort = model.todaysSort,
            weight = model.weight
        )
}
