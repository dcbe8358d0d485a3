/*
 * A two-part colour marker: it inflates a top and a bottom strip into itself, and each strip's
 * background shows one team's indication colour, or transparent when the indication is null.
 * setIndication paints both strips, while setTopIndication and setBotIndication paint one each.
 * roundCornersForSide swaps each strip's background for a rounded shape tinted with the colour the
 * strip already shows. A later set*Indication call puts back a plain resource drawable and drops
 * that rounding, so any rounding has to be applied after the colours.
 */
package org.melvorix.uikit.components.eventcard.container.statistics

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import uikit.Dimens
import uikit.UiKitComponent
import databinding.EventCardIndicatorBinding

@UiKitComponent
class EventCardIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    private val binding: EventCardIndicatorBinding

    init {
        // Passing this as the parent attaches the inflated strips directly as children of this
        // layout.
        binding = EventCardIndicatorBinding.inflate(LayoutInflater.from(context), this)
    }

    /**
     * Wrapped and mutated so the tint below affects only this view's background. The view's
     * current background tint is kept, or else its plain background colour (transparent if
     * neither), so corner rounding does not change the colour already shown.
     */
    private fun applyRoundedBackground(indicator: View, outerRadii: FloatArray) {
        // Null inset and inner radii give a solid filled shape; outerRadii holds x/y pairs for
        // top-left, top-right, bottom-right and bottom-left.
        val shape = RoundRectShape(outerRadii, null, null)
        val background: Drawable = DrawableCompat.wrap(ShapeDrawable(shape))
            .mutate()
        // With no background tint or plain colour set, the shape is tinted transparent instead
        // of showing its default fill.
        val tintList = indicator.backgroundTintList
            ?: ColorStateList.valueOf((indicator.background as? ColorDrawable)?.color ?: Color.TRANSPARENT)
        DrawableCompat.setTintList(background, tintList)
        indicator.background = background
    }

    fun roundCornersForSide(toLeftSide: Boolean) {
        // One radius is used for both x and y of every rounded corner.
        val radius = context.resources.getDimensionPixelSize(Dimens.radius_4).toFloat()
        // With toLeftSide true the top strip rounds its top-right corner, otherwise its top-left
        // corner, so the rounding sits on the side facing away from the card edge the indicator is
        // on.
        applyRoundedBackground(
            indicator = binding.topIndicator,
            outerRadii = if (toLeftSide) floatArrayOf(0f, 0f, radius, radius, 0f, 0f, 0f, 0f)
            else floatArrayOf(radius, radius, 0f, 0f, 0f, 0f, 0f, 0f),
        )

        // Mirrors the top strip: bottom-right is rounded for the left side and bottom-left for the
        // right side.
        applyRoundedBackground(
            indicator = binding.botIndicator,
            outerRadii = if (toLeftSide) floatArrayOf(0f, 0f, 0f, 0f, radius, radius, 0f, 0f)
            else floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, radius, radius),
        )
    }

    private fun applyIndication(indicator: View, indication: EventCardIndication?) {
        // indication.color is used as a drawable resource id; a null indication gives the platform
        // transparent colour.
        indicator.background = ContextCompat.getDrawable(
            context,
            indication?.color ?: android.R.color.transparent,
        )
    }

    fun setIndication(indication: EventCardIndication?) {
        setTopIndication(indication)
        setBotIndication(indication)
    }

    fun setTopIndication(indication: EventCardIndication?) {
        applyIndication(binding.topIndicator, indication)
    }

    fun setBotIndication(indication: EventCardIndication?) {
        applyIndication(binding.botIndicator, indication)
    }

}
