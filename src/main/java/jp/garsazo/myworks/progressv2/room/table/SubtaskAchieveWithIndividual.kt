package jp.garsazo.myworks.progressv2.room.table

import java.util.Date

/**
 * Like SubtaskAchieve, but it also carries individualValue alongside achieve.
 */
data class SubtaskAchieveWithIndividual(
    val id: String,
    var achieve: Int,
    var individualValue: Int,
    var achieveUpdateDate: Date
)
