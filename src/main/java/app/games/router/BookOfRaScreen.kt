/*
 * Router screen whose createFragment hands the stored bonus to BookOfRaFragment.newInstance, while
 * shouldClearBackStack returns true.
 */
package app.games.router

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.book_of_ra.presentation.holder.BookOfRaFragment
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.ui_common.router.BaseFragmentScreen

/**
 * Omitting the bonus makes it GameBonus.empty(), so callers without a bonus can still open this
 * screen.
 */
class BookOfRaScreen(
    val bonus: GameBonus = GameBonus.empty(),
) : BaseFragmentScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment =
        BookOfRaFragment.newInstance(bonus)

    override fun shouldClearBackStack(): Boolean = true
}
