/*
 * Builds a horizontal row in code from a chip image, a name, the sum and a cross. setup binds the
 * model's resources and both click handlers. setBet updates the sum text and turns the cross on or
 * off.
 */
package org.melvorix.core.presentation.custom_views.buttons

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.melvorix.onexcore.utils.MoneyFormatter

/** A chip button of a game's bet: a tap puts the bet on it, its cross takes it off; it shows the sum on it. */
class GameSelectBetButtonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    class Model(@DrawableRes val imageRes: Int, @StringRes val nameRes: Int)

    private val chip = ImageView(context)
    private val name = TextView(context)
    private val sum = TextView(context)
    private val delete = TextView(context).apply { text = "\u00D7" }

    init {
        gravity = Gravity.CENTER_VERTICAL
        listOf(chip, name, sum, delete).forEach { addView(it) }
    }

    /**
     * Clicking the whole row places a bet, while only the cross removes it. Calling setup again
     * replaces both listeners.
     */
    fun setup(model: Model, onPlaceBetClick: () -> Unit, onDeleteClick: () -> Unit) {
        chip.setImageResource(model.imageRes)
        name.setText(model.nameRes)
        setOnClickListener { onPlaceBetClick() }
        delete.setOnClickListener { onDeleteClick() }
    }

    fun setBet(betSum: Double, currency: String) {
        // Only a positive sum shows text and enables the cross. For example, 0.0 shows nothing
        // with the cross disabled, while 5.0 shows the sum formatted in the currency.
        sum.text = if (betSum > 0) MoneyFormatter.format(betSum, currency) else ""
        delete.isEnabled = betSum > 0
    }
}
