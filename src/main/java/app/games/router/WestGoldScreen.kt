/*
 * Navigation target for the west gold game, holding a GameBonus that is empty when none is passed.
 */
package app.games.router

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.ui_common.router.AppScreen
import org.melvorix.west_gold.presentation.holder.WestGoldHolderFragment

class WestGoldScreen(private val bonus: GameBonus = GameBonus.empty()) : AppScreen() {
    override fun getFragment(factory: FragmentFactory): Fragment {
        // Builds through newInstance with the bonus; the factory parameter is not used.
        return WestGoldHolderFragment.newInstance(bonus)
    }

    override fun isSingleTop(): Boolean {
        return true
    }
}
