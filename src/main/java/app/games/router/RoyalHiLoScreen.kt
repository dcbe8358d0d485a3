/*
 * Router destination for the royal hi-lo holder fragment, displayed full screen with the bonus
 * held by this screen.
 */
package app.games.router

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.royal_hilo.presentation.holder.RoyalHiLoHolderFragment
import org.melvorix.ui_common.router.FragmentScreen

class RoyalHiLoScreen(private val bonus: GameBonus = GameBonus.empty()) : FragmentScreen() {
    /**
     * Makes a fresh fragment on every call and ignores the passed factory.
     */
    override fun createFragment(factory: FragmentFactory): Fragment = RoyalHiLoHolderFragment.newInstance(bonus)
    override val isFullscreen get() = true
}
