/*
 * Router destination that opens the russian roulette holder fragment full screen and hands it the
 * bonus given at construction.
 */
package app.games.router

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.russian_roulette.presentation.holder.RussianRouletteHolderFragment
import org.melvorix.ui_common.router.FragmentScreen

class RussianRouletteScreen(private val bonus: GameBonus = GameBonus.empty()) : FragmentScreen() {
    /**
     * The fragment comes from newInstance on each call, so the factory argument is never used.
     */
    override fun createFragment(factory: FragmentFactory): Fragment = RussianRouletteHolderFragment.newInstance(bonus)
    override val isFullscreen get() = true
}
