/*
 * A compact card showing two team rows, top and bottom, each with two logos, a name, game, set and
 * result scores, a victory indicator and an animated game indicator, plus four caption texts
 * shared by the card. Each setter writes straight to the inflated child views. Null, empty or zero
 * input hides the target view, so a part that is never set or is cleared takes up no room. The
 * separators between scores are recomputed only inside the set and result score setters, from the
 * visibility their neighbours have at that moment, so call game, then set, then result score for
 * each row. Both game indicators share one rotation animation, which is cleared when the card
 * leaves the window.
 */
package org.melvorix.uikit.components.eventcardcompact

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import databinding.EventCardCompactBinding
import org.melvorix.uikit.components.victoryindiacator.VictoryIndicator
import org.melvorix.uikit.core.eventcard.ScoreState
import org.melvorix.uikit.utils.BackgroundTintHelper
import org.melvorix.uikit.utils.TextAppearanceUtils
import resources.AnimRes
import resources.AttrRes
import resources.Keep
import resources.StyleRes

@Keep
public class EventCardCompact @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = AttrRes.eventCardCompactStyle,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Passing this as the parent attaches the layout's children directly to the card. Because the
     * binding is built in a property initializer, every child view already exists by the time init
     * and the setters run.
     */
    private val binding: EventCardCompactBinding =
        EventCardCompactBinding.inflate(LayoutInflater.from(context), this)

    private val backgroundTintHelper by lazy { BackgroundTintHelper(this) }

    /**
     * A single Animation instance drives both indicators, so restarting it for one row also resets
     * the timing of the other row if that row is running it.
     */
    private val gameIndicatorAnimation: Animation =
        AnimationUtils.loadAnimation(context, AnimRes.game_indicator_rotate_animation)

    init {
        // Reads the background tint from the same attrs and default style the superclass used, so
        // XML tint settings reach the helper.
        backgroundTintHelper.loadFromAttributes(attrs, defStyleAttr)
    }

    /**
     * Reports the tint held by the helper rather than the View's own field.
     */
    override fun getBackgroundTintList(): ColorStateList? = backgroundTintHelper.getBackgroundTintList()

    override fun onDetachedFromWindow() {
        // Stops both rotations when the card is detached. Nothing restarts them on reattach, so a
        // visible indicator stays still until its setter is called again with true.
        super.onDetachedFromWindow()
        binding.topGameIndicator.clearAnimation()
        binding.botGameIndicator.clearAnimation()
    }

    public fun setBotFirstTeamLogo(resId: Int) {
        // The resource id is resolved to a drawable. If that yields null, the logo is hidden by
        // the drawable overload.
        setBotFirstTeamLogo(ContextCompat.getDrawable(context, resId))
    }

    public fun setBotFirstTeamLogo(drawable: Drawable?) {
        // GONE rather than INVISIBLE, so a missing logo gives its space to its neighbours.
        binding.botFirstLogo.visibility = if (drawable == null) GONE else VISIBLE
        binding.botFirstLogo.setImageDrawable(drawable)
    }

    /**
     * This overload leaves visibility alone, so a logo hidden earlier by a null drawable stays
     * hidden while the URL is loaded.
     */
    public fun setBotFirstTeamLogo(url: String) {
        binding.botFirstLogo.loadImage(url)
    }

    public fun setBotFirstTeamLogo(url: String, placeholder: Drawable?) {
        binding.botFirstLogo.loadImage(url, placeholder)
    }

    public fun setBotGameIndicator(show: Boolean) {
        // Visibility and animation change together, so a hidden indicator never keeps rotating off
        // screen.
        binding.botGameIndicator.visibility = if (show) VISIBLE else GONE
        if (show) {
            binding.botGameIndicator.startAnimation(gameIndicatorAnimation)
        } else {
            binding.botGameIndicator.clearAnimation()
        }
    }

    public fun setBotGameScore(text: Int, scoreState: ScoreState = ScoreState.ACTIVE_DEFAULT) {
        // The Int is a string resource id. getText keeps any styling in the resource, unlike
        // getString.
        setBotGameScore(context.getText(text), scoreState)
    }

    public fun setBotGameScore(text: CharSequence?, scoreState: ScoreState = ScoreState.ACTIVE_DEFAULT) {
        // Both null and "" hide the score with GONE. The style is still applied, so it is already
        // correct when text arrives later.
        binding.botGameScore.isVisible = !text.isNullOrEmpty()
        binding.botGameScore.text = text
        binding.botGameScore.applyScoreTextStyle(scoreState)
    }

    public fun setBotResultScore(text: Int, scoreState: ScoreState = ScoreState.ACTIVE_DEFAULT) {
        setBotResultScore(context.getText(text), scoreState)
    }

    public fun setBotResultScore(text: CharSequence?, scoreState: ScoreState = ScoreState.ACTIVE_DEFAULT) {
        // Example: setBotSetScore("2") followed by setBotResultScore("") leaves the result score
        // GONE and the result separator hidden.
        binding.botResultScore.isVisible = !text.isNullOrEmpty()
        binding.botResultScore.text = text
        binding.botResultScore.applyScoreTextStyle(scoreState)
        // The separator is shown only when both neighbouring scores are visible
        binding.botResultSeparator.isVisible = binding.botSetScore.isVisible && binding.botResultScore.isVisible
    }

    public fun setBotSecondTeamLogo(resId: Int) {
        setBotSecondTeamLogo(ContextCompat.getDrawable(context, resId))
    }

    public fun setBotSecondTeamLogo(drawable: Drawable?) {
        binding.botSecondLogo.visibility = if (drawable == null) GONE else VISIBLE
        binding.botSecondLogo.setImageDrawable(drawable)
    }

    public fun setBotSecondTeamLogo(url: String) {
        binding.botSecondLogo.loadImage(url)
    }

    public fun setBotSecondTeamLogo(url: String, placeholder: Drawable?) {
        binding.botSecondLogo.loadImage(url, placeholder)
    }

    public fun setBotSetScore(text: Int, scoreState: ScoreState = ScoreState.ACTIVE_DEFAULT) {
        setBotSetScore(context.getText(text), scoreState)
    }

    public fun setBotSetScore(text: CharSequence?, scoreState: ScoreState = ScoreState.ACTIVE_DEFAULT) {
        binding.botSetScore.isVisible = !text.isNullOrEmpty()
        binding.botSetScore.text = text
        binding.botSetScore.applyScoreTextStyle(scoreState)
        // The game score's visibility is read as it is now. If setBotGameScore is called after
        // this, the set separator keeps its old state until this setter runs again.
        binding.botSetSeparator.isVisible = binding.botGameScore.isVisible && binding.botSetScore.isVisible
    }

    public fun setBotTeamName(text: Int) {
        setBotTeamName(context.getText(text))
    }

    public fun setBotTeamName(text: CharSequence?) {
        // Unlike the four caption texts, team names collapse with GONE when empty.
        binding.botTeamName.isVisible = !text.isNullOrEmpty()
        binding.botTeamName.text = text
    }

    public fun setBotVictoryIndicator(totalCount: Int, winCount: Int) {
        binding.botVictoryIndicator.apply {
            // A totalCount of zero or less hides the indicator, but the counts are still
            // forwarded, so the indicator holds them if it is shown later.
            isVisible = totalCount > 0
            setTotalAndWinCounts(totalCount, winCount)
        }
    }

    public fun setGameText(text: Int) {
        setGameText(context.getText(text))
    }

    public fun setGameText(text: CharSequence?) {
        // isInvisible keeps the caption's space reserved when it is empty, so clearing it does not
        // shift the rest of the card.
        binding.gameText.isInvisible = text.isNullOrEmpty()
        binding.gameText.text = text
    }

    public fun setInfoText(text: Int) {
        setInfoText(context.getText(text))
    }

    public fun setInfoText(text: CharSequence?) {
        binding.liveInfo.isInvisible = text.isNullOrEmpty()
        binding.liveInfo.text = text
    }

    public fun setResultText(text: Int) {
        setResultText(context.getText(text))
    }

    public fun setResultText(text: CharSequence?) {
        binding.resultText.isInvisible = text.isNullOrEmpty()
        binding.resultText.text = text
    }

    public fun setSetText(text: Int) {
        setSetText(context.getText(text))
    }

    public fun setSetText(text: CharSequence?) {
        binding.setText.isInvisible = text.isNullOrEmpty()
        binding.setText.text = text
    }

    public fun setTopFirstTeamLogo(resId: Int) {
        setTopFirstTeamLogo(ContextCompat.getDrawable(context, resId))
    }

    public fun setTopFirstTeamLogo(drawable: Drawable?) {
        binding.topFirstLogo.visibility = if (drawable == null) GONE else VISIBLE
        binding.topFirstLogo.setImageDrawable(drawable)
    }

    public fun setTopFirstTeamLogo(url: String) {
        binding.topFirstLogo.loadImage(url)
    }

    public fun setTopFirstTeamLogo(url: String, placeholder: Drawable?) {
        binding.topFirstLogo.loadImage(url, placeholder)
    }

    public fun setTopGameIndicator(show: Boolean) {
        // Mirrors setBotGameIndicator, and both use the same shared animation object.
        binding.topGameIndicator.visibility = if (show) VISIBLE else GONE
        if (show) {
            binding.topGameIndicator.startAnimation(gameIndicatorAnimation)
        } else {
            binding.topGameIndicator.clearAnimation()
        }
    }

    public fun setTopGameScore(text: Int, scoreState: ScoreState = ScoreState.ACTIVE_DEFAULT) {
        setTopGameScore(context.getText(text), scoreState)
    }

    public fun setTopGameScore(text: CharSequence?, scoreState: ScoreState = ScoreState.ACTIVE_DEFAULT) {
        binding.topGameScore.isVisible = !text.isNullOrEmpty()
        binding.topGameScore.text = text
        binding.topGameScore.applyScoreTextStyle(scoreState)
    }

    public fun setTopResultScore(text: Int, scoreState: ScoreState = ScoreState.ACTIVE_DEFAULT) {
        setTopResultScore(context.getText(text), scoreState)
    }

    public fun setTopResultScore(text: CharSequence?, scoreState: ScoreState = ScoreState.ACTIVE_DEFAULT) {
        binding.topResultScore.isVisible = !text.isNullOrEmpty()
        binding.topResultScore.text = text
        binding.topResultScore.applyScoreTextStyle(scoreState)
        // Same rule as the bottom row: the separator shows only when both the set score and the
        // result score are visible now.
        binding.topResultSeparator.isVisible = binding.topSetScore.isVisible && binding.topResultScore.isVisible
    }

    public fun setTopSecondTeamLogo(resId: Int) {
        setTopSecondTeamLogo(ContextCompat.getDrawable(context, resId))
    }

    public fun setTopSecondTeamLogo(drawable: Drawable?) {
        binding.topSecondLogo.visibility = if (drawable == null) GONE else VISIBLE
        binding.topSecondLogo.setImageDrawable(drawable)
    }

    public fun setTopSecondTeamLogo(url: String) {
        binding.topSecondLogo.loadImage(url)
    }

    public fun setTopSecondTeamLogo(url: String, placeholder: Drawable?) {
        binding.topSecondLogo.loadImage(url, placeholder)
    }

    public fun setTopSetScore(text: Int, scoreState: ScoreState = ScoreState.ACTIVE_DEFAULT) {
        setTopSetScore(context.getText(text), scoreState)
    }

    public fun setTopSetScore(text: CharSequence?, scoreState: ScoreState = ScoreState.ACTIVE_DEFAULT) {
        binding.topSetScore.isVisible = !text.isNullOrEmpty()
        binding.topSetScore.text = text
        binding.topSetScore.applyScoreTextStyle(scoreState)
        // Depends on topGameScore having been set first. Setting the game score later does not
        // refresh this separator.
        binding.topSetSeparator.isVisible = binding.topGameScore.isVisible && binding.topSetScore.isVisible
    }

    public fun setTopTeamName(text: Int) {
        setTopTeamName(context.getText(text))
    }

    public fun setTopTeamName(text: CharSequence?) {
        binding.topTeamName.isVisible = !text.isNullOrEmpty()
        binding.topTeamName.text = text
    }

    public fun setTopVictoryIndicator(totalCount: Int, winCount: Int) {
        binding.topVictoryIndicator.apply {
            // Same hiding rule as the bottom row: a totalCount of zero or less hides the indicator
            // while still passing the counts on.
            isVisible = totalCount > 0
            setTotalAndWinCounts(totalCount, winCount)
        }
    }

    /**
     * Maps each ScoreState to a text appearance. The when is exhaustive with no else branch, so
     * adding a ScoreState value fails to compile until it is mapped here. INACTIVE_GREEN is the
     * only state that uses the Regular weight. The inactive default uses the Secondary colour, and
     * every other state uses Medium.
     */
    private fun TextView.applyScoreTextStyle(scoreState: ScoreState) {
        val textStyle = when (scoreState) {
            ScoreState.ACTIVE_DEFAULT -> StyleRes.TextStyle_Caption_Medium_L_TextPrimary
            ScoreState.INACTIVE_DEFAULT -> StyleRes.TextStyle_Caption_Medium_L_Secondary
            ScoreState.ACTIVE_GREEN -> StyleRes.TextStyle_Caption_Medium_L_StaticGreen
            ScoreState.INACTIVE_GREEN -> StyleRes.TextStyle_Caption_Regular_L_StaticGreen
        }

        TextAppearanceUtils.setTextStyle(this, textStyle)
    }

}
