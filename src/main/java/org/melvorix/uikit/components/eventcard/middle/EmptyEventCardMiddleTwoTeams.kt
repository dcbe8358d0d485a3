/*
 * An empty View for the two-team middle slot of an event card, with no content, styled by default
 * through eventCardMiddleStyle.
 */
package org.melvorix.uikit.components.eventcard.middle

import android.content.Context
import android.util.AttributeSet
import android.view.View
import uikitcore.AttrRes
import uikitcore.Keep

@Keep
class EmptyEventCardMiddleTwoTeams @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = AttrRes.eventCardMiddleStyle
) : View(context, attrs, defStyleAttr), EventCardMiddleView
