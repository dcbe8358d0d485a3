/*
 * Drives a calendar screen that shows a strip of three or seven days and the tournaments for them.
 * generateGridState builds the day periods once. It then follows the selected-date stream: it
 * publishes a month grid state and, while the screen is loading or has failed, starts loading
 * tournaments through observeSelectedData and observeData. Connection updates rebuild the grid
 * whenever the state is not Content or no selected-date collector runs. All of this work runs
 * only while getObserveDataState is collected. A Job reference for each stream lets a restart
 * cancel the previous collector first.
 */
package org.melvorix.cyber.section.impl.calendar.presentation.content.daysofweek

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import calendarmodel.CyberCalendarAction
import calendarmodel.TeamDetailsViewModel
import calendarui.CyberCalendarWeekItem
import calendarutils.createDayPeriod
import calendarutils.generateDateForPeriod
import calendarutils.intersectPeriod
import dispatchers.AppDispatchers
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.*
import lottiesets.getLottieSet
import org.melvorix.cyber.section.api.domain.model.calendar.CyberCalendarType
import org.melvorix.cyber.section.impl.calendar.domain.GetCyberCalendarTournamentsScenario
import org.melvorix.cyber.section.impl.calendar.domain.usecase.GetCyberCalendarSelectedDateStreamUseCase
import org.melvorix.cyber.section.impl.calendar.domain.usecase.GetCyberSportModelUseCase
import org.melvorix.cyber.section.impl.calendar.domain.usecase.SetCyberCalendarActionUseCase
import org.melvorix.cyber.section.impl.calendar.presentation.common.model.CyberCalendarPeriodUiModel
import org.melvorix.cyber.section.impl.calendar.presentation.content.calendarperiod.toContentCalendarPeriodsModel
import org.melvorix.cyber.section.impl.calendar.presentation.content.daysofweekview.CyberCalendarDayOfWeekViewType
import org.melvorix.cyber.section.impl.calendar.presentation.content.month.CyberCalendarMonthViewModel
import org.melvorix.ui_common.utils.ErrorHandler
import org.melvorix.ui_common.utils.appLaunch
import org.melvorix.ui_common.utils.internet.ConnectionObserver
import org.melvorix.ui_common.utils.launchIn
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewmodel.core.BaseViewModel
import resources.StringResources

class CyberCalendarDaysOfWeekViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val connectionObserver: ConnectionObserver,
    private val params: CyberCalendarDaysOfWeekParams,
    private val getCyberCalendarTournamentsScenario: GetCyberCalendarTournamentsScenario,
    private val getCyberSportModelUseCase: GetCyberSportModelUseCase,
    private val getCyberCalendarSelectedDateStreamUseCase: GetCyberCalendarSelectedDateStreamUseCase,
    private val setCyberCalendarActionUseCase: SetCyberCalendarActionUseCase,
    private val lottieConfigurator: LottieConfigurator,
    private val dispatchers: AppDispatchers,
    private val errorHandler: ErrorHandler
) : BaseViewModel() {

    /**
     * Holds only Unit and never changes here, so collecting it just keeps the onStart and
     * onCompletion hooks alive.
     */
    private val refreshTrigger = MutableStateFlow(Unit)
    /**
     * Starts as Loading because updateSelectedPeriod starts tournament loading only in Loading or
     * Error.
     */
    private val uiState = MutableStateFlow<CyberCalendarDaysOfWeekUiState>(CyberCalendarDaysOfWeekUiState.Loading)
    /**
     * Stays null until the first selected date is handled, and getMonthStateFlow filters that null
     * out.
     */
    private val monthState = MutableStateFlow<CyberCalendarMonthViewModel.CalendarGridState?>(null)

    private var observeConnectionJob: Job? = null
    private var observeDataJob: Job? = null
    private var observeSelectedDataJob: Job? = null
    private var gridStateJob: Job? = null
    /**
     * The last date taken from the selected-date stream; it is reset to null wherever the grid
     * must be rebuilt for the same date.
     */
    private var selectedDate: TeamDetailsViewModel? = null

    /**
     * Cancels the jobs but keeps the references, so the isActive check in observeConnection lets
     * the next collection start a new collector.
     */
    private fun cancelJobs() {
        if (observeConnectionJob?.isActive == true) observeConnectionJob?.cancel()
        if (observeDataJob?.isActive == true) observeDataJob?.cancel()
        if (observeSelectedDataJob?.isActive == true) observeSelectedDataJob?.cancel()
        if (gridStateJob?.isActive == true) gridStateJob?.cancel()
    }

    /**
     * observeConnection returns early while its job is active, so the job must be cancelled first
     * or no new collector starts.
     */
    private fun refresh() {
        observeConnectionJob?.cancel()

        observeConnection()
    }

    fun getUiState(): Flow<CyberCalendarDaysOfWeekUiState> = uiState

    // Jobs live only while the returned flow is collected
    fun getObserveDataState(): Flow<Unit> = refreshTrigger
        .onStart { observeConnection() }
        .onCompletion { cancelJobs() }
        .distinctUntilChanged()

    /**
     * Subscribers get nothing until the first selected date has built a grid.
     */
    fun getMonthStateFlow(): Flow<CyberCalendarMonthViewModel.CalendarGridState> = monthState.filterNotNull()

    /**
     * Every call cancels the previous selected-date collector and starts a new one on the io
     * dispatcher; failures go to handleError.
     */
    fun generateGridState() {
        uiState.value = CyberCalendarDaysOfWeekUiState.Loading
        gridStateJob?.cancel()
        gridStateJob = viewModelScope.appLaunch(
            catchBlock = { throwable ->
                errorHandler.processError(throwable) { _, _ -> handleError() }
            },
            dispatcher = dispatchers.io
        ) {
            val calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault())
            calendar.timeInMillis = params.period.dateFrom

            if (params.calendarType == CyberCalendarType.WEEK) {
                // Moves the calendar back to the locale's first weekday, e.g. a Thursday start
                // with Monday as first day becomes that Monday, so a week always begins there.
                calendar.set(Calendar.DAY_OF_WEEK, calendar.firstDayOfWeek)
            }

            val generatedWeekPeriod = buildPeriods(calendar)

            getCyberCalendarSelectedDateStreamUseCase()
                .onEach {
                    // Skip repeated emissions of the already handled date
                    if (selectedDate == it) return@onEach
                    selectedDate = it

                    // Computed from year, month and day of the emitted model, independent of which
                    // days are shown.
                    val generatedMonthPeriod = it.toCalendarPeriod()

                    // Tells whether the selected date falls within the span from the first shown
                    // day's start to the last shown day's end.
                    val intersectionPeriodsCurrent = generatedMonthPeriod.dateFrom.intersectPeriod(
                        dateTo = generatedMonthPeriod.dateTo,
                        showDateFrom = generatedWeekPeriod.first().dateFrom,
                        showDateTo = generatedWeekPeriod.last().dateTo
                    )

                    monthState.value = CyberCalendarMonthViewModel.CalendarGridState(
                        CyberCalendarWeekItem(
                            generatedWeekPeriod,
                            if (!intersectionPeriodsCurrent) {
                                // When the selected date is outside the shown days, the title row
                                // marks the whole shown span instead of the selected date.
                                CyberCalendarPeriodUiModel(
                                    dateFrom = generatedWeekPeriod.first().dateFrom,
                                    dateTo = generatedWeekPeriod.last().dateTo
                                )
                            } else {
                                generatedMonthPeriod
                            },
                            CyberCalendarDayOfWeekViewType.TITLE_DAYS
                        ),
                        listOf(
                            CyberCalendarWeekItem(
                                generatedWeekPeriod,
                                generatedMonthPeriod,
                                CyberCalendarDayOfWeekViewType.NUMBER_DAYS
                            )
                        )
                    )

                    // Called after monthState is set, so the grid appears even when no new
                    // tournament load is started.
                    updateSelectedPeriod(
                        intersectionPeriodsCurrent = intersectionPeriodsCurrent,
                        generatedWeekPeriod = generatedWeekPeriod,
                        generatedMonthPeriod = generatedMonthPeriod
                    )
                }.collect()
        }
    }

    /**
     * Starts with the calendar's current day, then adds one day per step: THREE_DAY gives 1 + 2 =
     * 3 periods, any other type 1 + 6 = 7. The passed calendar is mutated and ends on the last
     * day.
     */
    private fun buildPeriods(calendar: Calendar): List<CyberCalendarPeriodUiModel> {
        val generatedPeriods = mutableListOf<CyberCalendarPeriodUiModel>()
        generatedPeriods += calendar.createDayPeriod()

        repeat(if (params.calendarType == CyberCalendarType.THREE_DAY) 2 else 6) {
            calendar.add(Calendar.DAY_OF_YEAR, 1)
            generatedPeriods += calendar.createDayPeriod()
        }

        return generatedPeriods
    }

    private fun TeamDetailsViewModel.toCalendarPeriod() = Calendar.getInstance(
        TimeZone.getDefault(), Locale.getDefault()
    ).let { calendar ->
        calendar.set(year, month, day)
        // calendar.set changes only the date fields, so the time of day from getInstance is kept
        // before generateDateForPeriod turns the millis into a period.
        calendar.timeInMillis.generateDateForPeriod()
    }

    private fun updateSelectedPeriod(
        intersectionPeriodsCurrent: Boolean,
        generatedWeekPeriod: List<CyberCalendarPeriodUiModel>,
        generatedMonthPeriod: CyberCalendarPeriodUiModel
    ) {
        // Once Content is shown, a new selected date only updates monthState and does not restart
        // the tournament load.
        if (uiState.value == CyberCalendarDaysOfWeekUiState.Loading || uiState.value is CyberCalendarDaysOfWeekUiState.Error) {
            observeSelectedData(
                startPeriod = if (!intersectionPeriodsCurrent) {
                    // Loading starts from the first shown day when the selected date lies outside
                    // them, else from the selected period's start.
                    generatedWeekPeriod.first().dateFrom
                } else {
                    generatedMonthPeriod.dateFrom
                },
                periods = generatedWeekPeriod,
                calendarPeriod = generatedMonthPeriod
            )
        }
    }

    private fun observeSelectedData(
        startPeriod: Long,
        periods: List<CyberCalendarPeriodUiModel>,
        calendarPeriod: CyberCalendarPeriodUiModel
    ) {
        // Only one selected-data launch may run; a new call replaces the previous one.
        observeSelectedDataJob?.cancel()

        observeSelectedDataJob = viewModelScope.appLaunch(
            catchBlock = { throwable ->
                errorHandler.processError(throwable) { _, _ -> handleError() }
            },
            dispatcher = dispatchers.io
        ) {
            val calendar = Calendar.getInstance(
                TimeZone.getDefault()
            ).also {
                it.timeInMillis = startPeriod
            }

            // MONTH here is zero-based like the value toCalendarPeriod passes back to
            // Calendar.set. DATE fills both day and dayOfMonth.
            val currentDateModel = TeamDetailsViewModel(
                year = calendar[Calendar.YEAR],
                month = calendar[Calendar.MONTH],
                day = calendar[Calendar.DATE],
                dayOfMonth = calendar[Calendar.DATE],
                calendarType = params.calendarType,
                isSelected = false
            )

            observeData(
                currentDateModel = currentDateModel,
                periods = periods,
                calendarPeriod = calendarPeriod
            )
        }
    }

    private fun observeData(
        currentDateModel: TeamDetailsViewModel,
        periods: List<CyberCalendarPeriodUiModel>,
        calendarPeriod: CyberCalendarPeriodUiModel
    ) {
        // Cancelling first keeps an older tournament stream from overwriting Content built for a
        // newer date.
        observeDataJob?.cancel()

        observeDataJob = viewModelScope.appLaunch(
            catchBlock = { throwable ->
                errorHandler.processError(throwable) { _, _ -> handleError() }
            },
            dispatcher = dispatchers.io
        ) {
            // Read once per load, before the stream, and reused for every emission.
            val cyberSportModel = getCyberSportModelUseCase()

            // The query range comes from params.period, not from the generated day periods.
            getCyberCalendarTournamentsScenario.getTournamentsStream(
                currentDateModel,
                params.period.dateFrom,
                params.period.dateTo,
            ).onEach {
                // Each emission replaces the whole Content, pairing the title row with per-day
                // content built from the tournaments.
                uiState.value = CyberCalendarDaysOfWeekUiState.Content(
                    CyberCalendarWeekItem(
                        periods, calendarPeriod,
                        CyberCalendarDayOfWeekViewType.TITLE_DAYS
                    ),
                    periods.toContentCalendarPeriodsModel(
                        it, cyberSportModel
                    )
                )
            }.collect()
        }
    }

    private fun handleError() {
        uiState.value = CyberCalendarDaysOfWeekUiState.Error(
            lottieConfigurator.getLottieConfig(
                getLottieSet(-1L),
                StringResources.data_retrieval_error,
                StringResources.try_again_text,
                {
                    // Clearing selectedDate lets the next emission of the same date pass the
                    // duplicate check, and refresh restarts connection observation, which
                    // regenerates the grid because the state is Error.
                    selectedDate = null
                    refresh()
                }
            )
        )
    }

    private fun observeConnection() {
        // Keeps a single connection collector while one is running.
        if (observeConnectionJob?.isActive == true) return

        observeConnectionJob = connectionObserver.connectionStateFlow().onEach { isConnect ->
            if (uiState.value !is CyberCalendarDaysOfWeekUiState.Content || gridStateJob?.isActive != true) {
                // Reset so the selected-date collector started by generateGridState handles the
                // current date again instead of skipping it.
                selectedDate = null
                generateGridState()
            }
        }.launchIn(viewModelScope + dispatchers.io, {
            it.printStackTrace()
        })
    }

    fun onShowDayClicked(timestamp: Long) {
        viewModelScope.appLaunch(
            catchBlock = { throwable ->
                errorHandler.processError(throwable) { _, _ -> }
            },
            dispatcher = dispatchers.io
        ) {
            // Stops the current tournament stream before the new date is dispatched through
            // setCyberCalendarActionUseCase. Errors here are processed without switching the
            // screen to Error.
            observeDataJob?.cancel()
            setCyberCalendarActionUseCase(
                action = CyberCalendarAction.SelectDate(
                    mills = timestamp
                )
            )
        }
    }

    companion object
}
