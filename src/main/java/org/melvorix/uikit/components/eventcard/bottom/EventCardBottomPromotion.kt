/*
 * A ConstraintLayout that inflates a promotion layout into itself and shows two texts, a title and
 * an amount. At construction it reads both texts from the EventCardPromotion styleable attributes.
 * It then pushes them through the same public setters that callers use later, so values from XML
 * and from code end up in the same child views.
 */
package org.melvorix.uikit.components.eventcard.bottom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import bindings.EventCardPromotionBinding
import org.melvorix.uikit.utils.getAttrText
import uikit.Keep
import uikit.R

@Keep
public class EventCardBottomPromotion @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr), EventCardBottomMarker {

    /**
     * Passing this as the parent attaches the inflated views to this layout. Properties and init
     * blocks run in declaration order, so the binding already exists when init calls the setters.
     */
    private val binding = EventCardPromotionBinding.inflate(
        LayoutInflater.from(context),
        this,
    )

    init {
        val styledAttrs = context.obtainStyledAttributes(
            attrs,
            R.styleable.EventCardPromotion,
            defStyleAttr,
            0,
        )

        // An attribute that is absent in XML simply passes whatever getAttrText returns for it to
        // the setter.
        setTitle(styledAttrs.getAttrText(context, R.styleable.EventCardPromotion_title))
        setAmount(styledAttrs.getAttrText(context, R.styleable.EventCardPromotion_amount))

        // The TypedArray is released only after both reads, and it must not be touched after this.
        styledAttrs.recycle()
    }

    /**
     * Resolves a string resource id through the context; an id that does not exist makes getString
     * throw.
     */
    public fun setAmount(text: Int) {
        setAmount(context.getString(text))
    }

    /**
     * A null argument leaves the amount view with no text.
     */
    public fun setAmount(string: CharSequence?) {
        binding.amount.text = string
    }

    public fun setTitle(text: Int) {
        setTitle(context.getString(text))
    }

    public fun setTitle(string: CharSequence?) {
        binding.title.text = string
    }

}
