/*
 * Router destination for the hot dice fragment, shown full screen with the bonus captured when the
 * screen was created.
 */
package app.games.router

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.hot_dice.presentation.holder.HotDiceFragment
import org.melvorix.ui_common.router.FragmentScreen

class HotDiceScreen(private val bonus: GameBonus = GameBonus.empty()) : FragmentScreen() {
    /**
     * Each call yields a fresh fragment, and the factory argument goes unused.
     */
    override fun createFragment(factory: FragmentFactory): Fragment = HotDiceFragment.newInstance(bonus)
    override val isFullscreen get() = true
}
