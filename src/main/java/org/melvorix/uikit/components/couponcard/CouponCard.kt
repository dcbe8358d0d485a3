/*
 * A compound ConstraintLayout that inflates a coupon card layout into itself and offers setters
 * for title, subtitle, tag, error text, a market row and two button listeners. The init block
 * reads the CouponCardView styleable attributes once and passes each value through the same public
 * setters callers use. XML and code therefore share one rule: a null text hides its view.
 * Background tint is held by a lazily created helper that loads its own attributes after the
 * styled array is recycled and answers getBackgroundTintList.
 */
package org.melvorix.uikit.components.couponcard

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import databinding.CouponCardBinding
import org.melvorix.uikit.components.market.view.MarketCoupon
import org.melvorix.uikit.utils.BackgroundTintHelper
import uikit.Keep
import uikit.R
import uikit.StyleableRes

@Keep
public class CouponCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.couponCardStyle,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Created on first access and then kept; both the tint getter and the end of the init block go
     * through this one instance.
     */
    private val backgroundTintHelper by lazy { BackgroundTintHelper(this) }

    /**
     * Inflates with this view as parent, so the bound views become children of the card; the field
     * is declared above init, so it is ready before the setters there run.
     */
    private val binding = CouponCardBinding.inflate(LayoutInflater.from(context), this)

    /**
     * The same instance that setMarket and setMarketStyle modify, exposed so callers can configure
     * the market row further.
     */
    public val market: MarketCoupon = binding.market

    /**
     * Reports the tint kept by the helper, which was loaded from the view's attributes at the end
     * of init.
     */
    public override fun getBackgroundTintList(): ColorStateList? =
        backgroundTintHelper.getBackgroundTintList()

    init {
        // Values come from the XML attributes first, then from the theme's couponCardStyle
        // attribute; no fallback style resource is given.
        with(
            context.obtainStyledAttributes(
                attrs,
                StyleableRes.CouponCardView,
                defStyleAttr,
                0
            )
        ) {
            // getString returns null for an unset attribute, so a card declared without a title
            // starts with its title view hidden.
            setTitle(getString(StyleableRes.CouponCardView_title))
            setSubtitle(getString(StyleableRes.CouponCardView_subtitle))
            setTagText(getString(StyleableRes.CouponCardView_tag))
            setError(getString(StyleableRes.CouponCardView_error))
            // An absent attribute yields 0, which is not null, so it still reaches applyStyle.
            setMarketStyle(getResourceId(StyleableRes.CouponCardView_couponMarketStyle, 0))
            // Runs after setMarketStyle, so the texts are set on a market view that already has
            // its style applied.
            setMarket(
                getString(StyleableRes.CouponCardView_marketTitle),
                getString(StyleableRes.CouponCardView_marketCoefficient)
            )
            // Recycled only after every read, since the typed array cannot be used afterwards.
            recycle()
        }
        // The helper does its own attribute read, independent of the recycled array.
        backgroundTintHelper.loadFromAttributes(attrs, defStyleAttr)
    }

    /**
     * Set the text for the [CouponCard] title using a string resource.
     *
     * @param title the string resource to set for the title.
     */
    public fun setTitle(title: Int) {
        // The resource is resolved through the view's context; an unknown id makes getString throw
        // Resources.NotFoundException.
        setTitle(context.getString(title))
    }

    /**
     * Set the text for the [CouponCard] title using a CharSequence.
     *
     * @param title the CharSequence to set for the title.
     */
    public fun setTitle(title: CharSequence?) {
        binding.title.text = title
        // Visibility follows nullness only, so an empty string keeps the title visible but blank.
        binding.title.isVisible = title != null
    }

    /**
     * Set the text for the [CouponCard] tag using a string resource.
     *
     * @param tag the string resource to set for the tag.
     */
    public fun setTagText(tag: Int) {
        setTagText(context.getString(tag))
    }

    /**
     * Set the text for the [CouponCard] tag using a CharSequence.
     *
     * @param tag the CharSequence to set for the tag.
     */
    public fun setTagText(tag: CharSequence?) {
        binding.tag.text = tag
        binding.tag.isVisible = tag != null
    }

    /**
     * Set the text for the [CouponCard] subtitle using a string resource.
     *
     * @param subtitle the string resource to set for the subtitle.
     */
    public fun setSubtitle(subtitle: Int) {
        setSubtitle(context.getString(subtitle))
    }

    /**
     * Set the text for the [CouponCard] subtitle using a CharSequence.
     *
     * @param subtitle the CharSequence to set for the subtitle.
     */
    public fun setSubtitle(subtitle: CharSequence?) {
        binding.subtitle.text = subtitle
        binding.subtitle.isVisible = subtitle != null
    }

    /**
     * Set the text for the [CouponCard] market info.
     *
     * @param title the title of the market.
     * @param coefficient the coefficient of the market.
     */
    public fun setMarket(title: CharSequence?, coefficient: CharSequence?) {
        // Null values are passed straight to MarketCoupon, which decides how they are shown.
        market.setDescriptionMarket(title)
        market.setCoefficientMarket(coefficient)
    }

    /**
     * Apply a style to the market coupon.
     *
     * @param styleResId The style resource ID to be applied, nothing happens if null.
     */
    public fun setMarketStyle(styleResId: Int?) {
        // Only null is skipped; any Int, including 0, is forwarded to applyStyle.
        styleResId?.let { binding.market.applyStyle(it) }
    }

    /**
     * Set the text for the [CouponCard] error text using a string resource.
     *
     * @param error the string resource to set for the error text.
     */
    public fun setError(error: Int) {
        setError(context.getString(error))
    }

    /**
     * Set the text for the [CouponCard] error text using a CharSequence.
     *
     * @param error the CharSequence to set for the error text.
     */
    public fun setError(error: CharSequence?) {
        binding.error.text = error
        binding.error.isVisible = error != null
    }

    /**
     * Set a click listener for the cancel button using a lambda function.
     *
     * @param listener the lambda function to set as the click listener for the cancel button.
     */
    public fun setCancelButtonClickListener(listener: ((view: View) -> Unit)?) {
        // The lambda is wrapped in an OnClickListener and null clears the listener; unlike the
        // move button, the cancel button's visibility is never changed here.
        binding.cancel.setOnClickListener(listener?.let { OnClickListener { listener.invoke(it) } })
    }

    /**
     * Set a click listener for the move button using the OnClickListener.
     *
     * @param clickListener the OnClickListener to set for the move button.
     */
    public fun setMoveButtonClickListener(clickListener: OnClickListener?) {
        binding.move.setOnClickListener(clickListener)
        // The move button is shown only while a listener is set; passing null both clears and
        // hides it.
        binding.move.isVisible = clickListener != null
    }

    /**
     * Set a click listener for the move button using a lambda function.
     *
     * @param listener the lambda function to set as the click listener for the move button.
     */
    public fun setMoveButtonClickListener(listener: ((view: View) -> Unit)?) {
        // Wraps the lambda and delegates, so both overloads follow the same show-or-hide rule.
        setMoveButtonClickListener(listener?.let { OnClickListener { listener.invoke(it) } })
    }

}
