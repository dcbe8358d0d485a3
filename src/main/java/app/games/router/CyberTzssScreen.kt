/*
 * Router screen that forwards its bonus to CyberTzssFragment.newInstance and returns true from
 * shouldClearBackStack.
 */
package app.games.router

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.cyber_tzss.presentation.holder.CyberTzssFragment
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.ui_common.router.BaseFragmentScreen

/**
 * A caller that passes nothing gets GameBonus.empty() as the bonus.
 */
class CyberTzssScreen(
    val bonus: GameBonus = GameBonus.empty(),
) : BaseFragmentScreen() {
    /**
     * The same stored bonus is used for every fragment this screen creates.
     */
    override fun createFragment(factory: FragmentFactory): Fragment =
        CyberTzssFragment.newInstance(bonus)

    override fun shouldClearBackStack(): Boolean = true
}
