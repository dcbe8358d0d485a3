package org.melvorix.themesettings.impl.presentation.timepicker.model

/** What the time picker asks its sheet to do. */
sealed interface TimePickerAction {
    /** The picked time is saved; [item] is its half of the day. */
    data class ItemClicked(val item: TimeFrame) : TimePickerAction

    object NeutralButton : TimePickerAction

    object Dismiss : TimePickerAction
}

enum class TimeFrame { AM, PM }
