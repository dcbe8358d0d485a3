/*
 * Shows a promo banner with a label and a value-plus-unit text, and can swap that content for a
 * shimmer placeholder while data loads. The constructor inflates the layout, reads the label,
 * value and unit from XML attributes, and passes them through the same setters callers use later,
 * so text set in XML and text set in code render the same way.
 */
package org.melvorix.uikit.components.promobanner

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import bindings.PromoBannerBinding
import org.melvorix.uikit.utils.startShimmer
import org.melvorix.uikit.utils.stopShimmer
import res.Keep
import res.StringRes
import res.StyleableRes

/**
 * Promo banner component.
 *
 * Lays out a label and value pair inside a banner
 */
@Keep
class PromoBanner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Declared before the init block so the inflated views exist when init calls setLabel and
     * setValue; Kotlin runs property initializers and init blocks in declaration order.
     */
    private val binding: PromoBannerBinding =
        PromoBannerBinding.inflate(LayoutInflater.from(context), this)

    init {
        val typedArray =
            context.obtainStyledAttributes(attrs, StyleableRes.PromoBanner, 0, 0)

        // A missing attribute becomes an empty string, so the banner starts blank instead of
        // failing.
        val label = typedArray.getString(StyleableRes.PromoBanner_promoBanner_label) ?: ""
        setLabel(label)

        val value = typedArray.getString(StyleableRes.PromoBanner_promoBanner_value) ?: ""
        val unit = typedArray.getString(StyleableRes.PromoBanner_promoBanner_unit) ?: ""
        setValue(value, unit)

        typedArray.recycle()
    }

    fun setLoading(isLoading: Boolean) {
        with(binding) {
            // Loading shows only the shimmer and hides the background image and data; false
            // reverses all three and stops the animation.
            uiKitBannerShimmerView.isVisible = isLoading
            uiKitBannerShapeableImageViewBackground.isGone = isLoading
            uiKitPromoBannerData.isGone = isLoading

            if (isLoading) {
                this@PromoBanner.startShimmer()
            } else {
                this@PromoBanner.stopShimmer()
            }
        }
    }

    /**
     * Set the banner label
     */
    fun setLabel(label: String) {
        binding.label.text = label
    }

    /**
     * Set the banner on click listener
     */
    fun setOnClickListener(
        listener: () -> Unit
    ) = with(binding) {
        root.setOnClickListener { listener() }
    }

    /**
     * Set the banner value and its unit
     */
    fun setValue(value: String, unit: String) = with(binding) {
        this.value.text = resources.getString(StringRes.two_values_with_space, value, unit)
        this.value.setEllipsisValue("... $unit")
    }
}
