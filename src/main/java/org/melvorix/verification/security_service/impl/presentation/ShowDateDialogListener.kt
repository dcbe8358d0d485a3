/*
 * Turns a picked year, month and day into a yyyy-MM-dd string and writes it into the held text
 * field.
 */
package org.melvorix.verification.security_service.impl.presentation

import java.text.SimpleDateFormat
import java.util.GregorianCalendar
import java.util.Locale
import org.melvorix.ui_common.viewcomponents.layouts.linear.TextInputEditTextNew

internal class ShowDateDialogListener(private val et: TextInputEditTextNew) :
    (Int, Int, Int) -> Unit {
    override operator fun invoke(year: Int, month: Int, dayOfMonth: Int) {
        // GregorianCalendar takes a zero-based month, so month 0 is printed as 01.
        val calendar = GregorianCalendar(year, month, dayOfMonth)
        val pattern = "yyyy-MM-dd"
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale is.
        val timeString = SimpleDateFormat(pattern, Locale.ENGLISH).format(calendar.time)
        et.setText(timeString)
    }
}
