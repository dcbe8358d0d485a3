/*
 * Turns the tab list into ViewPager2 pages: the page count is the list size, and each position
 * gets a new fragment chosen by that tab's section and built by that section fragment's own
 * factory method.
 */
package org.melvorix.main_menu.impl.presentation.tabbed_menu

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import org.melvorix.main_menu.api.domain.models.MenuSectionType
import org.melvorix.main_menu.impl.presentation.tabbed_menu.sections.casino.TabbedCasinoFragment
import org.melvorix.main_menu.impl.presentation.tabbed_menu.sections.other.OtherSectionMenuFragment
import org.melvorix.main_menu.impl.presentation.tabbed_menu.sections.sports.SportsSectionMenuFragment
import org.melvorix.main_menu.impl.presentation.tabbed_menu.sections.top.TopSectionMenuFragment
import org.melvorix.main_menu.impl.presentation.tabbed_menu.sections.virtual.VirtualSectionMenuFragment
import org.melvorix.main_menu.impl.presentation.tabbed_menu.sections.x_games.XGamesSectionMenuFragment
import uimodels.TabUiModel

/** One page per tab, each the section fragment of the tab's section. */
class MenuViewPagerAdapter(private val tabs: List<TabUiModel>, fragment: Fragment) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = tabs.size

    /**
     * The when covers every section value, so adding a section to the enum will not compile until
     * it gets a page here. Because the tab list is fixed at construction, a changed tab set needs
     * a new adapter.
     */
    override fun createFragment(position: Int): Fragment = when (tabs[position].section) {
        MenuSectionType.TOP -> TopSectionMenuFragment.create()
        MenuSectionType.SPORTS -> SportsSectionMenuFragment.create()
        MenuSectionType.CASINO -> TabbedCasinoFragment.newInstance()
        MenuSectionType.VIRTUAL -> VirtualSectionMenuFragment.createFragment()
        MenuSectionType.GAMES -> XGamesSectionMenuFragment.newInstance()
        MenuSectionType.OTHER -> OtherSectionMenuFragment.newInstance()
    }
}
