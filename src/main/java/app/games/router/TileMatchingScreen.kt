/*
 * Router screen that forwards a bonus and a game type to TileMatchingFragment.newInstance and
 * returns true from shouldClearBackStack.
 */
package app.games.router

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.tile_matching.presentation.holder.TileMatchingFragment
import org.melvorix.ui_common.router.BaseFragmentScreen

/**
 * Both values are required at construction; no empty-bonus default is provided, so callers must
 * pass a bonus explicitly.
 */
class TileMatchingScreen(
    val bonus: GameBonus,
    val gameType: OneXGamesType
) : BaseFragmentScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment =
        TileMatchingFragment.newInstance(bonus, gameType)

    override fun shouldClearBackStack(): Boolean = true
}
