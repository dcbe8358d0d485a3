/*
 * A footer for an express card that inflates its own layout into itself and passes text, an image
 * and two click handlers down to child views. The event name and the coefficient both go to the
 * same market child, so that child shows both.
 */
package org.melvorix.feature.dayexpress.impl.presentation.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import databinding.ExpressCardBottomViewBinding

class ExpressCardBottomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * With this view as the parent, the binding attaches the inflated children straight into this
     * ConstraintLayout. Because it is a property initializer, it is ready before any setter can
     * run.
     */
    private val binding = ExpressCardBottomViewBinding.inflate(LayoutInflater.from(context), this)

    fun setCoefficient(coefficient: String) {
        binding.market.setCoefficientMarket(coefficient)
    }

    fun setTitle(title: String) {
        binding.tvTitle.text = title
    }

    fun setEventName(eventName: String) {
        binding.market.setDescriptionMarket(eventName)
    }

    fun setOnMakeBetClickListener(block: View.OnClickListener) {
        binding.btnMakeBet.setOnClickListener(block)
    }

    /**
     * Unlike the make-bet setter, this one takes a Kotlin lambda, which SAM conversion turns into
     * the click listener.
     */
    fun setOnAddToCouponClickListener(block: (View) -> Unit) {
        binding.btnAddToCoupon.setOnClickListener(block)
    }

    fun setBonusIcon(drawable: Drawable) {
        binding.ivBonus.setImageDrawable(drawable)
    }
}
