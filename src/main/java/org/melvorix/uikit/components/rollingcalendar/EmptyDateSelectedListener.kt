/*
 * Date callback that ignores every date it receives and returns Unit.
 */
package org.melvorix.uikit.components.rollingcalendar

import java.util.Date

private object EmptyDateSelectedListener : (Date) -> Unit {
    override fun invoke(date: Date) = Unit
}
