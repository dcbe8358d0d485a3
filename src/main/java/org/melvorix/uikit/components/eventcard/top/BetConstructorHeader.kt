/*
 * A header that inflates its layout into itself and passes each call on to a start or end tag. It
 * sets a tag's text with an optional team number, which defaults to TeamNumber.None, and its click
 * listener. It keeps no state of its own.
 */
package org.melvorix.uikit.components.eventcard.top

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import uikit.Keep
import org.melvorix.uikit.core.eventcard.top.TeamNumber
import databinding.BetConstructorHeaderBinding

@Keep
class BetConstructorHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs), EventCardTop {

    private val binding = BetConstructorHeaderBinding.inflate(LayoutInflater.from(context), this)

    fun setEndTag(text: CharSequence?, teamNumber: TeamNumber = TeamNumber.None) {
        binding.endTag.setText(text, teamNumber)
    }

    fun setStartTag(text: CharSequence?, teamNumber: TeamNumber = TeamNumber.None) {
        binding.startTag.setText(text, teamNumber)
    }

    /**
     * Listeners go on the wrapper views around each tag rather than on the tags, so the whole
     * wrapper area takes the click.
     */
    fun setStartTagOnClickListener(click: OnClickListener) {
        binding.startTagWrapper.setOnClickListener(click)
    }

    fun setEndTagOnClickListener(click: OnClickListener) {
        binding.endTagWrapper.setOnClickListener(click)
    }
}
