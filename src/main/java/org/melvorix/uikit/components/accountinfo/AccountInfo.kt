/*
 * Composes a label, an amount with its currency and an optional action button into one view whose
 * look comes from styled attributes. The constructor picks a large or small layout, inflates it,
 * and then pushes each attribute through the same public setters callers use later. Child views
 * are found lazily by id, so both layouts must contain every id. The button and a loading button
 * share one slot: setLoading swaps which is shown, and it only works when the button was enabled
 * by attribute at construction.
 */
package org.melvorix.uikit.components.accountinfo

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.google.android.material.button.MaterialButton
import org.melvorix.uikit.components.loader.LoadingButton
import org.melvorix.uikit.utils.ButtonStyleUtils
import org.melvorix.uikit.utils.TextAppearanceUtils
import uikit.R
import uikit.UiKitComponent

@UiKitComponent
class AccountInfo @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = R.attr.accountInfoStyle
) : ConstraintLayout(context, attrs, defStyle) {
    /**
     * Each child is looked up on first read and then cached; nothing may read these before the
     * inflate in init, or findViewById finds nothing.
     */
    private val labelView = lazy { findViewById<TextView>(R.id.label) }
    private val amountView = lazy { findViewById<TextView>(R.id.amount) }
    private val currencyView = lazy { findViewById<TextView>(R.id.currency) }
    private val buttonView = lazy { findViewById<MaterialButton>(R.id.button) }
    private val loadingButtonView = lazy { findViewById<LoadingButton>(R.id.loadingButton) }

    /**
     * Fixed at construction from the hasButton attribute; no setter changes it afterwards.
     */
    private var hasButton: Boolean = false

    val label: TextView
        get() = labelView.value

    val amount: TextView
        get() = amountView.value

    val currency: TextView
        get() = currencyView.value

    val button: MaterialButton
        get() = buttonView.value

    val loadingButton: LoadingButton
        get() = loadingButtonView.value

    init {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.AccountInfoView,
            defStyle,
            0
        )

        val large = typedArray.getBoolean(R.styleable.AccountInfoView_large, false)
        // Both layouts are inflated into this view itself, so they must share the ids looked up
        // above.
        val layout = if (large) {
            R.layout.account_info_large_view
        } else {
            R.layout.account_info_small_view
        }
        LayoutInflater.from(context).inflate(layout, this, true)

        setLabelStyle(typedArray.getResourceId(R.styleable.AccountInfoView_labelTextStyle, 0))
        setLabel(typedArray.getString(R.styleable.AccountInfoView_label))

        setAmountStyle(typedArray.getResourceId(R.styleable.AccountInfoView_amountTextStyle, 0))
        setAmount(typedArray.getString(R.styleable.AccountInfoView_amount))

        setCurrency(typedArray.getString(R.styleable.AccountInfoView_currency))

        hasButton = typedArray.getBoolean(R.styleable.AccountInfoView_hasButton, false)
        // When there is no button, the style, text, icon and loading attributes below are ignored
        // entirely.
        button.isVisible = hasButton
        if (hasButton) {
            // Style goes first because setButtonIcon tints the icon with the text colors the style
            // sets.
            setButtonStyle(typedArray.getResourceId(R.styleable.AccountInfoView_buttonStyle, 0))
            setButtonText(typedArray.getString(R.styleable.AccountInfoView_buttonText))
            setButtonIcon(typedArray.getResourceId(R.styleable.AccountInfoView_buttonIcon, 0))

            val isLoading = typedArray.getBoolean(R.styleable.AccountInfoView_showLoading, false)
            setLoading(isLoading)
        }

        typedArray.recycle()

        // Deferred with post because the button has no measured size here; width and height read
        // as 0 until layout. The copy is made only once, so later size changes are not mirrored.
        post { syncLoadingButtonSize() }
    }

    /**
     * Makes the loading button's inner button exactly as large as the real button, so swapping
     * them does not change the layout.
     */
    private fun syncLoadingButtonSize() {
        loadingButton.getButton().width = button.width
        loadingButton.getButton().height = button.height
    }

    fun setAmountVisibility(visible: Boolean) {
        amount.isVisible = visible
        // The currency is tied to the amount and is never shown alone.
        currency.isVisible = visible
    }

    fun setLoading(isLoading: Boolean) {
        // A no-op for views built without the hasButton attribute.
        if (!hasButton) return
        // The real button goes invisible rather than gone, so it keeps its space while the loading
        // button covers it.
        loadingButton.isVisible = isLoading
        button.isInvisible = isLoading
    }

    fun setLabel(labelId: Int) {
        setLabel(context.getString(labelId))
    }

    fun setLabel(label: CharSequence?) {
        this.label.text = label
    }

    fun setLabelStyle(labelTextStyle: Int) {
        TextAppearanceUtils.applyTextAppearance(label, labelTextStyle)
    }

    fun setAmount(amountId: Int) {
        setAmount(context.getString(amountId))
    }

    fun setAmount(amount: CharSequence?) {
        this.amount.text = amount
    }

    fun setAmountStyle(amountTextStyle: Int) {
        TextAppearanceUtils.applyTextAppearance(amount, amountTextStyle)
        // The currency gets the same text appearance so it always matches the amount.
        TextAppearanceUtils.applyTextAppearance(currency, amountTextStyle)
    }

    fun setCurrency(currencyId: Int) {
        setCurrency(context.getString(currencyId))
    }

    fun setCurrency(currency: CharSequence?) {
        this.currency.text = currency
    }

    fun setButtonStyle(buttonStyle: Int) {
        TextAppearanceUtils.applyTextAppearance(button, buttonStyle)
        ButtonStyleUtils.applyStyle(button, buttonStyle)

        // The loading button receives the same style so the two look alike when swapped.
        loadingButton.setButtonStyle(buttonStyle)
    }

    fun setButtonText(buttonTextId: Int) {
        setButtonText(context.getString(buttonTextId))
    }

    fun setButtonText(buttonText: CharSequence?) {
        button.text = buttonText
    }

    fun setButtonIcon(buttonIconId: Int) {
        button.setIconResource(buttonIconId)
        // The icon takes the button's text color state list, which is read at call time; a later
        // style change does not retint it.
        button.iconTint = button.textColors
    }

    fun setButtonClickListener(listener: View.OnClickListener?) {
        // Only the real button gets the listener; the loading button shown during loading does
        // not.
        button.setOnClickListener(listener)
    }
}
