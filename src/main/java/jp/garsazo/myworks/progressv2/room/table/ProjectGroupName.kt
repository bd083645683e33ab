package jp.garsazo.myworks.progressv2.room.table

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index

@Entity(
    tableName = "t_project",
    indices = [Index("f_id", unique = true)],
    primaryKeys = ["f_id"]
)
/**
 * Maps f_name in t_project, not in t_project_group; the name may be null.
 */
data class ProjectGroupName(
    @ColumnInfo(name = "f_id") val id: String,
    @ColumnInfo(name = "f_name") var name: String?
)
