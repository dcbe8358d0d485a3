/*
 * A favourites info block with two text lines taken from the EventCardInfo styleable attributes,
 * each hidden when its text is null or empty. Every text change recalculates both lines' maximum
 * line counts, so together the two visible lines use at most three lines.
 */
package org.melvorix.uikit.components.eventcard.info

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import uikit.Attrs
import uikit.UiKitComponent
import uikit.Styleables
import org.melvorix.uikit.utils.AttributeUtils
import databinding.EventCardInfoFavoritesBinding

@UiKitComponent
class EventCardInfoFavorites @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = Attrs.eventCardInfoFavoritesStyle,
) : ConstraintLayout(context, attrs, defStyleAttr), EventCardInfoView {

    private val binding =
        EventCardInfoFavoritesBinding.inflate(LayoutInflater.from(context), this)

    init {
        // Reads both texts with defStyleAttr as the default style, then recycles the array.
        val attributeArray = context.obtainStyledAttributes(
            attrs,
            Styleables.EventCardInfo,
            defStyleAttr,
            0,
        )
        setFirstInfoText(
            AttributeUtils.getText(
                attributeArray,
                context,
                Styleables.EventCardInfo_firstInfoText,
            )
        )
        setSecondInfoText(
            AttributeUtils.getText(
                attributeArray,
                context,
                Styleables.EventCardInfo_secondInfoText,
            )
        )
        attributeArray.recycle()
    }

    private fun updateLineLimits() = with(binding) {
        // Example: with both lines visible the first line gets 1 line and the second gets 2; with
        // only one visible, that line gets 3.
        firstLine.maxLines = if (secondLine.isVisible) 1 else 3
        secondLine.maxLines = if (firstLine.isVisible) 2 else 3
    }

    fun setFirstInfoText(@StringRes resId: Int) {
        // getText keeps any styling spans in the string resource.
        setFirstInfoText(context.getText(resId))
    }

    fun setFirstInfoText(text: CharSequence?) {
        with(binding.firstLine) {
            this.text = text
            this.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        // Each setter reruns the limits because one line's visibility sets the other line's limit.
        updateLineLimits()
    }

    fun setSecondInfoText(@StringRes resId: Int) {
        setSecondInfoText(context.getText(resId))
    }

    fun setSecondInfoText(text: CharSequence?) {
        with(binding.secondLine) {
            this.text = text
            this.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        updateLineLimits()
    }

    private companion object

}
