package org.melvorix.cyber.game.core.presentation.dota.playerstatistic.model

/** A cell of the Dota statistic table: a text, a picture or nothing, on its [type] of background. */
sealed class DotaStatisticCell {
    abstract val type: DotaBackgroundType

    data class DotaTextCell(val text: String, override val type: DotaBackgroundType) : DotaStatisticCell()

    data class DotaImageCell(val imageUrl: String, override val type: DotaBackgroundType) : DotaStatisticCell()

    data class DotaEmptyCell(override val type: DotaBackgroundType) : DotaStatisticCell()
}
