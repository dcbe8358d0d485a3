/*
 * Shows one option as a title, a description and an icon, inflated from the coupon option layout
 * into this frame layout. Values declared in XML are applied once during construction, and the
 * public setters can replace them afterwards.
 */
package org.melvorix.coupon.coupon.presentation.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import com.melvorix.ui_core.utils.attribute_utils.AttributeLoader
import ht0.LayoutIds
import ht0.Styleables
import org.melvorix.ui_common.viewcomponents.layouts.frame.BaseFrameLayout
import qt0.CouponOptionBinding

class OptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseFrameLayout(context, attrs, defStyleAttr) {

    /**
     * Declared above the init block so the Lazy already exists when init reads binding. The
     * binding binds the layout BaseFrameLayout inflated into this view, on first access. It uses
     * no locking, so it is meant for single-thread use.
     */
    private val viewBindingLazy: Lazy<CouponOptionBinding> = lazy(LazyThreadSafetyMode.NONE) {
        CouponOptionBinding.bind(this)
    }

    private val binding: CouponOptionBinding
        get() = viewBindingLazy.value

    override val layoutView: Int
        get() = LayoutIds.coupon_option

    fun setTitle(title: String) {
        binding.tvTitle.text = title
    }

    fun setDescription(description: String) {
        binding.tvDescription.text = description
    }

    /**
     * Takes a drawable resource id, not a Drawable.
     */
    fun setIcon(drawable: Int) {
        binding.ivIcon.setImageResource(drawable)
    }

    init {
        // With no attributes, as when the view is built in code, nothing is read and the view
        // stays empty until the setters run.
        attrs?.let {
            AttributeLoader(context, it, Styleables.OptionView).use { loader ->
                loader.loadText(Styleables.OptionView_option_title, binding.tvTitle::setText)
                loader.loadText(
                    Styleables.OptionView_option_description,
                    binding.tvDescription::setText
                )

                loader.loadBoolean(
                    Styleables.OptionView_option_iconWithBackground,
                    true
                ) { isWithBackground ->
                    // Without a background the icon loses its padding, background and tint
                    if (!isWithBackground) {
                        binding.ivIcon.setPadding(0, 0, 0, 0)
                        binding.ivIcon.background = null
                        // A fully transparent filter color replaces any earlier filter and leaves
                        // the drawable's pixels as they are.
                        binding.ivIcon.setColorFilter(Color.argb(0, 0, 0, 0))
                    }
                    // The icon is read inside the flag handler, so it runs after the padding and
                    // background changes.
                    loader.loadDrawable(Styleables.OptionView_option_icon, binding.ivIcon::setImageDrawable)
                }
            }
        }
    }
}
