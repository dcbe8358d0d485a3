/*
 * Router destination that shows the IDoNotBelieveFragment full screen and forwards the bonus
 * stored in this screen.
 */
package app.games.router

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.i_do_not_believe.presentation.holder.IDoNotBelieveFragment
import org.melvorix.ui_common.router.FragmentScreen

class IDoNotBelieveScreen(private val bonus: GameBonus = GameBonus.empty()) : FragmentScreen() {
    /**
     * The factory parameter is ignored, because the fragment comes from newInstance on every call.
     */
    override fun createFragment(factory: FragmentFactory): Fragment = IDoNotBelieveFragment.newInstance(bonus)
    override val isFullscreen get() = true
}
