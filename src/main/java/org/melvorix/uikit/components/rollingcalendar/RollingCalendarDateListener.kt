/*
 * Date callback that passes each call to the given calendar's onSelectedDateChanged.
 */
package org.melvorix.uikit.components.rollingcalendar

import java.util.Date

private class RollingCalendarDateListener(
    rollingCalendar: RollingCalendar,
) : (Date) -> Unit by rollingCalendar::onSelectedDateChanged
