/*
 * A LinearLayout that shows one balance and reports taps on it. setBalance formats the amount with
 * MoneyFormatter, puts it in the bound text view and shrinks the text for long strings. setEnabled
 * also switches the container, which is the view that takes the clicks.
 */
package org.melvorix.core.presentation.balance

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.melvorix.onexcore.utils.MoneyFormatter
import com.melvorix.onexcore.utils.ValueType
import com.melvorix.onexuser.domain.balance.model.Balance
import databinding.OnexGamesBalanceViewBinding
import org.melvorix.uikit.utils.debounce.Interval
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener

class OnexGamesBalanceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated into this view and attached to it, so the children exist before init runs.
     */
    private val binding: OnexGamesBalanceViewBinding = OnexGamesBalanceViewBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    /**
     * The tap callback can be replaced at any time, and it does nothing until it is set.
     */
    var onBalanceClicked: () -> Unit = {}

    init {
        initView()
    }

    private fun initView() {
        with(binding) {
            // Repeated taps within the 500 interval are dropped, so a quick double tap calls
            // onBalanceClicked once.
            container.setDebouncedOnClickListener(Interval.INTERVAL_500) {
                onBalanceClicked()
            }
        }
    }

    fun setBalance(balance: Balance) {
        showBalance(balance)
    }

    private fun showBalance(newBalance: Balance) {
        val balanceFormat = MoneyFormatter.format(
            newBalance.money,
            newBalance.currencySymbol,
            ValueType.AMOUNT
        )
        binding.balance.text = balanceFormat
        applyTextSize(balanceFormat.length)

    }

    override fun setEnabled(enabled: Boolean) {
        // Clicks are handled on the container, so disabling only this layout would leave it
        // clickable.
        binding.container.isEnabled = enabled
        super.setEnabled(enabled)
    }

    private fun applyTextSize(stringLength: Int) {
        // The size is picked from the formatted length. For example, a 10-character string gets
        // 16f and one of 15 or more characters gets 11f.
        binding.balance.setTextSize(if (stringLength < 15) 16f else 11f)
    }

    companion object { }
}
