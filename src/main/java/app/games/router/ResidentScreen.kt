/*
 * Router destination that opens the resident holder fragment full screen and passes on the bonus
 * stored at construction.
 */
package app.games.router

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.resident.presentation.holder.ResidentHolderFragment
import org.melvorix.ui_common.router.FragmentScreen

class ResidentScreen(private val bonus: GameBonus = GameBonus.empty()) : FragmentScreen() {
    /**
     * The factory argument is unused, so each call builds a fresh fragment.
     */
    override fun createFragment(factory: FragmentFactory): Fragment = ResidentHolderFragment.newInstance(bonus)
    override val isFullscreen get() = true
}
