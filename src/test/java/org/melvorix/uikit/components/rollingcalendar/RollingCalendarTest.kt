/*
 * Gives a RollingCalendar seven days from a fixed start date, taps the third day and checks both
 * the reported date and the selection.
 */
package org.melvorix.uikit.components.rollingcalendar

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.uikit.laidOut
import org.melvorix.uikit.themedContext
import org.robolectric.RobolectricTestRunner
import java.util.Date
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class RollingCalendarTest {

    @Test
    fun tappedDayIsSelectedAndReported() {
        val start = Date(1_700_000_000_000)
        val calendar = RollingCalendar(themedContext()).apply { setDays(start, 7) }
        var picked: Date? = null
        calendar.setOnDateSelectedListener { picked = it }
        calendar.laidOut(720, 200)

        calendar.getChildAt(2).performClick()
        // Child 2 is two days after the start, so the reported time must be the start plus 2 ×
        // 86,400,000 ms.
        assertEquals(start.time + TimeUnit.DAYS.toMillis(2), picked?.time)
        calendar.laidOut(720, 200)
        // A second layout pass runs before the selected state of child 2 is read.
        assertTrue(calendar.getChildAt(2).isSelected)
    }
}
