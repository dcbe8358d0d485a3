/*
 * Shows an amount and a currency label separated by a spacer, reading the text style, texts and
 * spacer width from XML attributes at construction. After every layout pass the amount's maximum
 * width is recomputed from the current widths, so a long amount cannot push the currency past the
 * view's edge.
 */
package org.melvorix.uikit.components.balanceviewgroup

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import databinding.BalanceViewGroupBinding
import org.melvorix.uikit.utils.TextAppearanceUtils
import uikit.AttrRes
import uikit.Keep
import uikit.StyleableRes

@Keep
class BalanceViewGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = AttrRes.balanceViewGroupStyle
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflates the layout with this view as the parent, so amount, space and currency become its
     * children.
     */
    private val binding = BalanceViewGroupBinding.inflate(LayoutInflater.from(context), this)

    init {
        val typedArray =
            context.obtainStyledAttributes(attrs, StyleableRes.BalanceViewGroup, defStyleAttr, 0)

        typedArray.apply {
            // The style is applied before the texts are set, and both labels get the same
            // appearance; a missing attribute passes resource id 0 on.
            setTextStyle(getResourceId(StyleableRes.BalanceViewGroup_textStyle, 0))
            setAmount(getString(StyleableRes.BalanceViewGroup_amount))
            setSpaceWidth(getDimensionPixelSize(StyleableRes.BalanceViewGroup_spaceWidth, 0))
            setCurrency(getString(StyleableRes.BalanceViewGroup_currency))

            recycle()
        }
    }

    private fun updateAmountMaxWidth() = with(binding) {
        val rootWidth = root.width
        val spaceWidth = space.width

        // The currency is measured from its own text with its paint, not from its view width.
        // Example: root 300, space 8 and currency text 40 cap the amount at 252.
        val currencyWidth = currency.paint.measureText(currency.text.toString()).toInt()

        amount.maxWidth = rootWidth - spaceWidth - currencyWidth
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)

        // Runs after the children are placed, because the widths it reads are only known then.
        updateAmountMaxWidth()
    }

    fun setAmount(text: CharSequence?) {
        binding.amount.text = text
    }

    fun setCurrency(text: CharSequence?) {
        binding.currency.text = text
    }

    fun setSpaceWidth(spaceWidth: Int) = with(binding.space) {
        layoutParams.width = spaceWidth
    }

    fun setTextStyle(styleResId: Int) = with(binding) {
        TextAppearanceUtils.applyTextStyle(amount, styleResId)
        TextAppearanceUtils.applyTextStyle(currency, styleResId)
    }
}
