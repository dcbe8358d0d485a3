/*
 * Router destination that opens the jungle secrets fragment full screen and forwards the
 * constructor's bonus when the fragment is created.
 */
package app.games.router

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.junglesecrets.presentation.holder.JungleSecretsFragment
import org.melvorix.ui_common.router.FragmentScreen

class JungleSecretsScreen(
    private val bonus: GameBonus = GameBonus.empty()
) : FragmentScreen() {
    /**
     * Ignores the passed factory and builds a new fragment per call.
     */
    override fun createFragment(factory: FragmentFactory): Fragment = JungleSecretsFragment.newInstance(bonus)
    override val isFullscreen get() = true
}
