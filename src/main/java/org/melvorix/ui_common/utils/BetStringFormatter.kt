package org.melvorix.ui_common.utils

import android.content.Context
import org.melvorix.client1.R

/** The line telling of a placed bet: its coefficient and sum. */
object BetStringFormatter {
    fun format(context: Context, coefficient: String, sum: String): CharSequence =
        context.getString(R.string.bet_coef_and_sum, coefficient, sum)
}
