package jp.garsazo.myworks.progressv2.room.table

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/**
 * Row for one milestone of a project. Unlike Project, deleted is an Int flag here, so callers
 * compare against numbers, not booleans.
 */
@Entity(tableName = "milestones")
data class Milestone(
    @PrimaryKey
    val id: String,

    var projectId: String,

    var name: String? = null,

    var description: String? = null,

    @ColumnInfo(defaultValue = "0")
    var achieve: Int = 0,

    @ColumnInfo(defaultValue = "0")
    var sort: Int = 0,

    var startDate: Date? = null,

    var dueDate: Date? = null,

    var finishDate: Date? = null,

    var createDate: Date? = null,

    var updateDate: Date? = null,

    @ColumnInfo(defaultValue = "0")
    var deleted: Int = 0
) {
    // Read by the milestone screens; no columns of their own (no backing fields), derived from
    // finishDate and deleted. No emoji is stored, so the default icon shows.
    val emoji: String? get() = null
    val status: Int
        get() = if (deleted != 0) MilestoneStatus.DELETED
        else if (finishDate != null) MilestoneStatus.ACHIEVED else MilestoneStatus.PLANNED
}
