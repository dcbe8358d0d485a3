/*
 * Router screen that opens OneXGameBonusesFragment for a single game type and carries no bonus of
 * its own.
 */
package app.games.router

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import org.melvorix.core.presentation.bonuses.OneXGameBonusesFragment
import org.melvorix.ui_common.router.BaseFragmentScreen

/**
 * Only the game type is needed; it is forwarded unchanged to the fragment.
 */
class OneXGameBonusesScreen(
    val gameType: OneXGamesType
) : BaseFragmentScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment =
        OneXGameBonusesFragment.newInstance(gameType)

    /**
     * Returns false, unlike every other screen in this package, which returns true.
     */
    override fun shouldClearBackStack(): Boolean = false
}
