/*
 * A single text view that is itself the info text, set from styled attributes or later through the
 * setters. The view hides itself whenever its text is null or empty, so no separate visibility
 * tracking is needed.
 */
package org.melvorix.uikit.components.eventcard.info

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.withStyledAttributes
import androidx.core.view.isVisible
import org.melvorix.uikit.utils.getCharSequence
import uikit.AttrRes
import uikit.Keep
import uikit.StyleableRes

@Keep
class EventCardInfoLiveAlt @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = AttrRes.eventCardInfoLiveAltStyle,
) : AppCompatTextView(context, attr, defStyleAttr), EventCardInfoView {

    init {
        // Reads the info text through setInfoText, so an empty attribute hides the view at once.
        context.withStyledAttributes(attr, StyleableRes.EventCardInfo, defStyleAttr) {
            setInfoText(getCharSequence(context, StyleableRes.EventCardInfo_infoText))
        }
    }

    fun setInfoText(text: CharSequence?) {
        this.text = text
        // Null and empty both hide the view, removing it from layout.
        isVisible = !text.isNullOrEmpty()
    }

    fun setInfoText(@StringRes text: Int) {
        // Uses getText, so styled spans in the resource are kept.
        setInfoText(context.getText(text))
    }
}
