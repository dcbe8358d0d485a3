package models

/** What the Dota 2 live stage shows: each part of the stage as the view takes it. */
sealed interface DotaStageUiState {

    sealed interface Stage : DotaStageUiState {
        data class RadiantSide(val title: String, val subtitle: String) : Stage

        data class DireSide(val title: String, val subtitle: String) : Stage

        /** The aegis held by a side, [time] ms until it expires. */
        data class Aegis(val isRadiant: Boolean, val title: String, val time: Long, val isVisible: Boolean) : Stage

        /** The side leading in net worth, by [value]. */
        data class NetWorth(val isRadiant: Boolean, val title: String, val value: String, val isVisible: Boolean) : Stage

        /** The ms until each side's tormentor is back. */
        data class Tormentors(val title: String, val radiantTime: Long, val direTime: Long, val isVisible: Boolean) : Stage

        /** The ms until Roshan is back. */
        data class Roshan(val title: String, val time: Long, val isVisible: Boolean) : Stage

        data class MapImage(val imageUrl: String, val width: Int, val height: Int) : Stage
    }
}

/** A hero on the Dota map, at ([x], [y]) as shares (0..1) of the map's width and height. */
data class DotaHero(val id: Long, val imageUrl: String, val x: Float, val y: Float, val isRadiant: Boolean)

/** A building on the Dota map, at ([x], [y]) as shares of the map's size; a destroyed one is gone. */
data class DotaBuilding(val id: String, val x: Float, val y: Float, val isRadiant: Boolean, val isDestroyed: Boolean)
