/*
 * Router screen that builds a SattaMatkaFragment via newInstance with its bonus, defaulting to
 * GameBonus.empty(); the FragmentFactory argument is ignored and isSingleTop always returns true.
 */
package app.games.router

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.satta_matka.presentation.holder.SattaMatkaFragment
import org.melvorix.ui_common.router.AppScreen

class SattaMatkaBonusScreen(private val bonus: GameBonus = GameBonus.empty()) : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment =
        SattaMatkaFragment.newInstance(bonus)

    override fun isSingleTop(): Boolean = true
}
