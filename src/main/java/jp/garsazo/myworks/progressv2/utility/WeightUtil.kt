package jp.garsazo.myworks.progressv2.utility

/**
 * Task and subtask weights. A stored weight of 0 means none was set, and counts as 1.
 */
object WeightUtil {
    const val DEFAULT_WEIGHT = 1

    /**
     * Negative weights count as the default too, not only 0.
     */
    fun effectiveWeight(weight: Int): Int = if (weight > 0) weight else DEFAULT_WEIGHT
}
