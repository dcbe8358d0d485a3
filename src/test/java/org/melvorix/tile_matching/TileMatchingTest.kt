/*
 * Plays two Fruit Blast rounds of the tile matching game through ChoiceRounds. Each row has five
 * tiles, and the expected multiplier depends on how many of the most common tile appear.
 */
package org.melvorix.tile_matching

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.core.presentation.choice.ChoiceRounds
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.heads_or_tails.GamesTestApp
import org.melvorix.tile_matching.presentation.holder.TileMatchingFragment
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesTestApp::class)
class TileMatchingTest {

    @Test
    fun theLargestGroupOfAlikeTilesInTheRowPays() {
        ChoiceRounds(TileMatchingFragment.newInstance(GameBonus.empty(), OneXGamesType.FRUIT_BLAST)).run {
            repeat(2) {
                round { tiles ->
                    assertEquals(5, tiles.size)
                    // Counts each tile value and takes the largest count. For example, [a, a, a,
                    // b, c] gives 3 and a multiplier of 1.0, five alike give 50.0, four give 5.0,
                    // and fewer than three give 0.0.
                    when (tiles.groupingBy { it }.eachCount().values.max()) { 5 -> 50.0; 4 -> 5.0; 3 -> 1.0; else -> 0.0 }
                }
            }
        }
    }
}
