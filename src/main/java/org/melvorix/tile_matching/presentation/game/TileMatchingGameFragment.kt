package org.melvorix.tile_matching.presentation.game

import coreresources.R
import org.melvorix.core.presentation.choice.ChoiceGameFragment

/** The server lays a row of five tiles; the largest group of alike tiles pays. */
class TileMatchingGameFragment : ChoiceGameFragment() {

    override val game = "TileMatching"

    override val pick = false

    override val options = listOf(
        R.string.tile_matching_red,
        R.string.tile_matching_green,
        R.string.tile_matching_blue,
        R.string.tile_matching_gold
    )
}
