package org.melvorix.uikit.components.eventcard.middle

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import org.melvorix.uikit.components.timer.Timer
import uikit.StyleRes

/**
 * The live line of a cricket card: the time since the game started and a subtitle under it.
 */
class EventCardMiddleLiveInfo @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val timer = Timer(context)
    private val subtitle = TextView(context)

    init {
        orientation = VERTICAL
        TextViewCompat.setTextAppearance(timer, StyleRes.TextStyle_Caption_Medium_L_TextPrimary)
        TextViewCompat.setTextAppearance(subtitle, StyleRes.TextStyle_Caption_Regular_L_Secondary)
        addView(timer)
        addView(subtitle)
    }

    /**
     * [timeStamp] is the start in epoch seconds; the timer counts up from it.
     */
    fun setGameStartTime(timeStamp: Long) {
        timer.setTime(System.currentTimeMillis() - timeStamp * 1000)
        timer.setTimeDirection(Timer.TimeDirection.FORWARD)
        timer.start()
    }

    fun setTimerVisible(visible: Boolean) {
        timer.isVisible = visible
        if (!visible) timer.stop()
    }

    fun setSubTitle(text: CharSequence?) {
        subtitle.text = text
    }
}
