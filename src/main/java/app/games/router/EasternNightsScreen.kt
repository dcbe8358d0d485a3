/*
 * Navigation target for the eastern nights game, holding a GameBonus that stays empty unless one
 * is given.
 */
package app.games.router

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.eastern_nights.presentation.holder.EasternNightsHolderFragment
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.ui_common.router.AppScreen

class EasternNightsScreen(private val bonus: GameBonus = GameBonus.empty()) : AppScreen() {
    override fun getFragment(factory: FragmentFactory): Fragment {
        // The factory goes unused; the fragment comes from newInstance with the bonus.
        return EasternNightsHolderFragment.newInstance(bonus)
    }

    override fun isSingleTop(): Boolean {
        return true
    }
}
