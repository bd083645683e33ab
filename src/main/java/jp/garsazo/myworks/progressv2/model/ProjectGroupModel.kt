package jp.garsazo.myworks.progressv2.model

import java.util.Date

/**
 * A project group as stored in the remote copy.
 */
class ProjectGroupModel {
    var id: String? = null
    var name: String? = null
    var sort = 0
    var createDate: Date? = null
    var updateDate: Date? = null
    var archived = false
    var deleted = false
}
