/*
 * Router screen that carries a bonus and a game type and passes both to
 * ThreeRowSlotsHolderFragment.newInstance; shouldClearBackStack returns true.
 */
package app.games.router

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import com.melvorix.three_row_slots.presentation.holder.ThreeRowSlotsHolderFragment
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.ui_common.router.BaseFragmentScreen

/**
 * Neither parameter has a default, so constructing this screen requires both an explicit bonus and
 * a OneXGamesType, as with the other slot screens here.
 */
class ThreeRowSlotsScreen(
    val bonus: GameBonus,
    val gameType: OneXGamesType
) : BaseFragmentScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment =
        ThreeRowSlotsHolderFragment.newInstance(bonus, gameType)

    override fun shouldClearBackStack(): Boolean = true
}
