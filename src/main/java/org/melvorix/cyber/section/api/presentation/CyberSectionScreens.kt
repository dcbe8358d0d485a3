/*
 * Router screens of the cyber section: each builds its page's fragment when it is navigated to.
 * Screens made with params hand them to the fragment's newInstance; the section and stock screens
 * take none.
 */
package org.melvorix.cyber.section.api.presentation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.cyber.section.api.champ.presentation.CyberChampParams
import org.melvorix.cyber.section.impl.calendar.presentation.content.daysofweek.CyberCalendarDaysOfWeekFragment
import org.melvorix.cyber.section.impl.calendar.presentation.content.daysofweek.CyberCalendarDaysOfWeekParams
import org.melvorix.cyber.section.impl.champ.presentation.main.CyberChampMainFragment
import org.melvorix.cyber.section.impl.leaderboard.presentation.main.LeaderBoardFragment
import org.melvorix.cyber.section.impl.section.presentation.CyberSectionFragment
import org.melvorix.cyber.section.impl.stock.presentation.StockFragment
import org.melvorix.ui_common.router.AppScreen

/** The cyber section (the menu's and the tips' Esports): its championships, calendar, leaderboard and promotions. */
class CyberSectionScreen : AppScreen() {
    /**
     * The section's root page; its fragment is created with no arguments.
     */
    override fun createFragment(factory: FragmentFactory): Fragment = CyberSectionFragment()
}

/** A cyber championship's page. */
class CyberChampScreen(private val params: CyberChampParams) : AppScreen() {
    /**
     * The championship's params are passed on as they are, so the page reads the champ id, page,
     * filter and title from them.
     */
    override fun createFragment(factory: FragmentFactory): Fragment = CyberChampMainFragment.newInstance(params)
}

/** The section's leaderboard. */
class LeaderBoardScreen(private val params: LeaderBoardScreenParams) : AppScreen() {
    /**
     * The fragment opens on the discipline held in params.
     */
    override fun createFragment(factory: FragmentFactory): Fragment = LeaderBoardFragment.newInstance(params)
}

/** The section's promotions. */
class CyberStockScreen : AppScreen() {
    /**
     * The promotions page; it needs no arguments.
     */
    override fun createFragment(factory: FragmentFactory): Fragment = StockFragment.newInstance()
}

/** The section's calendar of tournaments. */
class CyberCalendarScreen(private val params: CyberCalendarDaysOfWeekParams) : AppScreen() {
    /**
     * The calendar's params go into the fragment, which passes them on when it builds its
     * component.
     */
    override fun createFragment(factory: FragmentFactory): Fragment = CyberCalendarDaysOfWeekFragment.newInstance(params)
}
