/*
 * Router screen that builds a SeaBattleFragment via newInstance with its bonus, which defaults to
 * GameBonus.empty(); the FragmentFactory argument is ignored and isSingleTop always returns true.
 */
package app.games.router

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.seabattle.presentation.holder.SeaBattleFragment
import org.melvorix.ui_common.router.AppScreen

class SeaBattleBonusScreen(private val bonus: GameBonus = GameBonus.empty()) : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment {
        return SeaBattleFragment.newInstance(bonus)
    }

    override fun isSingleTop(): Boolean = true
}
