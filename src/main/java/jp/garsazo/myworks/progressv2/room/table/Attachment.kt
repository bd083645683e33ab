package jp.garsazo.myworks.progressv2.room.table

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/**
 * A file attached to a task or subtask; the file itself is stored under storedFileName.
 */
@Entity(tableName = "attachments")
data class Attachment(
    @PrimaryKey
    val id: String,
    var projectId: String? = null,
    var taskId: String,
    var subtaskId: String? = null,
    var originalName: String? = null,
    var storedFileName: String,
    var mimeType: String? = null,
    @ColumnInfo(defaultValue = "0")
    var sizeBytes: Long = 0,
    @ColumnInfo(defaultValue = "0")
    var uploadState: Int = 0,
    var remoteUrl: String? = null,
    var createDate: Date? = null,
    var updateDate: Date? = null
)
