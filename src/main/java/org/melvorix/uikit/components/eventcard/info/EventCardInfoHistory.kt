/*
 * A vertical history info block of three stacked text lines, with their initial texts taken from
 * the EventCardInfo styleable attributes. Each line is set on its own and is GONE when its text is
 * null or empty, so the remaining lines close up. No line limits are changed, so each line keeps
 * whatever maxLines its layout gives it.
 */
package org.melvorix.uikit.components.eventcard.info

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.annotation.StringRes
import uikit.Attrs
import uikit.UiKitComponent
import uikit.Styleables
import org.melvorix.uikit.utils.AttributeUtils
import databinding.EventCardInfoHistoryBinding
import android.view.View

@UiKitComponent
class EventCardInfoHistory @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = Attrs.eventCardInfoHistoryStyle,
) : LinearLayout(context, attrs, defStyleAttr), EventCardInfoView {

    private val binding = EventCardInfoHistoryBinding.inflate(LayoutInflater.from(context), this)

    init {
        // Vertical orientation stacks the first, second and third lines in that order.
        orientation = VERTICAL
        // These default params apply until a parent sets its own, for example through addView with
        // explicit params.
        layoutParams =
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        // All three texts are read with defStyleAttr as the default style, and the array is
        // recycled after the last one.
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
        setThirdInfoText(
            AttributeUtils.getText(
                attributeArray,
                context,
                Styleables.EventCardInfo_thirdInfoText,
            )
        )
        attributeArray.recycle()
    }

    fun setFirstInfoText(@StringRes resId: Int) {
        // getText keeps any styling spans in the string resource.
        setFirstInfoText(context.getText(resId))
    }

    fun setFirstInfoText(text: CharSequence?) {
        with(binding.firstLine) {
            this.text = text
            // A GONE line takes no space, so the following lines move up.
            this.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

    fun setSecondInfoText(@StringRes resId: Int) {
        setSecondInfoText(context.getText(resId))
    }

    fun setSecondInfoText(text: CharSequence?) {
        with(binding.secondLine) {
            this.text = text
            this.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

    fun setThirdInfoText(@StringRes resId: Int) {
        setThirdInfoText(context.getText(resId))
    }

    fun setThirdInfoText(text: CharSequence?) {
        with(binding.thirdLine) {
            this.text = text
            this.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }
}
