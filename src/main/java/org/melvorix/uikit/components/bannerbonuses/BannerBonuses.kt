/*
 * Banner that shows an image with either a single title or a tag, title and value group, and greys
 * the image while disabled. Tag and title hide each other and the single title, a value can
 * accompany either, and the single title hides all three. Each text view is shown only for
 * non-empty text.
 */
package org.melvorix.uikit.components.bannerbonuses

import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import databinding.BannerBonusesBinding
import uikit.AttrRes
import uikit.Keep

@Keep
class BannerBonuses @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = AttrRes.bannerBonusesStyle
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = BannerBonusesBinding.inflate(LayoutInflater.from(context), this)

    init {
        // Only the disabled case needs a call here, to apply the zero-saturation filter when the
        // view is created disabled.
        if (!isEnabled) setEnabled(false)
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // Reserves one extra slot and fills it with state_enabled or its negation, so selectors
        // for either state can match.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        val attr = if (isEnabled) android.R.attr.state_enabled else -android.R.attr.state_enabled
        return View.mergeDrawableStates(drawableState, intArrayOf(attr))
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)

        binding.image.apply {
            // Saturation 1 keeps the image's colours, 0 renders it in greyscale.
            val saturation = if (enabled) 1F else 0F
            val matrix = ColorMatrix().apply { setSaturation(saturation) }
            colorFilter = ColorMatrixColorFilter(matrix)
        }
    }

    fun setSingleTitle(res: Int) {
        setSingleTitle(context.getString(res))
    }

    fun setSingleTitle(text: CharSequence?) = with(binding) {
        // The single title replaces the whole tag, title and value group.
        tag.isGone = true
        titleValue.isGone = true
        value.isGone = true

        singleTitle.apply {
            this.text = text
            isVisible = !text.isNullOrEmpty()
        }
    }

    fun setTag(res: Int) {
        setTag(context.getString(res))
    }

    fun setTag(text: CharSequence?) = with(binding) {
        titleValue.isGone = true
        singleTitle.isGone = true

        tag.apply {
            this.text = text
            isVisible = !text.isNullOrEmpty()
        }
    }

    fun setTitle(res: Int) {
        setTitle(context.getString(res))
    }

    fun setTitle(text: CharSequence?) = with(binding) {
        tag.isGone = true
        singleTitle.isGone = true

        titleValue.apply {
            this.text = text
            isVisible = !text.isNullOrEmpty()
        }
    }

    fun setValue(res: Int) {
        setValue(context.getString(res))
    }

    fun setValue(text: CharSequence?) = with(binding) {
        // Only the single title is hidden, so the value can sit next to a tag or a title.
        singleTitle.isGone = true

        value.apply {
            this.text = text
            isVisible = !text.isNullOrEmpty()
        }
    }
}
