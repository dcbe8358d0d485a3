/*
 * A championship middle section for an event card. It shows two teams with names, logos and
 * optional counters, plus a score text, a caption and a timer. Every setter writes straight to one
 * view in the inflated binding, and this class keeps no state of its own. Timer configuration,
 * start and reset are all forwarded to the Timer view, whose own code decides how they interact.
 * Int overloads resolve a string or drawable resource and reuse the matching overload.
 */
package org.melvorix.uikit.components.eventcard.middle

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import uikitcore.AttrRes
import uikitcore.Keep
import org.melvorix.uikit.components.timer.Timer
import org.melvorix.uikit.components.timer.TimerType
import uikitbinding.EventCardMiddleChampionshipBinding

@Keep
class EventCardMiddleChampionship @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = AttrRes.eventCardMiddleChampionshipStyle
) : ConstraintLayout(context, attrs, defStyleAttr), EventCardMiddleView {

    private val binding = EventCardMiddleChampionshipBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Both timer calls only delegate to the Timer view. They neither change its visibility nor
     * touch the other views.
     */
    fun resetTimer() = binding.timer.reset()

    fun startTimer() = binding.timer.start()

    fun setCaption(text: Int) = setCaption(context.getText(text))

    fun setCaption(text: CharSequence?) {
        // Null or empty caption text collapses the caption to GONE.
        binding.caption.isVisible = text.isNullOrEmpty().not()
        binding.caption.text = text
    }

    fun setFirstTeamCounter(count: Int?) {
        // A null count hides the counter, and setCount still receives the null.
        binding.firstTeamCounter.isVisible = count != null
        binding.firstTeamCounter.setCount(count)
    }

    /**
     * The drawable is resolved here and passed to the Drawable overload. A resource that resolves
     * to null therefore hides the logo.
     */
    fun setFirstTeamLogo(resId: Int) = setFirstTeamLogo(ContextCompat.getDrawable(context, resId))

    fun setFirstTeamLogo(drawable: Drawable?) {
        binding.firstTeamLogo.isVisible = drawable != null
        binding.firstTeamLogo.setImageDrawable(drawable)
    }

    /**
     * The URL overloads call load without changing visibility. A logo hidden earlier by a null
     * drawable stays hidden while the URL loads into it.
     */
    fun setFirstTeamLogo(logoUrl: String) {
        binding.firstTeamLogo.load(logoUrl)
    }

    fun setFirstTeamLogo(logoUrl: String, placeholder: Drawable?) {
        binding.firstTeamLogo.load(logoUrl, placeholder)
    }

    fun setFirstTeamName(text: Int) = setFirstTeamName(context.getText(text))

    fun setFirstTeamName(text: CharSequence?) = binding.firstTeamName.setText(text)

    fun setHideAfterFinished(hideAfterFinished: Boolean) {
        binding.timer.setHideAfterFinished(hideAfterFinished)
    }

    fun setScore(text: Int) = setScore(context.getText(text))

    fun setScore(text: CharSequence?) {
        // Unlike caption, score keeps its visibility even when the text is null or empty.
        binding.score.text = text
    }

    fun setSecondTeamCounter(count: Int?) {
        // Mirrors the first-team counter: null hides the view and is still passed to setCount.
        binding.secondTeamCounter.isVisible = count != null
        binding.secondTeamCounter.setCount(count)
    }

    fun setSecondTeamLogo(resId: Int) = setSecondTeamLogo(ContextCompat.getDrawable(context, resId))

    fun setSecondTeamLogo(drawable: Drawable?) {
        binding.secondTeamLogo.isVisible = drawable != null
        binding.secondTeamLogo.setImageDrawable(drawable)
    }

    fun setSecondTeamLogo(logoUrl: String) {
        binding.secondTeamLogo.load(logoUrl)
    }

    fun setSecondTeamLogo(logoUrl: String, placeholder: Drawable?) {
        binding.secondTeamLogo.load(logoUrl, placeholder)
    }

    fun setSecondTeamName(text: Int) = setSecondTeamName(context.getText(text))

    fun setSecondTeamName(text: CharSequence?) = binding.secondTeamName.setText(text)

    fun setTime(milliSeconds: Long) {
        binding.timer.setTime(milliSeconds)
    }

    fun setTimeDirection(timeDirection: Timer.TimeDirection) {
        binding.timer.setTimeDirection(timeDirection)
    }

    fun setTimerType(timerType: TimerType) {
        binding.timer.setTimerType(timerType)
    }

    fun setTimerVisibility(visible: Boolean) {
        // Hiding the timer does not stop or reset it. Callers must call resetTimer themselves if
        // that is wanted.
        binding.timer.isVisible = visible
    }

    fun setUpdateInterval(intervalMs: Long) {
        // The value is taken in milliseconds and forwarded unchanged to setUpdateTimeIntervalMs.
        binding.timer.setUpdateTimeIntervalMs(intervalMs)
    }

}
