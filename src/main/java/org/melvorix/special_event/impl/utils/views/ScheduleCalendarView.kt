/*
 * A horizontal strip of day labels for a date range, one view per day, with one day drawn as
 * selected. [setDateRange] rebuilds the strip and [selectDate] moves the highlight. A tap only
 * reports the day to the listener, so the caller must call [selectDate] for the highlight to move.
 */
package org.melvorix.special_event.impl.utils.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.melvorix.client1.R

/** The event's days in a row, one of them chosen; a tap on a day chooses it. */
class ScheduleCalendarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : HorizontalScrollView(context, attrs) {

    private val days = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
    private var range: Pair<Date, Date>? = null
    private var selected: Date? = null
    private var listener: ((Date) -> Unit)? = null

    init {
        isHorizontalScrollBarEnabled = false
        addView(days)
    }

    fun setDateSelectedListener(listener: (Date) -> Unit) {
        this.listener = listener
    }

    /** Shows the days from [start] to [end] (both included). */
    fun setDateRange(start: Date, end: Date) {
        // The same range again keeps the views as they are.
        if (range == start to end) return
        range = start to end
        days.removeAllViews()
        val day = Calendar.getInstance().apply { time = start }
        // Stepping a day at a time from [start] keeps its time of day. A range from the 3rd to the
        // 5th gives three labels, and a start after the end gives none.
        while (!day.time.after(end)) {
            days.addView(dayView(day.time))
            day.add(Calendar.DAY_OF_MONTH, 1)
        }
        markSelected()
    }

    fun selectDate(date: Date) {
        selected = date
        markSelected()
    }

    private fun dayView(date: Date) = TextView(context).apply {
        // The pattern gives the short weekday and the day of the month, for example "Mon 3" in an
        // English locale.
        text = LABEL.format(date)
        // The tag holds the day so [markSelected] can match it against the selected date.
        tag = date
        gravity = Gravity.CENTER
        val padding = resources.getDimensionPixelSize(R.dimen.space_8)
        setPadding(padding, padding, padding, padding)
        setOnClickListener { listener?.invoke(date) }
    }

    private fun markSelected() {
        for (i in 0 until days.childCount) {
            val view = days.getChildAt(i)
            // Dates match only when equal to the millisecond, so the selected date must carry the
            // same time of day as [start].
            view.isSelected = view.tag == selected
            view.setBackgroundResource(if (view.isSelected) R.color.special_event_selected else android.R.color.transparent)
        }
    }

    private companion object {
        val LABEL = SimpleDateFormat("EEE d", Locale.getDefault())
    }
}
