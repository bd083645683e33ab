package jp.garsazo.myworks.progressv2.room.table

/**
 * Milestone.status values, derived from the row (no column holds them).
 */
object MilestoneStatus {
    /**
     * There are three distinct values. Callers should compare against these names.
     */
    const val PLANNED = 0
    const val ACHIEVED = 1
    const val DELETED = 2
}
