package jp.garsazo.myworks.progressv2.room.table

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import java.util.Date

@Entity(
    tableName = "t_project",
    indices = [Index("f_id", unique = true)],
    primaryKeys = ["f_id"]
)
/**
 * Partial row of t_project holding the stored achievement value and the date it was last
 * calculated.
 */
data class ProjectCalcAchieve(
    @ColumnInfo(name = "f_id") val id: String,
    @ColumnInfo(name = "f_achieve") var achieve: Int,
    @ColumnInfo(name = "f_achieve_calc_date") var achieveCalcDate: Date
)
