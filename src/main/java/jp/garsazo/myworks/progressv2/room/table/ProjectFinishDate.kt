package jp.garsazo.myworks.progressv2.room.table

import java.util.Date

/**
 * Partial row of projects for the finish date; null is allowed, and the field cannot be
 * reassigned.
 */
data class ProjectFinishDate(
    val id: String,
    val finishDate: Date?
)
