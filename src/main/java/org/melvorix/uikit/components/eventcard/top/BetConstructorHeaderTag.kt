/*
 * A tag that shows a team's text, or an add-to-team prompt when it is given none. It exposes the
 * chosen team number as drawable states, so a selector can style the first and second team
 * differently. setText stores the team, then refreshDrawableState makes the view rebuild its
 * states through onCreateDrawableState.
 */
package org.melvorix.uikit.components.eventcard.top

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import uikit.Keep
import uikit.R
import org.melvorix.uikit.components.tag.Tag
import org.melvorix.uikit.core.eventcard.top.TeamNumber

@Keep
class BetConstructorHeaderTag @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = R.attr.betConstructorHeaderTagStyle,
) : Tag(context, attrs, defStyleAttr), EventCardTop {

    private var teamNumber = TeamNumber.None

    fun setText(text: CharSequence?, teamNumber: TeamNumber) {
        // Null or empty text shows the prompt and resets the team to None, so neither team state
        // applies.
        if (text.isNullOrEmpty()) {
            setText(context.getString(R.string.add_to_team))
            this.teamNumber = TeamNumber.None
        } else {
            super.setText(text)
            this.teamNumber = teamNumber
        }

        refreshDrawableState()
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // The two extra slots hold the two team entries merged below. For TeamNumber.Second the
        // set is [-state_first, state_second].
        val drawableState = super.onCreateDrawableState(extraSpace + 2)

        val stateSet = intArrayOf(
            if (teamNumber == TeamNumber.First) R.attr.state_first else -R.attr.state_first,
            if (teamNumber == TeamNumber.Second) R.attr.state_second else -R.attr.state_second,
        )

        return mergeDrawableStates(drawableState, stateSet)
    }

}
