/*
 * Router screen that builds a new DailyQuestFragment each time, without using the given fragment
 * factory.
 */
package app.games.router

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.games_section.feature.daily_quest.presentation.fragments.DailyQuestFragment
import org.melvorix.ui_common.router.AppScreen

/** The quests of the day. */
class DailyQuestScreen : AppScreen() {
    override fun getFragment(factory: FragmentFactory): Fragment = DailyQuestFragment()
}
