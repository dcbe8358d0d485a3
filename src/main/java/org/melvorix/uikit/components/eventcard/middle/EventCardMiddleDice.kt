package org.melvorix.uikit.components.eventcard.middle

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import org.melvorix.uikit.components.score.ScoreModel
import uikit.Attrs
import uikit.UiComponent
import viewbinding.EventCardMiddleDiceBinding

/**
 * Dice middle section. Each player has a name, top and bottom results, and two scores per row.
 * Layout is forced left-to-right so the first player stays on the left.
 */
@UiComponent
class EventCardMiddleDice @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = Attrs.eventCardMiddleDiceStyle
) : ConstraintLayout(context, attrs, defStyleAttr), EventCardMiddleView {

    private val binding: EventCardMiddleDiceBinding =
        EventCardMiddleDiceBinding.inflate(LayoutInflater.from(context), this)

    init {
        layoutDirection = View.LAYOUT_DIRECTION_LTR
    }

    /**
     * sets the top result of the first player
     *
     * @param text text as string res id
     */
    fun setFirstPlayerTopResult(text: Int) {
        // Every resource overload resolves the text with getText, which keeps styled spans, and
        // then delegates to the CharSequence setter.
        setFirstPlayerTopResult(context.getText(text))
    }

    /**
     * sets the top result of the first player
     *
     * @param text top result of the first player
     */
    fun setFirstPlayerTopResult(text: CharSequence?) {
        // The result and score setters never change visibility. A null or empty value leaves the
        // view shown but blank.
        binding.firstPlayerTopResult.text = text
    }

    /**
     * sets the top first score of the first player
     *
     * @param text text as string res id
     */
    fun setFirstPlayerTopFirstScore(text: Int) {
        setFirstPlayerTopFirstScore(context.getText(text))
    }

    /**
     * sets the top first score of the first player
     *
     * @param text top first score of the first player
     */
    fun setFirstPlayerTopFirstScore(text: CharSequence?) {
        binding.firstPlayerTopFirstScore.text = text
    }

    /**
     * sets the top second score of the first player
     *
     * @param text text as string res id
     */
    fun setFirstPlayerTopSecondScore(text: Int) {
        setFirstPlayerTopSecondScore(context.getText(text))
    }

    /**
     * sets the top second score of the first player
     *
     * @param text top second score of the first player
     */
    fun setFirstPlayerTopSecondScore(text: CharSequence?) {
        binding.firstPlayerTopSecondScore.text = text
    }

    /**
     * sets the bottom result of the first player
     *
     * @param text text as string res id
     */
    fun setFirstPlayerBottomResult(text: Int) {
        setFirstPlayerBottomResult(context.getText(text))
    }

    /**
     * sets the bottom result of the first player
     *
     * @param text bottom result of the first player
     */
    fun setFirstPlayerBottomResult(text: CharSequence?) {
        binding.firstPlayerBottomResult.text = text
    }

    /**
     * sets the bottom first score of the first player
     *
     * @param text text as string res id
     */
    fun setFirstPlayerBottomFirstScore(text: Int) {
        setFirstPlayerBottomFirstScore(context.getText(text))
    }

    /**
     * sets the bottom first score of the first player
     *
     * @param text bottom first score of the first player
     */
    fun setFirstPlayerBottomFirstScore(text: CharSequence?) {
        binding.firstPlayerBottomFirstScore.text = text
    }

    /**
     * sets the bottom second score of the first player
     *
     * @param text text as string res id
     */
    fun setFirstPlayerBottomSecondScore(text: Int) {
        setFirstPlayerBottomSecondScore(context.getText(text))
    }

    /**
     * sets the bottom second score of the first player
     *
     * @param text bottom second score of the first player
     */
    fun setFirstPlayerBottomSecondScore(text: CharSequence?) {
        binding.firstPlayerBottomSecondScore.text = text
    }

    /**
     * sets the first player name
     * @param text first player name as string res id
     */
    fun setFirstPlayerName(text: Int) {
        setFirstPlayerName(context.getText(text))
    }

    /**
     * sets the first player name
     *
     * @param text player name as string
     */
    fun setFirstPlayerName(text: CharSequence?) {
        // The name is set as given, with no visibility change; null clears the text.
        binding.firstPlayerName.text = text
    }

    /**
     * sets the top result of the second player
     *
     * @param text text as string res id
     */
    fun setSecondPlayerTopResult(text: Int) {
        setSecondPlayerTopResult(context.getText(text))
    }

    /**
     * sets the top result of the second player
     *
     * @param text top result of the second player
     */
    fun setSecondPlayerTopResult(text: CharSequence?) {
        binding.secondPlayerTopResult.text = text
    }

    /**
     * sets the top first score of the second player
     *
     * @param text text as string res id
     */
    fun setSecondPlayerTopFirstScore(text: Int) {
        setSecondPlayerTopFirstScore(context.getText(text))
    }

    /**
     * sets the top first score of the second player
     *
     * @param text top first score of the second player
     */
    fun setSecondPlayerTopFirstScore(text: CharSequence?) {
        binding.secondPlayerTopFirstScore.text = text
    }

    /**
     * sets the top second score of the second player
     *
     * @param text text as string res id
     */
    fun setSecondPlayerTopSecondScore(text: Int) {
        setSecondPlayerTopSecondScore(context.getText(text))
    }

    /**
     * sets the top second score of the second player
     *
     * @param text top second score of the second player
     */
    fun setSecondPlayerTopSecondScore(text: CharSequence?) {
        binding.secondPlayerTopSecondScore.text = text
    }

    /**
     * sets the bottom result of the second player
     *
     * @param text text as string res id
     */
    fun setSecondPlayerBottomResult(text: Int) {
        setSecondPlayerBottomResult(context.getText(text))
    }

    /**
     * sets the bottom result of the second player
     *
     * @param text bottom result of the second player
     */
    fun setSecondPlayerBottomResult(text: CharSequence?) {
        binding.secondPlayerBottomResult.text = text
    }

    /**
     * sets the bottom first score of the second player
     *
     * @param text text as string res id
     */
    fun setSecondPlayerBottomFirstScore(text: Int) {
        setSecondPlayerBottomFirstScore(context.getText(text))
    }

    /**
     * sets the bottom first score of the second player
     *
     * @param text bottom first score of the second player
     */
    fun setSecondPlayerBottomFirstScore(text: CharSequence?) {
        binding.secondPlayerBottomFirstScore.text = text
    }

    /**
     * sets the bottom second score of the second player
     *
     * @param text text as string res id
     */
    fun setSecondPlayerBottomSecondScore(text: Int) {
        setSecondPlayerBottomSecondScore(context.getText(text))
    }

    /**
     * sets the bottom second score of the second player
     *
     * @param text bottom second score of the second player
     */
    fun setSecondPlayerBottomSecondScore(text: CharSequence?) {
        binding.secondPlayerBottomSecondScore.text = text
    }

    /**
     * sets the second player name
     *
     * @param text second player name as string res id
     */
    fun setSecondPlayerName(text: Int) {
        setSecondPlayerName(context.getText(text))
    }

    /**
     * sets the second player name
     *
     * @param text player name as string
     */
    fun setSecondPlayerName(text: CharSequence?) {
        binding.secondPlayerName.text = text
    }

    /**
     * sets the information text
     *
     * @param text text as string res id
     */
    fun setInformation(text: Int) {
        setInformation(context.getText(text))
    }

    /**
     * sets the information text, hidden when empty
     *
     * @param text information text
     */
    fun setInformation(text: CharSequence?) {
        with(binding.information) {
            // Information is the only text here that hides itself. It becomes GONE when null or
            // empty, so the surrounding layout may shift.
            isVisible = (!text.isNullOrEmpty())
        }
        binding.information.text = text
    }

    /**
     * sets the score from scoreModel
     *
     * @param scoreModel a scoreModel with all score parts
     */
    fun setScoreModel(scoreModel: ScoreModel) {
        // The score view renders the model itself, and this class keeps no copy of it.
        binding.score.setScore(scoreModel)
    }
}
