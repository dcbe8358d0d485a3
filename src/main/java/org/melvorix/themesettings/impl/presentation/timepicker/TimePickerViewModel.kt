/*
 * Holds the picked time as an hour kept 0..23 and a minute, both read once from the stored minute
 * of the day, plus a clock-format flag that stays 24-hour until the screen passes the system's
 * format. The picker flows convert the hour into the current format. The on...Selected methods
 * convert picks back to 0..23. Confirming saves hour * 60 + minute and emits an action carrying
 * the half of the day.
 */
package org.melvorix.themesettings.impl.presentation.timepicker

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.Locale
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.melvorix.themesettings.impl.data.ThemeScheduleRepository
import org.melvorix.themesettings.impl.presentation.timepicker.model.NumberPickerUiModel
import org.melvorix.themesettings.impl.presentation.timepicker.model.TimeFrame
import org.melvorix.themesettings.impl.presentation.timepicker.model.TimePickerAction
import org.melvorix.ui_common.utils.flows.OneExecuteActionFlow

/**
 * The night theme's turn-on (or turn-off) time: hours, minutes and, on a 12-hour clock, the half
 * of the day. The hour is kept 0..23; the pickers show it in the system's clock format.
 */
class TimePickerViewModel @Inject constructor(
    @Named(TURN_ON) private val turnOn: Boolean,
    private val repository: ThemeScheduleRepository,
) : ViewModel() {

    private val is24HourFormat = MutableStateFlow(true)
    /**
     * The stored value is split in two: the turn-on default of 22 * 60 = 1320 gives hour 1320 / 60
     * = 22 and minute 1320 % 60 = 0.
     */
    private val hour = MutableStateFlow(repository.minuteOfDay(turnOn) / 60)
    private val minute = MutableStateFlow(repository.minuteOfDay(turnOn) % 60)
    private val actions = OneExecuteActionFlow<TimePickerAction>()

    fun initialize(is24HourFormat: Boolean) = updateTimeFormat(is24HourFormat)

    fun updateTimeFormat(is24HourFormat: Boolean) {
        this.is24HourFormat.value = is24HourFormat
    }

    /**
     * The AM/PM picker shows only on a 12-hour clock.
     */
    fun timeFrameVisibleFlow(): Flow<Boolean> = is24HourFormat.map { !it }

    fun hoursPickerFlow(): Flow<NumberPickerUiModel> = is24HourFormat.map { if (it) numbers(0, 23) else numbers(1, 12) }

    fun minutesPickerFlow(): Flow<NumberPickerUiModel> = flowOf(numbers(0, 59))

    fun timeFramePickerFlow(): Flow<NumberPickerUiModel> =
        flowOf(NumberPickerUiModel(0, TimeFrame.entries.size - 1, TimeFrame.entries.map { it.name }))

    /**
     * On a 12-hour clock, (hour + 11) % 12 + 1 maps 0 to 12, 13 to 2 and 12 to 12, so the value
     * stays inside the 1..12 picker range.
     */
    fun hoursValueFlow(): Flow<Int> = combine(is24HourFormat, hour) { is24, hour -> if (is24) hour else (hour + 11) % 12 + 1 }

    fun minutesValueFlow(): Flow<Int> = minute

    fun timeFrameValueFlow(): Flow<Int> = hour.map { it / 12 }

    fun actionFlow(): Flow<TimePickerAction> = actions

    fun onHoursSelected(value: Int) {
        // A 1..12 pick stays in the current half of the day. With hour 15, picking 12 gives 12 %
        // 12 + 12 = 12, and picking 3 gives 15.
        hour.value = if (is24HourFormat.value) value else value % 12 + hour.value / 12 * 12
    }

    fun onMinutesSelected(value: Int) {
        minute.value = value
    }

    fun onTimeFrameSelected(value: Int) {
        // Index 0 is AM and 1 is PM, in TimeFrame.entries order. With hour 15, choosing 0 gives 15
        // % 12 + 0 = 3.
        hour.value = hour.value % 12 + value * 12
    }

    fun onConfirmClicked(is24HourFormat: Boolean) {
        updateTimeFormat(is24HourFormat)
        repository.save(turnOn, hour.value * 60 + minute.value)
        viewModelScope.launch { actions.emit(TimePickerAction.ItemClicked(TimeFrame.entries[hour.value / 12])) }
    }

    /**
     * Each label has two digits, so 5 shows as "05". The fixed English locale keeps the digits
     * Latin whatever the device language.
     */
    private fun numbers(from: Int, to: Int) = NumberPickerUiModel(from, to, (from..to).map { String.format(Locale.ENGLISH, "%02d", it) })

    companion object {
        const val TURN_ON = "TIME_PICKER_TURN_ON"
    }
}
