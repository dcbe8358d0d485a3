/*
 * Navigation target for the Pandora slots game, holding a GameBonus that is empty unless one is
 * passed.
 */
package app.games.router

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.pandoraslots.presentation.holder.PandoraSlotsHolderFragment
import org.melvorix.ui_common.router.AppScreen

class PandoraSlotsScreen(private val bonus: GameBonus = GameBonus.empty()) : AppScreen() {
    override fun getFragment(factory: FragmentFactory): Fragment {
        // The factory goes unused; the holder fragment comes from newInstance with the bonus.
        return PandoraSlotsHolderFragment.newInstance(bonus)
    }

    override fun isSingleTop(): Boolean {
        return true
    }
}
