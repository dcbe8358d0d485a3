/*
 * Router destination that opens the killer clubs holder fragment full screen and passes the bonus
 * supplied at construction.
 */
package app.games.router

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.killer_clubs.presentation.holder.KillerClubsHolderFragment
import org.melvorix.ui_common.router.FragmentScreen

class KillerClubsScreen(private val bonus: GameBonus = GameBonus.empty()) : FragmentScreen() {
    /**
     * The fragment is made by newInstance on every call, not by the factory.
     */
    override fun createFragment(factory: FragmentFactory): Fragment = KillerClubsHolderFragment.newInstance(bonus)
    override val isFullscreen get() = true
}
