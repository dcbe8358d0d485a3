/*
 * Navigation target for the witch game, carrying a GameBonus that defaults to empty.
 */
package app.games.router

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.ui_common.router.AppScreen
import org.melvorix.witch.presentation.holder.WitchHolderFragment

class WitchScreen(private val bonus: GameBonus = GameBonus.empty()) : AppScreen() {
    override fun getFragment(factory: FragmentFactory): Fragment {
        // The factory is ignored; the holder fragment is made by newInstance with the bonus.
        return WitchHolderFragment.newInstance(bonus)
    }

    override fun isSingleTop(): Boolean {
        return true
    }
}
