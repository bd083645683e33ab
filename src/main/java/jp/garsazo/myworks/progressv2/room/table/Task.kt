package jp.garsazo.myworks.progressv2.room.table

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date
import jp.garsazo.myworks.progressv2.model.TaskModel

/**
 * Row form of a task, where deleted is stored as an Int flag rather than a Boolean.
 */
@Entity(tableName = Task.TABLE_NAME)
data class Task(
  @PrimaryKey
  val id: String,
  var projectId: String?       = null,
  var name: String?            = null,
  @ColumnInfo(defaultValue = "0")
  var achieve: Int             = 0,
  @ColumnInfo(defaultValue = "0")
  var sort: Int                = 0,
  var createDate: Date?        = null,
  var updateDate: Date?        = null,
  var startDate: Date?         = null,
  var dueDate: Date?           = null,
  var description: String?     = null,
  var achieveUpdateDate: Date? = null,
  var achieveCalcDate: Date?   = null,
  var originalId: String?      = null,
  // 1 when deleted, 0 otherwise
  @ColumnInfo(defaultValue = "0")
  var deleted: Int             = 0,

  @ColumnInfo(defaultValue = "0")
  var individualCalc: Boolean  = false,
  @ColumnInfo(defaultValue = "0")
  var maxValue: Int            = 0,
  @ColumnInfo(defaultValue = "0")
  var individualValue: Int     = 0,
  @ColumnInfo(defaultValue = "0")
  var todaysSort: Int          = 0,
  var headerEmoji: String?     = null,
  @ColumnInfo(defaultValue = "0")
  var weight: Int              = 0,
  var milestoneId: String?     = null,

  @ColumnInfo(defaultValue = "0")
  var isRecurring: Boolean         = false,
  var recurrenceRule: String?      = null,
  @ColumnInfo(defaultValue = "0")
  var recurrenceCount: Int         = 0,
  @ColumnInfo(defaultValue = "0")
  var recurrenceExpected: Int      = 0) {

  /**
   * Builds a new Task from the model and ignores this instance's fields. Throws if model.id is
   * null. originalId is always null, recurrence is always off with zero counts, and model.deleted
   * true maps to 1 and false to 0.
   */
  fun convertFromModel(model: TaskModel, projectId: String) = Task(
    id                 = model.id!!,
    projectId          = projectId,
    name               = model.name,
    achieve            = model.achieve,
    sort               = model.sort,
    createDate         = model.createDate,
    updateDate         = model.updateDate,
    startDate          = model.startDate,
    dueDate            = model.dueDate,
    description        = model.description,
    achieveUpdateDate  = model.achieveUpdateDate,
    achieveCalcDate    = model.achieveCalcDate,
    originalId         = null,
    deleted            = if (model.deleted) 1 else 0,

    individualCalc     = model.individualCalc,
    maxValue           = model.maxValue,
    individualValue    = model.individualValue,
    todaysSort         = model.todaysSort,
    headerEmoji        = model.headerEmoji,
    weight             = model.weight,
    milestoneId        = model.milestoneId,
    isRecurring        = false,
    recurrenceRule     = null,
    recurrenceCount    = 0,
    recurrenceExpected = 0)

  companion object {
    const val TABLE_NAME = "tasks"

    // Column names used by TaskDao's SQL
    const val TAG_TASK_ID = "id"
    const val TAG_PROJECT_ID = "projectId"
    const val TAG_TASK_NAME = "name"
    const val TAG_ACHIEVE = "achieve"
    const val TAG_SORT = "sort"
    const val TAG_CREATE_DAY = "createDate"
    const val TAG_LAST_UPDATED_DATE = "updateDate"
    const val TAG_START_DATE = "startDate"
    const val TAG_DUE_DATE = "dueDate"
    const val TAG_MILESTONE_ID = "milestoneId"
    const val TAG_TASK_ORIGINAL_TASK_ID = "originalId"

    // Not columns of the tasks table: a query naming them fails
    const val TAG_IS_COPIED_TASK = "isCopiedTask"
    const val TAG_IS_DUMMY_TASK = "isDummyTask"
    const val TAG_DROPPED_TASK_TYPE = "droppedTaskType"
    const val TAG_PROJECT_NAME = "projectName"
  }
}
