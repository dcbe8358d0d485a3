/*
 * Shows one bettable coefficient as a tappable rounded button with a title, a value and an
 * optional marker. The ripple background is set at construction, and the layout is inflated lazily
 * when binding is first used. bind then overwrites visibility, alpha, enabled state, texts, value
 * style and end drawables from a CoefBetUiModel. As a result, a reused button keeps none of those
 * settings from its previous model.
 */
package org.melvorix.betting.event_card.presentation.linelive.gamecard.footer.view

import ak.ColorCompat
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.RippleDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import e80.CoefBetButtonBinding
import e90.CoefBetUiModel
import fi4.DrawableUtils
import kotlin.LazyThreadSafetyMode
import x80.TextStyleHelper
import xj.AttrResources
import xj.DrawableResources

class CoefBetButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated into this view on first access, which is the first bind; NONE means no
     * synchronization, so access stays on one thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        CoefBetButtonBinding.inflate(LayoutInflater.from(context), this)
    }

    init {
        setupBackground()
    }

    private fun setupBackground() {
        // Ripple drawn over the rounded-corner shape; with a null mask, the ripple is clipped to
        // that content drawable.
        background = RippleDrawable(
            ColorStateList.valueOf(ColorCompat.getAttributeColor(context, AttrResources.ripple)),
            DrawableUtils.getDrawableCompat(context, DrawableResources.bg_rounded_corners_10dp),
            null,
        )
    }

    fun bind(uiModel: CoefBetUiModel) = with(binding) {
        // The root, title and value are made visible on every bind, because bind is the only place
        // in this class that shows them.
        root.visibility = VISIBLE

        ivMarker.visibility = if (uiModel.markerVisible) VISIBLE else GONE

        tvTitle.visibility = VISIBLE
        tvValue.visibility = VISIBLE

        root.alpha = uiModel.alpha
        // Blocked coefficients stay shown but disabled; any dimming comes from the model's alpha.
        root.isEnabled = uiModel.blocked.not()
        tvTitle.text = uiModel.title
        tvTitle.setEndDrawable(uiModel.titleDrawable)

        tvValue.text = uiModel.value
        TextStyleHelper.applyTextStyle(tvValue, uiModel.valueStyle)
        tvValue.setEndDrawable(uiModel.valueDrawable)
    }

    private fun TextView.setEndDrawable(
        @DrawableRes drawableRes: Int,
    ) {
        // Sets only the end slot and clears the other three sides; a drawableRes of 0 clears the
        // end drawable too.
        setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRes, 0)
    }
}
