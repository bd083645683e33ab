package jp.garsazo.myworks.progressv2.model

/**
 * A relations document as read by the migrations: the id and the ids of the direct children.
 */
class RelationModel {
    var id: String? = null
    /**
     * Direct children only, unlike ParentModel, which lists every descendant.
     */
    var children: List<String>? = null
}
