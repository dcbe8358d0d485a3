/*
 * Builds the cyber section's main screen: wires the toolbar and three rows to the router and puts
 * the championships list into its container. Each click calls findRouter(this) when it fires, so
 * the router is looked up at tap time. The calendar row's period is computed on each tap from the
 * current clock, so it moves with the day.
 */
package org.melvorix.cyber.section.impl.section.presentation

import android.os.Bundle
import calendarutils.createDayPeriod
import calendarutils.generateDateForPeriod
import java.util.Calendar
import ii4.findRouter
import org.melvorix.cyber.section.api.domain.entity.CyberGamesPage
import org.melvorix.cyber.section.api.domain.model.calendar.CyberCalendarType
import org.melvorix.cyber.section.api.presentation.CyberCalendarScreen
import org.melvorix.cyber.section.api.presentation.CyberStockScreen
import org.melvorix.cyber.section.api.presentation.LeaderBoardScreen
import org.melvorix.cyber.section.api.presentation.LeaderBoardScreenParams
import org.melvorix.cyber.section.impl.R
import org.melvorix.cyber.section.impl.calendar.presentation.common.model.CyberCalendarPeriodUiModel
import org.melvorix.cyber.section.impl.calendar.presentation.content.daysofweek.CyberCalendarDaysOfWeekParams
import org.melvorix.cyber.section.impl.champlist.presentation.content.CyberChampsFragment
import org.melvorix.cyber.section.impl.champlist.presentation.content.CyberChampsParams
import org.melvorix.cyber.section.impl.databinding.CybergamesSectionFragmentBinding
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.viewcomponents.viewBinding

/**
 * The cyber section's main screen: its championships (the real disciplines' page) and the rows that
 * open its calendar (three days from today), leaderboard and promotions.
 */
class CyberSectionFragment : BaseFragment(R.layout.cybergames_section_fragment) {

    private val binding by viewBinding(CybergamesSectionFragmentBinding::bind)

    override fun onInitView(savedInstanceState: Bundle?) {
        binding.toolbar.setNavigationOnClickListener { findRouter(this).exit() }
        binding.calendar.setOnClickListener { findRouter(this).navigateTo(CyberCalendarScreen(threeDays())) }
        // The leaderboard always opens with the CS2 value from the companion.
        binding.leaderboard.setOnClickListener { findRouter(this).navigateTo(LeaderBoardScreen(LeaderBoardScreenParams(CS2))) }
        binding.stock.setOnClickListener { findRouter(this).navigateTo(CyberStockScreen()) }
        // This runs only on first creation. After re-creation the child fragment manager restores
        // the championships fragment itself, and replacing it again would drop that restored
        // instance and its state.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, CyberChampsFragment.newInstance(CyberChampsParams(CyberGamesPage.Real.id)))
                .commit()
        }
    }

    /**
     * Spans today plus the next two days: takes today's period, moves a calendar from its dateFrom
     * forward by two days and takes that day's period. For example, a tap on the 10th gives the
     * dateFrom of the 10th to the dateTo of the 12th.
     */
    private fun threeDays(): CyberCalendarDaysOfWeekParams {
        val today = System.currentTimeMillis().generateDateForPeriod()
        val last = Calendar.getInstance().also { it.timeInMillis = today.dateFrom; it.add(Calendar.DAY_OF_YEAR, 2) }.createDayPeriod()
        return CyberCalendarDaysOfWeekParams(CyberCalendarPeriodUiModel(today.dateFrom, last.dateTo), CyberCalendarType.THREE_DAY)
    }

    private companion object {
        const val CS2 = 1L
    }
}
