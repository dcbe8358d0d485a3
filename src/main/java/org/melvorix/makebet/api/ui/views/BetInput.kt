/*
 * Holds the stake and coefficient for a bet and reports user actions through replaceable listener
 * properties. The text fields feed values in through their watchers, and the coefficient and tax
 * setters recompute the possible-win and tax rows. The button sends either the sum alone or the
 * sum with the coefficient, depending on whether the coefficient field is visible. The sum hint
 * shows the stake limits only while that field has focus.
 */
package org.melvorix.makebet.api.ui.views

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.core.widget.addTextChangedListener
import com.melvorix.onexcore.utils.MoneyFormatter
import databinding.BetInputBinding
import java.math.BigDecimal
import org.melvorix.client1.R
import org.melvorix.makebet.api.utils.HintState
import org.melvorix.ui_common.resources.utils.spannable_dsl.spannableContainer

/**
 * The stake input of a bet: the sum (and, with [coefficientInput], the coefficient) as typed, the
 * possible win at [coefficient], the tax row and the make-bet button. Detached from the window, its
 * listeners fall back to no-ops.
 */
class BetInput @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    /**
     * The binding is created on first access without synchronization.
     */
    private val viewBindingLazy = lazy(LazyThreadSafetyMode.NONE, BetInputBindingInitializer(this, this))

    val viewBinding: BetInputBinding
        get() = viewBindingLazy.value as BetInputBinding

    var coefficient: BigDecimal = BigDecimal.ZERO
        set(value) {
            field = value
            // Recomputing here keeps the possible win in step whenever the owner pushes a new
            // coefficient.
            updatePossibleWin()
        }

    /**
     * Setting sum does not recompute the possible win; only the coefficient and taxPercent setters
     * do.
     */
    var sum: Double = 0.0

    /** The stake limits the focused sum field hints. */
    var hintState: HintState = HintState.Empty

    /** The share of the net win the tax takes, in percent; 0 hides the tax row. */
    var taxPercent: Double = 0.0
        set(value) {
            field = value
            updatePossibleWin()
        }

    var currency: String = ""

    var valuesChangedListener: (Double, Double) -> Unit = ValuesChangedListener
    var makeBetListener: (Double) -> Unit = MakeBetListener
    var makeCoefficientBetListener: (Double, Double) -> Unit = MakeCoefficientBetListener
    var sumHintChangedListener: () -> Unit = SumHintChangedListener
    var taxSectionTapListener: () -> Unit = TaxSectionTapListener
    var initCoefInputAction: () -> Unit = InitCoefInputAction

    private var typedCoefficient = 0.0

    init {
        orientation = VERTICAL
        with(viewBinding) {
            // The filter builds the text as it would look after the edit and rejects the whole
            // edit, by returning an empty replacement, when that text fails the bet pattern.
            // Returning null keeps the edit as typed.
            sumField.filters = arrayOf(InputFilter { source, start, end, dest, dstart, dend ->
                val result = dest.replaceRange(dstart, dend, source.subSequence(start, end)).toString()
                if (BetInputPattern().matcher(result).matches()) null else ""
            })
            sumField.addTextChangedListener(afterTextChanged = { it?.let(SumTextWatcherCallback(this@BetInput)) })
            sumField.setOnFocusChangeListener { _, focused -> refreshSumHint(focused) }
            coefField.addTextChangedListener(afterTextChanged = { it?.let(CoefTextChangeListener(this@BetInput)) })
            taxItem.setOnClickListener { taxSectionTapListener() }
            makeBetButton.setOnClickListener {
                // The coefficient sent is the coefficient property, not the value kept by
                // applyCoefficient.
                if (coefField.isVisible) makeCoefficientBetListener(sum, coefficient.toDouble()) else makeBetListener(sum)
            }
        }
        // Sets the plain hint at creation; this also calls the default hint listener once.
        refreshSumHint(false)
    }

    /** Shows the coefficient field (a bet placed when the coefficient reaches it). */
    fun coefficientInput(visible: Boolean) {
        viewBinding.coefField.isVisible = visible
        if (visible) initCoefInputAction()
    }

    /**
     * Compares as doubles, so a BigDecimal of 2.50 and a value of 2.5 count as unchanged.
     */
    fun isCoefficientChanged(value: Double): Boolean = value != coefficient.toDouble()

    fun applyCoefficient(value: Double) {
        typedCoefficient = value
    }

    /**
     * All three conditions must hold: the text fits the pattern, it is blank or parses as a
     * double, and the last applied coefficient is not negative.
     */
    fun isCoefficientInputValid(text: String): Boolean =
        BetInputPattern().matcher(text).matches() && (text.isBlank() || text.toDoubleOrNull() != null) && typedCoefficient >= 0.0

    fun updatePossibleWin() {
        // Example: a sum of 100 at coefficient 2.5 gives a win of 250.
        val win = sum * coefficient.toDouble()
        val title = context.getString(R.string.make_bet_possible_win)
        viewBinding.possibleWin.text = spannableContainer(context, PossibleWinSpannable(title, MoneyFormatter.format(win, currency)))
        viewBinding.taxItem.isVisible = taxPercent > 0.0
        if (taxPercent > 0.0) {
            // Tax applies only to the net win and is never negative: for that win at 13 percent,
            // (250 - 100) * 13 / 100 = 19.5. At a coefficient below 1 the net win is clamped to 0.
            val tax = (win - sum).coerceAtLeast(0.0) * taxPercent / 100
            viewBinding.taxItem.setTitleAndTax(context.getString(R.string.make_bet_tax, taxPercent), MoneyFormatter.format(tax, currency))
        }
    }

    fun refreshSumHint(focused: Boolean) {
        val limits = hintState as? HintState.Limits
        // Limits appear only when the field is focused and limits are known; otherwise the plain
        // sum hint is shown.
        viewBinding.sumField.hint = if (focused && limits != null) {
            context.getString(R.string.make_bet_sum_limits, MoneyFormatter.format(limits.minBet), MoneyFormatter.format(limits.maxBet))
        } else {
            context.getString(R.string.make_bet_sum)
        }
        sumHintChangedListener()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // These replacements stay in place after a re-attach until the owner sets its listeners
        // again.
        valuesChangedListener = OnDetachedValuesListener
        makeBetListener = OnDetachedDoubleListener
        makeCoefficientBetListener = OnDetachedRangeListener
        sumHintChangedListener = OnDetachedResetListener
        taxSectionTapListener = OnDetachedCompleteListener
    }
}
