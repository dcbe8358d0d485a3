/*
 * Router destination for the red dog holder fragment, shown full screen with the bonus kept from
 * construction.
 */
package app.games.router

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.red_dog.presentation.holder.RedDogHolderFragment
import org.melvorix.ui_common.router.FragmentScreen

class RedDogScreen(private val bonus: GameBonus = GameBonus.empty()) : FragmentScreen() {
    /**
     * Creates a new fragment per call through newInstance and ignores the factory.
     */
    override fun createFragment(factory: FragmentFactory): Fragment = RedDogHolderFragment.newInstance(bonus)
    override val isFullscreen get() = true
}
