/*
 * Reports a tap on a statistic row, with its location and title string.
 */
package locationlistener

import locationmodel.StatisticLocation

fun interface StatisticLocationClickListener {
    fun onLocationClick(location: StatisticLocation, title: Int)
}
