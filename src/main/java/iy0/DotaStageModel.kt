package iy0

/** The tablet Dota stage's parts, each as the view takes it. */
sealed interface DotaStageModel {

    sealed interface Payload : DotaStageModel {
        data class NetWorthRadiant(val title: String, val value: String, val leading: Boolean) : Payload
        data class NetWorthDire(val title: String, val value: String, val leading: Boolean) : Payload

        /** [image] a drawable, [timer] the ms left, shown when [visible]. */
        data class Roshan(val image: Int, val timer: Long, val visible: Boolean) : Payload
        data class TormentorRadiant(val image: Int, val timer: Long, val visible: Boolean) : Payload
        data class TormentorDire(val image: Int, val timer: Long, val visible: Boolean) : Payload
        data class AegisRadiant(val image: Int, val timer: Long, val visible: Boolean) : Payload
        data class AegisDire(val image: Int, val timer: Long, val visible: Boolean) : Payload
        data class MapImage(val url: String, val width: Int, val height: Int) : Payload
    }
}

/** The map's building and hero, the same models the phone stage uses. */
typealias MapBuildingModel = models.DotaBuilding
typealias MapHeroModel = models.DotaHero
