/*
 * Router screen that holds a bonus and a game type and passes both to
 * OneRowSlotsHolderFragment.newInstance; shouldClearBackStack returns true.
 */
package app.games.router

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.one_row_slots.presentation.holder.OneRowSlotsHolderFragment
import org.melvorix.ui_common.router.BaseFragmentScreen

/**
 * Both parameters are required; there is no empty-bonus default here, so each caller must decide
 * the bonus together with the OneXGamesType.
 */
class OneRowSlotsScreen(
    val bonus: GameBonus,
    val gameType: OneXGamesType
) : BaseFragmentScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment =
        OneRowSlotsHolderFragment.newInstance(bonus, gameType)

    override fun shouldClearBackStack(): Boolean = true
}
