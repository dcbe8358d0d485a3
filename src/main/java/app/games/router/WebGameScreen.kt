/*
 * Router screen for a game chosen by numeric id: createFragment passes the id and bonus to
 * WebGameFragment.newInstance, and shouldClearBackStack returns true.
 */
package app.games.router

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.ui_common.router.BaseFragmentScreen
import org.melvorix.web.presentation.game.WebGameFragment

/**
 * The gameId is required while the bonus falls back to GameBonus.empty(), so the id alone is
 * enough to build the screen.
 */
class WebGameScreen(
    val gameId: Long,
    val bonus: GameBonus = GameBonus.empty(),
) : BaseFragmentScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment =
        WebGameFragment.newInstance(gameId, bonus)

    override fun shouldClearBackStack(): Boolean = true
}
