package jp.garsazo.myworks.progressv2.model

/**
 * One node of a newAchieves tree (map value keyed by id): its own achieve, the id of its parent
 * (null at the top) and the ids of its children.
 */
class NewAchieveModel {
    /**
     * convertToNewAchievesFromRelation falls back to the map key here, so a node built there
     * always has an id.
     */
    var id: String? = null
    var achieve = 0
    var parent: String? = null
    var children: List<String>? = null
}
