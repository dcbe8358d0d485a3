/*
 * Shows the cyber calendar: a strip of weekday names and day numbers, and the tournaments of the
 * picked day, or an error view. Its dependencies come from a component factory found through the
 * application, built with the fragment's params. Three view-model flows are collected with the
 * view's lifecycle: the observe-data flow, the UI state and the month grid. The latest content and
 * grid are kept in fields, and showTournaments redraws from both, so the list is right whichever
 * flow emits first.
 */
package org.melvorix.cyber.section.impl.calendar.presentation.content.daysofweek

import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import arguments.SerializableArgument
import calendarui.CyberCalendarWeekItem
import calendarutils.intersectPeriod
import dicomponents.ComponentProvider
import ii4.findRouter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.melvorix.cyber.section.impl.R
import org.melvorix.cyber.section.impl.calendar.presentation.content.month.CyberCalendarMonthViewModel
import org.melvorix.cyber.section.impl.databinding.CybergamesCalendarDaysOfWeekFragmentBinding
import org.melvorix.cyber.section.impl.di.CyberCalendarComponentFactory
import org.melvorix.cyber.section.impl.di.CyberCalendarDaysOfWeekViewModelFactory
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory

/**
 * The cyber calendar: the strip of shown days (a tap picks one) and the tournaments of the picked
 * day, or the error view with its retry.
 */
class CyberCalendarDaysOfWeekFragment : BaseFragment(R.layout.cybergames_calendar_days_of_week_fragment) {

    /**
     * Injected in injectDependencies, before viewModel is first read.
     */
    @Inject
    lateinit var viewModelFactory: CyberCalendarDaysOfWeekViewModelFactory

    /**
     * Read from the fragment's arguments, where newInstance stored it.
     */
    private var params: CyberCalendarDaysOfWeekParams by SerializableArgument(KEY_PARAMS)

    private val viewModel: CyberCalendarDaysOfWeekViewModel by viewModels { ViewModelFactory(viewModelFactory, this) }

    private val binding by viewBinding(CybergamesCalendarDaysOfWeekFragmentBinding::bind)

    /**
     * The latest Content, kept so that a new grid can redraw the list without a new state.
     */
    private var content: CyberCalendarDaysOfWeekUiState.Content? = null
    /**
     * The latest grid, which holds the selection the list follows.
     */
    private var grid: CyberCalendarMonthViewModel.CalendarGridState? = null

    override fun injectDependencies() {
        // The application must be a ComponentProvider registering this factory; otherwise the
        // fragment fails with the error below.
        val factory = (requireActivity().application as? ComponentProvider)?.componentFactories()
            ?.get(CyberCalendarComponentFactory::class.java)?.get() as? CyberCalendarComponentFactory
        factory?.create(params)?.inject(this) ?: error("Cannot create dependency ${CyberCalendarComponentFactory::class.java}")
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        // The toolbar's back arrow leaves the calendar through the router.
        binding.toolbar.setNavigationOnClickListener { findRouter(this).exit() }
    }

    override fun onObserveData() {
        // The action is empty: collecting only keeps that flow running while the fragment is
        // resumed.
        viewModel.getObserveDataState().collectWhile(Lifecycle.State.RESUMED) {}
        // Error shows the empty view and Content shows the content, while Loading hides both.
        viewModel.getUiState().collectWhile(Lifecycle.State.STARTED) { state ->
            binding.lottieEmptyView.isVisible = state is CyberCalendarDaysOfWeekUiState.Error
            binding.content.isVisible = state is CyberCalendarDaysOfWeekUiState.Content
            when (state) {
                is CyberCalendarDaysOfWeekUiState.Error -> binding.lottieEmptyView.applyConfig(state.lottieConfig)
                is CyberCalendarDaysOfWeekUiState.Content -> content = state
                CyberCalendarDaysOfWeekUiState.Loading -> Unit
            }
            // Redrawn after every state, so an Error state with an old content still refreshes the
            // hidden list.
            showTournaments()
        }
        viewModel.getMonthStateFlow().collectWhile(Lifecycle.State.STARTED) { state ->
            grid = state
            // The title row shows short weekday names for the periods of the grid's title.
            showDays(binding.titleDays, state.title, WEEKDAY)
            // Only the first week of the grid is shown as day numbers.
            state.weeks.firstOrNull()?.let { showDays(binding.numberDays, it, DAY_OF_MONTH) }
            showTournaments()
        }
    }

    /**
     * Rebuilds the row from scratch. Each period is an equal-width view (weight 1) that is bold
     * and selected when it overlaps the selection. A tap sends the period's start to the view
     * model.
     */
    private fun showDays(row: LinearLayout, item: CyberCalendarWeekItem, pattern: String) {
        row.removeAllViews()
        item.periods.forEach { period ->
            val selected = period.dateFrom.intersectPeriod(period.dateTo, item.selected.dateFrom, item.selected.dateTo)
            row.addView(
                TextView(row.context).apply {
                    // The text is formatted in the device's locale at the period's start.
                    text = SimpleDateFormat(pattern, Locale.getDefault()).format(Date(period.dateFrom))
                    gravity = Gravity.CENTER
                    setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
                    isSelected = selected
                    setOnClickListener { viewModel.onShowDayClicked(period.dateFrom) }
                },
                LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f),
            )
        }
    }

    /** The tournaments of the days the grid's selection covers. */
    private fun showTournaments() {
        // Nothing is drawn until a content arrives.
        val shown = content ?: return
        // The grid's selection wins; before any grid arrives, the content's own title selection is
        // used.
        val selected = grid?.weeks?.firstOrNull()?.selected ?: shown.title.selected
        // A tournament that runs over several selected days is listed once, by id.
        val tournaments = shown.days.filter { it.period.dateFrom.intersectPeriod(it.period.dateTo, selected.dateFrom, selected.dateTo) }
            .flatMap { it.tournaments }.distinctBy { it.id }
        binding.tournaments.removeAllViews()
        tournaments.forEach { tournament ->
            binding.tournaments.addView(TextView(requireContext()).apply {
                text = getString(R.string.cyber_calendar_tournament, tournament.name, tournament.discipline)
                setPadding(PADDING, PADDING, PADDING, PADDING)
            })
        }
        // The empty-day view shows whenever the selection has no tournaments.
        binding.emptyDay.isVisible = tournaments.isEmpty()
    }

    /**
     * Runs in the view's lifecycle scope, so it ends with the view; collection pauses below the
     * given state and starts again above it.
     */
    private fun <T> Flow<T>.collectWhile(state: Lifecycle.State, action: (T) -> Unit) {
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch { flowWithLifecycle(owner.lifecycle, state).collect { action(it) } }
    }

    companion object {
        private const val KEY_PARAMS = "cyber_calendar_params"
        private const val WEEKDAY = "EEE"
        private const val DAY_OF_MONTH = "d"
        /**
         * setPadding takes pixels, so this is 32 pixels on every side whatever the screen density.
         */
        private const val PADDING = 32

        /**
         * Params go into the arguments, so they survive the fragment being recreated.
         */
        fun newInstance(params: CyberCalendarDaysOfWeekParams): Fragment = CyberCalendarDaysOfWeekFragment().apply { this.params = params }
    }
}
