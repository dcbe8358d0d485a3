/*
 * Opens the time picker bottom sheet on a MenuTestApp host and checks its default of 10:00 PM. It
 * then turns the hours, minutes and half-of-day wheels and confirms with the second button. The
 * result listener registered under KEY must receive ITEM_CLICKED with index 0. A second sheet
 * opened afterwards must show the saved 07:30 AM.
 */
package org.melvorix.themesettings.impl.presentation.timepicker

import android.widget.NumberPicker
import android.os.Bundle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.main_menu.MenuTestApp
import org.melvorix.main_menu.impl.presentation.common.tap
import org.melvorix.main_menu.impl.presentation.common.waitFor
import org.melvorix.ui_common.moxy.dialogs.BaseBottomSheetDialogFragment.BottomSheetResult
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * The tall window gives the sheet room to lay out every wheel.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MenuTestApp::class, qualifiers = "w400dp-h1600dp")
class TimePickerBottomSheetTest {

    private fun MenuTestApp.Host.openPicker(): TimePickerBottomSheet {
        TimePickerBottomSheet.show(supportFragmentManager, KEY, "Night theme on")
        // Runs the pending show at once, so the sheet is already in the fragment manager.
        supportFragmentManager.executePendingTransactions()
        // last() takes the sheet added most recently, which matters when openPicker is called a
        // second time.
        val sheet = supportFragmentManager.fragments.filterIsInstance<TimePickerBottomSheet>().last()
        // A minutes maximum of 59 shows the wheels have been configured.
        waitFor { sheet.view != null && sheet.binding.timePickerLayout.minutesPicker.maxValue == 59 }
        return sheet
    }

    /** What a user's turn of the wheel does: the value changes and the picker reports it. */
    private fun NumberPicker.turnTo(value: Int) =
        ReflectionHelpers.callInstanceMethod<Unit>(this, "setValueInternal", ClassParameter.from(Int::class.java, value), ClassParameter.from(Boolean::class.java, true))

    private fun TimePickerBottomSheet.shown() = with(binding.timePickerLayout) {
        // displayedValues is indexed from minValue. For example, with minValue 1 and value 7,
        // index 6 is read.
        listOf(hoursPicker, minutesPicker, timeFramePicker).map { it.displayedValues[it.value - it.minValue] }
    }

    @Test
    fun thePickedTurnOnTimeIsSavedAndReportedWithItsHalfOfTheDay() {
        val host = MenuTestApp.host()
        var result: Bundle? = null
        // The listener stores the bundle so the test can wait for it.
        host.supportFragmentManager.setFragmentResultListener(KEY, host) { _, bundle -> result = bundle }
        val sheet = host.openPicker()
        assertEquals(listOf("10", "00", "PM"), sheet.shown())

        sheet.binding.timePickerLayout.hoursPicker.turnTo(7)
        sheet.binding.timePickerLayout.minutesPicker.turnTo(30)
        // Index 0 of the half-of-day wheel shows "AM", as the final check confirms.
        sheet.binding.timePickerLayout.timeFramePicker.turnTo(0)
        sheet.binding.buttons.second!!.getButton().tap()
        waitFor { result != null }
        assertEquals(BottomSheetResult.ITEM_CLICKED, result!!.getSerializable("BOTTOM_SHEET_RESULT"))
        assertEquals(0, result!!.getInt("BOTTOM_SHEET_ITEM_INDEX"))

        // The picker is opened a second time to prove the choice was saved.
        assertEquals(listOf("07", "30", "AM"), host.openPicker().shown())
    }

    private companion object {
        const val KEY = "TIME_PICKER_ON_DIALOG_KEY"
    }
}
