/*
 * Three views built in code rather than from layout XML: a sum field with step icons, a balance
 * block with a loader and two actions, and a filter toolbar that recolours and enables its menu.
 * The views only display values and forward taps. Their text, states and click handlers all come
 * from the caller.
 */
package org.melvorix.swipex.impl.presentation.views

import android.content.Context
import android.content.res.ColorStateList
import android.text.InputType
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.core.view.iterator
import com.google.android.material.appbar.MaterialToolbar
import com.melvorix.onexcore.utils.MoneyFormatter
import com.melvorix.onexuser.domain.balance.model.Balance
import org.melvorix.swipex.impl.R

/** A sum field with a step-down (middle) and step-up (end) icon beside it and a helper text under it. */
class SumStepperField @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /**
     * The fixed id lets the framework save and restore the typed text with the view state. The
     * input type allows digits and a decimal separator.
     */
    val editText = EditText(context).apply {
        id = R.id.swipexSumInput
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
    }
    private val middleIcon = icon("−")
    private val endIcon = icon("+")
    private val helper = TextView(context)

    init {
        orientation = VERTICAL
        addView(LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            // Width 0 with weight 1 gives the field all the row width the two icons leave.
            addView(editText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            addView(middleIcon)
            addView(endIcon)
        })
        addView(helper)
    }

    private fun icon(text: String) = TextView(context).apply {
        this.text = text
        // This textSize is in sp, while setPadding takes raw pixels, so the icon padding does not
        // scale with screen density.
        textSize = ICON_TEXT_SIZE
        setPadding(ICON_PADDING, 0, ICON_PADDING, 0)
    }

    fun setText(text: CharSequence) = editText.setText(text)

    fun setMiddleIconClickListener(listener: OnClickListener) = middleIcon.setOnClickListener(listener)

    fun setEndIconClickListener(listener: OnClickListener) = endIcon.setOnClickListener(listener)

    fun setEnabledMiddleIcon(enabled: Boolean) {
        middleIcon.isEnabled = enabled
        // A disabled icon both ignores taps and is dimmed to 40% opacity.
        middleIcon.alpha = if (enabled) 1f else DISABLED_ALPHA
    }

    fun setMiddleIconVisibility(visible: Boolean) {
        middleIcon.isVisible = visible
    }

    fun setEndIconVisibility(visible: Boolean) {
        endIcon.isVisible = visible
    }

    fun setHelperText(text: CharSequence) {
        helper.text = text
    }

    private companion object {
        const val ICON_TEXT_SIZE = 24f
        const val ICON_PADDING = 24
        const val DISABLED_ALPHA = 0.4f
    }
}

/** The account's balance with a loader and two actions: change the account (or refill it) and deposit. */
class SwipexBalanceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /**
     * The loader starts visible, and within this class only showLoading and hideLoading change it.
     */
    private val loader = ProgressBar(context)
    private val balanceText = TextView(context).apply { id = R.id.swipexBalanceText }
    private val changeBalanceButton = TextView(context).apply { id = R.id.swipexChangeBalance }
    private val addDepositButton = TextView(context).apply { setText(R.string.replenish) }

    init {
        orientation = VERTICAL
        addView(loader)
        addView(balanceText)
        addView(changeBalanceButton)
        addView(addDepositButton)
    }

    fun showLoading() {
        loader.isVisible = true
    }

    fun hideLoading() {
        loader.isVisible = false
    }

    fun setBalance(balance: Balance) {
        // The account name and the formatted money are separated by two spaces.
        balanceText.text = "${balance.name}  ${MoneyFormatter.format(balance.money, balance.currencySymbol)}"
    }

    /** The balance as the caller wrote it (the fin-bet stake page's form). */
    fun setBalance(text: CharSequence) {
        balanceText.text = text
    }

    fun setChangeBalanceBtnText(text: String) {
        changeBalanceButton.text = text
    }

    fun setChangeBalanceClickListener(listener: () -> Unit) = changeBalanceButton.setOnClickListener { listener() }

    fun setAddDepositClickListener(listener: () -> Unit) = addDepositButton.setOnClickListener { listener() }
}

/** The filter's toolbar: its menu's colour and whether the menu takes taps. */
class SwipexFilterToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : MaterialToolbar(context, attrs) {

    fun setMenuItemColorStateList(colors: ColorStateList?) {
        // A null state list leaves the menu as it is; otherwise titles take the list's default
        // colour.
        val color = colors?.defaultColor ?: return
        for (item in menu) {
            // Each title is rebuilt with a colour span over its whole text, while the icon gets
            // the full state list and so follows each item's state.
            item.title = SpannableString(item.title.toString()).apply {
                setSpan(ForegroundColorSpan(color), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            item.icon?.setTintList(colors)
        }
    }

    fun setMenuEnabled(enabled: Boolean) {
        // Disabling every item stops the whole menu from reacting to taps.
        for (item in menu) item.isEnabled = enabled
    }
}
