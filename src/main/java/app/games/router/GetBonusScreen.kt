/*
 * Navigation target for the get bonus game, carrying a GameBonus that defaults to empty when
 * omitted.
 */
package app.games.router

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.get_bonus.presenter.holder.GetBonusHolderFragment
import org.melvorix.ui_common.router.AppScreen

class GetBonusScreen(private val bonus: GameBonus = GameBonus.empty()) : AppScreen() {
    override fun getFragment(factory: FragmentFactory): Fragment {
        // The factory is unused; the holder fragment is created by newInstance with the bonus.
        return GetBonusHolderFragment.newInstance(bonus)
    }

    override fun isSingleTop(): Boolean {
        return true
    }
}
