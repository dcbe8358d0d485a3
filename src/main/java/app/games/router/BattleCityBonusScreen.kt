/*
 * Router screen that builds a BattleCityFragment via newInstance with its bonus, which defaults to
 * GameBonus.empty(); the FragmentFactory argument is ignored and isSingleTop always returns true.
 */
package app.games.router

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.battle_city.presentation.holder.BattleCityFragment
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.ui_common.router.AppScreen

class BattleCityBonusScreen(private val bonus: GameBonus = GameBonus.empty()) : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment {
        return BattleCityFragment.newInstance(bonus)
    }

    override fun isSingleTop(): Boolean = true
}
