/*
 * Router destination that builds the keno fragment with the stored bonus and always reports itself
 * as fullscreen.
 */
package app.games.router

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.keno.presentation.holder.KenoFragment
import org.melvorix.ui_common.router.FragmentScreen

class KenoScreen(private val bonus: GameBonus = GameBonus.empty()) : FragmentScreen() {
    /**
     * Makes a new fragment per call and does not consult the factory.
     */
    override fun createFragment(factory: FragmentFactory): Fragment = KenoFragment.newInstance(bonus)
    override val isFullscreen get() = true
}
