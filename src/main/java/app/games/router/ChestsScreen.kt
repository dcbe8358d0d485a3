/*
 * Router screen that carries both a bonus and a game type and forwards the pair to
 * ChestsHolderFragment.newInstance; shouldClearBackStack returns true.
 */
package app.games.router

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import org.melvorix.chests.presentation.holder.ChestsHolderFragment
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.ui_common.router.BaseFragmentScreen

/**
 * Neither parameter has a default, so every caller must supply a bonus and a OneXGamesType, unlike
 * the single-argument screens here.
 */
class ChestsScreen(
    val bonus: GameBonus,
    val gameType: OneXGamesType
) : BaseFragmentScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment =
        ChestsHolderFragment.newInstance(bonus, gameType)

    override fun shouldClearBackStack(): Boolean = true
}
