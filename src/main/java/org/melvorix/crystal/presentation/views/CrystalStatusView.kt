/*
 * Lists the rounds' coefficients one per line above a final sum line; reset empties both. The
 * currency symbol is stored and read only when setFinalSum formats the sum, so it must be set
 * before that call; until then it is empty.
 */
package org.melvorix.crystal.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.melvorix.onexcore.utils.MoneyFormatter
import com.melvorix.onexcore.utils.ValueType
import org.melvorix.crystal.R

/** A line per round with its coefficient, then the final sum in the account's currency. */
class CrystalStatusView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private var currencySymbol = ""
    private val lines = LinearLayout(context).apply { orientation = VERTICAL; id = R.id.crystalRounds }
    private val finalSum = TextView(context).apply { id = R.id.crystalFinalSum }

    init {
        orientation = VERTICAL
        addView(lines)
        addView(finalSum)
    }

    fun setCurrencySymbol(symbol: String) {
        currencySymbol = symbol
    }

    fun addRound(coefficient: Double) {
        // coefficient.toString() is used as is, so 2.0 shows as "2.0".
        lines.addView(TextView(context).apply { text = context.getString(R.string.crystal_round, coefficient.toString()) })
    }

    fun setFinalSum(sum: Double) {
        // Uses the symbol stored at this moment; a later setCurrencySymbol does not redraw the
        // line.
        finalSum.text = context.getString(R.string.crystal_final_sum, MoneyFormatter.format(sum, ValueType.LIMIT), currencySymbol)
    }

    fun reset() {
        lines.removeAllViews()
        finalSum.text = ""
    }
}
