/*
 * Shows a horizontal RecyclerView of day cells, each labelled with its weekday and day of month.
 * setDays fills the list; a tap goes through onSelectedDateChanged, which stores the date, rebinds
 * every cell so only the equal date is marked selected, and then calls the listener.
 */
package org.melvorix.uikit.components.rollingcalendar

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import uikit.DimenRes
import uikit.StyleRes

/**
 * A horizontal strip of days to pick a date from; a tap selects the day and reports it.
 */
class RollingCalendar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RecyclerView(context, attrs) {

    /**
     * Puts the weekday abbreviation over the day of month, in the default locale at creation time.
     */
    private val format = SimpleDateFormat("EEE\nd", Locale.getDefault())
    private var days: List<Date> = emptyList()
    private var selected: Date? = null
    private var listener: (Date) -> Unit = {}

    init {
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        adapter = DaysAdapter()
    }

    /** Shows [count] days from [start] (the start's time of day is kept). */
    fun setDays(start: Date, count: Int) {
        val calendar = Calendar.getInstance().apply { time = start }
        // Each element takes calendar.time before the day is added, so the list begins with start
        // itself; start Monday 10:00 with count 3 gives Monday, Tuesday and Wednesday at 10:00.
        days = List(count) { calendar.time.also { calendar.add(Calendar.DAY_OF_YEAR, 1) } }
        adapter?.notifyDataSetChanged()
    }

    fun setOnDateSelectedListener(listener: (Date) -> Unit) {
        this.listener = listener
    }

    fun onSelectedDateChanged(date: Date) {
        selected = date
        adapter?.notifyDataSetChanged()
        listener(date)
    }

    private inner class DaysAdapter : Adapter<ViewHolder>() {
        override fun getItemCount() = days.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val size = parent.resources.getDimensionPixelSize(DimenRes.size_40)
            val day = TextView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(size, ViewGroup.LayoutParams.WRAP_CONTENT)
                gravity = Gravity.CENTER
                TextViewCompat.setTextAppearance(this, StyleRes.TextStyle_Caption_Medium_L_TextPrimary)
            }
            return object : ViewHolder(day) {}
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val date = days[position]
            (holder.itemView as TextView).text = format.format(date)
            // Date equality compares milliseconds, so a date passed to onSelectedDateChanged by
            // hand is marked only if it matches a day including its time.
            holder.itemView.isSelected = date == selected
            holder.itemView.setOnClickListener { onSelectedDateChanged(date) }
        }
    }
}
