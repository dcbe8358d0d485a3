/*
 * Holds the date range of the referral list and reloads the list whenever the range changes. The
 * range lives in filter and starts as the current UTC month. onMonthStep, onDateFilterChosen and
 * onPeriodChosen all go through setFilter, which stores the range and calls load. load cancels any
 * running request, publishes Loading and then Content, a search Empty or an error Empty. A period
 * request goes out as a one-shot PickPeriod through a channel, and the answer comes back in
 * onPeriodChosen.
 */
package org.melvorix.referral.impl.presentation.filter

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.melvorix.referral.impl.data.ReferralProgramRepository
import org.melvorix.referral.impl.data.ReferralResponse
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfig
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieSet
import resources.StringResources

/**
 * The user's referrals between two days (UTC midnights, both included): a calendar month stepped
 * back and forth, or a period picked on a calendar.
 */
class ReferralFilterViewModel @Inject constructor(
    private val router: Router,
    private val repository: ReferralProgramRepository,
    private val lottieConfigurator: LottieConfigurator,
) : ViewModel() {

    /**
     * Both ends are UTC midnights in milliseconds. Because it is a data class, setting an equal
     * filter again is not re-emitted by the StateFlow, though load still runs.
     */
    data class Filter(val perMonth: Boolean, val from: Long, val to: Long)

    /**
     * Content and Empty are plain classes, so every new load result differs from the last and is
     * emitted, even when the list is the same.
     */
    sealed interface ReferralsState {
        object Loading : ReferralsState
        class Content(val referrals: List<ReferralResponse>) : ReferralsState
        class Empty(val config: LottieConfig) : ReferralsState
    }

    /** Asks the screen for a period, starting from the current one. */
    class PickPeriod(val from: Long, val to: Long)

    /**
     * Starts at the UTC month that holds the present moment.
     */
    private val filter = MutableStateFlow(month(utc().timeInMillis))
    private val referrals = MutableStateFlow<ReferralsState>(ReferralsState.Loading)
    /**
     * BUFFERED holds requests while nobody collects, and trySend drops a request only when the
     * buffer is full.
     */
    private val pickPeriod = Channel<PickPeriod>(Channel.BUFFERED)
    /**
     * The next load cancels this one, so an older answer cannot overwrite the list of a newer
     * range.
     */
    private var loadJob: Job? = null

    init {
        // The first load starts when the view model is created, before the screen collects
        // anything.
        load()
    }

    fun filterState(): StateFlow<Filter> = filter

    fun referralsState(): StateFlow<ReferralsState> = referrals

    fun pickPeriodEvents(): Flow<PickPeriod> = pickPeriod.receiveAsFlow()

    /** The date filter sheet's choice: per month shows the month of the current end day. */
    fun onDateFilterChosen(perMonth: Boolean) {
        // For example, a period that ends on the 10th of a month switches to that whole month.
        // When a period is asked for, the range stays as it is until the picker answers in
        // onPeriodChosen.
        if (perMonth) setFilter(month(filter.value.to))
        else pickPeriod.trySend(PickPeriod(filter.value.from, filter.value.to))
    }

    /**
     * The picker's values are used as given, as UTC midnights.
     */
    fun onPeriodChosen(from: Long, to: Long) = setFilter(Filter(false, from, to))

    /** Steps the shown month by [months] (per-month filter only). */
    fun onMonthStep(months: Int) {
        // Arrow taps while a period is shown do nothing.
        if (!filter.value.perMonth) return
        // In month mode from always comes from month(), so it is the 1st at midnight and adding
        // months never clamps at a shorter month's end. month() then rebuilds both ends, so -1
        // from the 1st of March gives all of February.
        setFilter(month(utc(filter.value.from).apply { add(Calendar.MONTH, months) }.timeInMillis))
    }

    fun onBackPressed() = router.exit()

    private fun setFilter(value: Filter) {
        // Every range change goes through here, so the list is never left showing another range.
        filter.value = value
        load()
    }

    private fun load() {
        loadJob?.cancel()
        // Set before launching, so the spinner shows at once, also when the previous load had
        // already ended.
        referrals.value = ReferralsState.Loading
        // Read outside the coroutine, so the request uses the range that started it.
        val (_, from, to) = filter.value
        loadJob = viewModelScope.launch {
            referrals.value = try {
                // Both ends are sent as yyyy-MM-dd in UTC.
                val list = repository.referrals(DAY.format(from), DAY.format(to))
                if (list.isEmpty()) empty(LottieSet.SEARCH, StringResources.referrals_not_found)
                else ReferralsState.Content(list)
            } catch (e: CancellationException) {
                // Rethrown so a load cancelled by a newer one, or by the view model being cleared,
                // ends without showing the error.
                throw e
            } catch (e: Exception) {
                // Any other failure shows the error animation with the load-error text.
                empty(LottieSet.ERROR, StringResources.referral_program_load_error)
            }
        }
    }

    private fun empty(lottie: LottieSet, message: Int) = ReferralsState.Empty(lottieConfigurator.getLottieConfig(lottie, message))

    companion object {
        private val UTC: TimeZone = TimeZone.getTimeZone("UTC")
        // Locale.US keeps the digits ASCII whatever the device language is.
        private val DAY = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = UTC }

        // A UTC calendar set to millis, which defaults to now.
        private fun utc(millis: Long = System.currentTimeMillis()): Calendar =
            Calendar.getInstance(UTC).apply { timeInMillis = millis }

        /** The calendar month holding [day], first to last day. */
        private fun month(day: Long): Filter {
            // Clears the day and the time, so the range starts at the month's first UTC midnight.
            val first = utc(day).apply {
                set(Calendar.DAY_OF_MONTH, 1)
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }
            // Cloned so first keeps its value. One month on and then one day back lands on the
            // last day, so the 1st of February in a leap year gives the 29th.
            val last = (first.clone() as Calendar).apply { add(Calendar.MONTH, 1); add(Calendar.DAY_OF_MONTH, -1) }
            return Filter(true, first.timeInMillis, last.timeInMillis)
        }
    }
}
