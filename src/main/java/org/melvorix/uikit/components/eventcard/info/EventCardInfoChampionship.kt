/*
 * A championship info block with a title line and an optional info line, whose initial texts come
 * from the EventCardInfo styleable attributes. After every layout change it applies a text
 * appearance to the title using a minimum and a maximum font-size dimension. The info line is
 * hidden when its text is null or empty, while the title stays visible with any text.
 */
package org.melvorix.uikit.components.eventcard.info

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import uikit.Attrs
import uikit.Dimens
import uikit.UiKitComponent
import uikit.Styleables
import org.melvorix.uikit.utils.AttributeUtils
import org.melvorix.uikit.utils.applyTextAppearance
import databinding.EventCardInfoChampionshipBinding

@UiKitComponent
class EventCardInfoChampionship @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = Attrs.eventCardInfoChampionshipStyle,
) : ConstraintLayout(context, attrs, defStyleAttr), EventCardInfoView {

    private val binding = EventCardInfoChampionshipBinding.inflate(LayoutInflater.from(context), this)

    init {
        // Styled values are read with defStyleAttr as the default style, and the array is recycled
        // once both texts are set.
        val attributeArray = context.obtainStyledAttributes(
            attrs,
            Styleables.EventCardInfo,
            defStyleAttr,
            0,
        )
        setTitleText(
            AttributeUtils.getText(
                attributeArray,
                context,
                Styleables.EventCardInfo_titleText,
            )
        )
        setInfoText(
            AttributeUtils.getText(
                attributeArray,
                context,
                Styleables.EventCardInfo_infoText,
            )
        )
        attributeArray.recycle()

        // Fires on every layout pass of this view; the bounds arguments are passed along but are
        // not used by applyTitleStyle.
        addOnLayoutChangeListener { view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            applyTitleStyle(view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
        }
    }

    private fun applyTitleStyle(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
    ) {
        // text_16 and text_84 are passed as the lower and upper font-size resources.
        binding.title.applyTextAppearance(
            fontMinRes = Dimens.text_16,
            fontMaxRes = Dimens.text_84,
        )
    }

    fun setInfoText(@StringRes resId: Int) {
        // getString returns a plain String, so any styling in the resource is dropped here, unlike
        // the getText overloads in the other info views.
        setInfoText(context.getString(resId))
    }

    fun setInfoText(text: CharSequence?) {
        with(binding.info) {
            this.text = text
            // A GONE info line takes no space, so the title keeps the layout to itself.
            this.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

    fun setTitleText(@StringRes resId: Int) {
        setTitleText(context.getString(resId))
    }

    fun setTitleText(text: CharSequence?) {
        binding.title.text = text
    }
}
