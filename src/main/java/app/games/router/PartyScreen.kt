/*
 * Navigation target for the party game, carrying a GameBonus that defaults to empty.
 */
package app.games.router

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.party.presentation.holder.PartyHolderFragment
import org.melvorix.ui_common.router.AppScreen

class PartyScreen(private val bonus: GameBonus = GameBonus.empty()) : AppScreen() {
    override fun getFragment(factory: FragmentFactory): Fragment {
        // Ignores the factory and passes the stored bonus to newInstance.
        return PartyHolderFragment.newInstance(bonus)
    }

    override fun isSingleTop(): Boolean {
        return true
    }
}
