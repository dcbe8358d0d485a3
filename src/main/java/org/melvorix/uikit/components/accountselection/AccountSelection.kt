package org.melvorix.uikit.components.accountselection

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import ak.ColorCompat
import org.melvorix.client1.R
import org.melvorix.uikit.components.accountselection.databinding.AccountSelectionBinding
import org.melvorix.uikit.utils.debounce.DebounceIntervals
import org.melvorix.uikit.utils.debounce.Interval
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener

/** The chosen account with its balance: tap it to choose another, refresh the balance, or top it up. */
class AccountSelection @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = AccountSelectionBinding.inflate(LayoutInflater.from(context), this)

    fun setAccountTitle(text: String) {
        binding.title.text = text
    }

    fun setBalanceValue(balance: String, currency: String) {
        binding.balance.text = "$balance $currency".trim()
    }

    fun setUpdateClickListener(interval: Interval = DebounceIntervals.defaultInterval(), listener: () -> Unit) =
        binding.update.setDebouncedOnClickListener(interval) { listener() }

    fun setAccountClickListener(interval: Interval = DebounceIntervals.defaultInterval(), listener: () -> Unit) =
        binding.account.setDebouncedOnClickListener(interval) { listener() }

    fun setTopUpAccountClickListener(interval: Interval = DebounceIntervals.defaultInterval(), listener: () -> Unit) =
        binding.topUp.setDebouncedOnClickListener(interval) { listener() }

    /** The casino header's form: account name as the title, money with its currency. */
    fun setAccount(name: String, money: Double, currencySymbol: String) {
        setAccountTitle(name)
        setBalanceValue("%.2f".format(money), currencySymbol)
    }

    fun setStyle(style: AccountSelectionStyle) {
        setBackgroundColor(ColorCompat.getAttrColor(context, style.backgroundAttr))
    }
}

/** The look of the account selection: on the screen's background or on the primary colour. */
enum class AccountSelectionStyle(val backgroundAttr: Int) {
    PRIMARY(R.attr.uikitBackground),
    SECONDARY(R.attr.uikitPrimary)
}
