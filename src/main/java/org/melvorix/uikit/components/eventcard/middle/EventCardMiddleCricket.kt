/*
 * Cricket event-card middle section, built as a ConstraintLayout that fills itself from a view
 * binding and exposes setters for a top and a bottom row (team name, two logos, several score
 * fields, a game indicator) plus shared game, result and set text and a live-info block. Each
 * setter hides its view when given null or empty content, so missing data collapses the layout.
 * Int overloads resolve resources through the context and delegate to the CharSequence or Drawable
 * overloads. The live-info end margin depends on call order: the game, result and set text setters
 * raise it, while the top and bottom score setters zero it, so the last call wins.
 */
package org.melvorix.uikit.components.eventcard.middle

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import databinding.EventCardMiddleCricketBinding
import org.melvorix.uikit.core.eventcard.ScoreState
import org.melvorix.uikit.utils.setTextAppearanceCompat
import uikit.R
import uikit.UiKitComponent

@UiKitComponent
class EventCardMiddleCricket @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.eventCardMiddleCricketStyle,
) : ConstraintLayout(context, attrs, defStyleAttr), EventCardMiddleView {
    /**
     * Inflated with this view as the parent, so the layout's children become children of this
     * ConstraintLayout during construction; every setter reads and writes views through this
     * binding.
     */
    val binding: EventCardMiddleCricketBinding =
        EventCardMiddleCricketBinding.inflate(LayoutInflater.from(context), this)

    /**
     * One Animation instance is shared by both game indicators and is loaded only when an
     * indicator is first shown. NONE skips locking, so it is only correct when touched from a
     * single thread, the UI thread here.
     */
    private val rotateAnimation: Animation by lazy(LazyThreadSafetyMode.NONE) {
        AnimationUtils.loadAnimation(context, R.anim.game_indicator_rotate_animation)
    }

    /**
     * The cast assumes liveInfo sits directly in a ConstraintLayout and throws ClassCastException
     * otherwise. Assigning the params back is what makes the view pick up the new margin.
     */
    fun updateLiveInfoMargin() = with(binding.liveInfo) {
        val params = this.layoutParams as LayoutParams
        params.marginEnd = this@EventCardMiddleCricket.resources.getDimensionPixelSize(R.dimen.space_8)
        this.layoutParams = params
    }

    /**
     * Stops both rotations when the view leaves the window; after reattaching, the indicator
     * setters must be called with true again to restart them.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        binding.topGameIndicator.clearAnimation()
        binding.botGameIndicator.clearAnimation()
    }

    /**
     * The when is exhaustive over the four ScoreState values, for example INACTIVE_GREEN maps to
     * the regular-weight static-green caption style. Because the appearance is reapplied on every
     * score update, leaving scoreState at its default restores the primary style.
     */
    fun applyScoreStyle(textView: TextView, scoreState: ScoreState) {
        val resId = when (scoreState) {
            ScoreState.ACTIVE_DEFAULT -> R.style.TextStyle_Caption_Medium_L_TextPrimary
            ScoreState.INACTIVE_DEFAULT -> R.style.TextStyle_Caption_Regular_L_Secondary
            ScoreState.ACTIVE_GREEN -> R.style.TextStyle_Caption_Medium_L_StaticGreen
            ScoreState.INACTIVE_GREEN -> R.style.TextStyle_Caption_Regular_L_StaticGreen
        }
        textView.setTextAppearanceCompat(resId)
    }

    /**
     * Same cast requirement as updateLiveInfoMargin; sets the end margin back to zero.
     */
    fun resetLiveInfoMargin() = with(binding.liveInfo) {
        val params = this.layoutParams as LayoutParams
        params.marginEnd = 0
        this.layoutParams = params
    }

    fun setBotFirstLogo(resId: Int) =
        setBotFirstLogo(ContextCompat.getDrawable(context, resId))

    /**
     * A null drawable, for example from an Int overload whose resource yields no drawable, hides
     * the logo and clears the old image.
     */
    fun setBotFirstLogo(drawable: Drawable?) = with(binding) {
        botFirstLogo.isGone = drawable == null
        botFirstLogo.setImageDrawable(drawable)
    }

    /**
     * Unlike the drawable overloads, the URL overloads never change visibility, so a logo hidden
     * earlier by a null drawable stays GONE.
     */
    fun setBotFirstLogo(url: String) =
        binding.botFirstLogo.load(url)

    fun setBotFirstLogo(url: String, placeHolder: Drawable?) =
        binding.botFirstLogo.load(url, placeHolder)

    /**
     * Visibility and animation are kept in step: false makes the indicator GONE and stops its
     * rotation, true shows it and starts the shared rotation.
     */
    fun setBotGameIndicator(visible: Boolean) = with(binding) {
        botGameIndicator.isVisible = visible
        if (visible) {
            botGameIndicator.startAnimation(rotateAnimation)
        } else {
            botGameIndicator.clearAnimation()
        }
    }

    /**
     * getText keeps any styled spans in the resource string.
     */
    fun setBotGameScore(
        text: Int,
        scoreState: ScoreState = ScoreState.ACTIVE_DEFAULT,
    ) = setBotGameScore(context.getText(text), scoreState)

    fun setBotGameScore(
        text: CharSequence?,
        scoreState: ScoreState = ScoreState.ACTIVE_DEFAULT,
    ) = with(binding) {
        // Both null and "" make the view GONE; the text is still assigned so the view holds no
        // stale value.
        botGameScore.isGone = text.isNullOrEmpty()
        botGameScore.text = text
        applyScoreStyle(botGameScore, scoreState)
    }

    fun setBotResultScore(
        text: Int,
        scoreState: ScoreState = ScoreState.ACTIVE_DEFAULT,
    ) = setBotResultScore(context.getText(text), scoreState)

    fun setBotResultScore(
        text: CharSequence?,
        scoreState: ScoreState = ScoreState.ACTIVE_DEFAULT,
    ) = with(binding) {
        botResultScore.isGone = text.isNullOrEmpty()
        botResultScore.text = text
        applyScoreStyle(botResultScore, scoreState)
    }

    fun setBotScore(text: Int) =
        setBotScore(context.getText(text))

    /**
     * Zeroes the live-info margin on every call, even when the text is empty and the score is
     * hidden.
     */
    fun setBotScore(text: CharSequence?) = with(binding) {
        botScore.isGone = text.isNullOrEmpty()
        botScore.text = text
        resetLiveInfoMargin()
    }

    fun setBotSecondLogo(resId: Int) =
        setBotSecondLogo(ContextCompat.getDrawable(context, resId))

    fun setBotSecondLogo(drawable: Drawable?) = with(binding) {
        botSecondLogo.isGone = drawable == null
        botSecondLogo.setImageDrawable(drawable)
    }

    fun setBotSecondLogo(url: String) =
        binding.botSecondLogo.load(url)

    fun setBotSecondLogo(url: String, placeHolder: Drawable?) =
        binding.botSecondLogo.load(url, placeHolder)

    fun setBotSetScore(
        text: Int,
        scoreState: ScoreState = ScoreState.ACTIVE_DEFAULT,
    ) = setBotSetScore(context.getText(text), scoreState)

    fun setBotSetScore(
        text: CharSequence?,
        scoreState: ScoreState = ScoreState.ACTIVE_DEFAULT,
    ) = with(binding) {
        botSetScore.isGone = text.isNullOrEmpty()
        botSetScore.text = text
        applyScoreStyle(botSetScore, scoreState)
    }

    fun setBotTeamName(text: Int) =
        setBotTeamName(context.getText(text))

    fun setBotTeamName(text: CharSequence?) = with(binding) {
        botTeamName.isGone = text.isNullOrEmpty()
        botTeamName.text = text
    }

    fun setGameStartTime(timeStamp: Long) = with(binding) {
        liveInfo.setGameStartTime(timeStamp)
    }

    /**
     * Unlike the other Int overloads this uses getString, so styling spans in the resource are
     * dropped.
     */
    fun setGameText(text: Int) =
        setGameText(context.getString(text))

    /**
     * Raises the live-info margin to space_8 even when the text is empty. For example, calling
     * setGameText and then setTopScore leaves the margin at 0.
     */
    fun setGameText(text: CharSequence?) = with(binding) {
        gameText.isGone = text.isNullOrEmpty()
        gameText.text = text
        updateLiveInfoMargin()
    }

    fun setInfoText(text: Int) =
        setInfoText(context.getText(text))

    fun setInfoText(text: CharSequence?) {
        // INVISIBLE rather than GONE, so liveInfo keeps its space and views constrained to it do
        // not shift when the subtitle is empty.
        binding.liveInfo.isInvisible = text.isNullOrEmpty()
        binding.liveInfo.setSubTitle(text)
    }

    fun setResultText(text: Int) =
        setResultText(context.getText(text))

    fun setResultText(text: CharSequence?) = with(binding) {
        resultText.isGone = text.isNullOrEmpty()
        resultText.text = text
        updateLiveInfoMargin()
    }

    fun setSetText(text: Int) =
        setSetText(context.getText(text))

    /**
     * Same margin behaviour as setGameText and setResultText.
     */
    fun setSetText(text: CharSequence?) {
        with(binding) {
            setText.isGone = text.isNullOrEmpty()
            setText.text = text
            updateLiveInfoMargin()
        }
    }

    fun setTimerVisible(visible: Boolean) = with(binding) {
        liveInfo.setTimerVisible(visible)
    }

    fun setTopFirstLogo(resId: Int) =
        setTopFirstLogo(ContextCompat.getDrawable(context, resId))

    fun setTopFirstLogo(drawable: Drawable?) = with(binding) {
        topFirstLogo.isGone = drawable == null
        topFirstLogo.setImageDrawable(drawable)
    }

    fun setTopFirstLogo(url: String) =
        binding.topFirstLogo.load(url)

    fun setTopFirstLogo(url: String, placeHolder: Drawable?) =
        binding.topFirstLogo.load(url, placeHolder)

    /**
     * Mirrors setBotGameIndicator with the same shared animation object.
     */
    fun setTopGameIndicator(visible: Boolean) = with(binding) {
        topGameIndicator.isVisible = visible
        if (visible) {
            topGameIndicator.startAnimation(rotateAnimation)
        } else {
            topGameIndicator.clearAnimation()
        }
    }

    fun setTopGameScore(
        text: Int,
        scoreState: ScoreState = ScoreState.ACTIVE_DEFAULT,
    ) = setTopGameScore(context.getText(text), scoreState)

    fun setTopGameScore(
        text: CharSequence?,
        scoreState: ScoreState = ScoreState.ACTIVE_DEFAULT,
    ) = with(binding) {
        topGameScore.isGone = text.isNullOrEmpty()
        topGameScore.text = text
        applyScoreStyle(topGameScore, scoreState)
    }

    fun setTopResultScore(
        text: Int,
        scoreState: ScoreState = ScoreState.ACTIVE_DEFAULT,
    ) = setTopResultScore(context.getText(text), scoreState)

    fun setTopResultScore(
        text: CharSequence?,
        scoreState: ScoreState = ScoreState.ACTIVE_DEFAULT,
    ) = with(binding) {
        topResultScore.isGone = text.isNullOrEmpty()
        topResultScore.text = text
        applyScoreStyle(topResultScore, scoreState)
    }

    fun setTopScore(text: Int) =
        setTopScore(context.getText(text))

    /**
     * Like setBotScore, resets the live-info margin regardless of the text.
     */
    fun setTopScore(text: CharSequence?) = with(binding) {
        topScore.isGone = text.isNullOrEmpty()
        topScore.text = text
        resetLiveInfoMargin()
    }

    fun setTopSecondLogo(resId: Int) =
        setTopSecondLogo(ContextCompat.getDrawable(context, resId))

    /**
     * Null hides the second top logo; the URL overloads below leave visibility as it is.
     */
    fun setTopSecondLogo(drawable: Drawable?) = with(binding) {
        topSecondLogo.isGone = drawable == null
        topSecondLogo.setImageDrawable(drawable)
    }

    fun setTopSecondLogo(url: String) =
        binding.topSecondLogo.load(url)

    fun setTopSecondLogo(url: String, placeHolder: Drawable?) =
        binding.topSecondLogo.load(url, placeHolder)

    fun setTopSetScore(
        text: Int,
        scoreState: ScoreState = ScoreState.ACTIVE_DEFAULT,
    ) = setTopSetScore(context.getText(text), scoreState)

    fun setTopSetScore(
        text: CharSequence?,
        scoreState: ScoreState = ScoreState.ACTIVE_DEFAULT,
    ) = with(binding) {
        topSetScore.isGone = text.isNullOrEmpty()
        topSetScore.text = text
        applyScoreStyle(topSetScore, scoreState)
    }

    fun setTopTeamName(text: Int) =
        setTopTeamName(context.getText(text))

    /**
     * Team names only toggle visibility and text; no ScoreState styling applies to them.
     */
    fun setTopTeamName(text: CharSequence?) = with(binding) {
        topTeamName.isGone = text.isNullOrEmpty()
        topTeamName.text = text
    }
}
