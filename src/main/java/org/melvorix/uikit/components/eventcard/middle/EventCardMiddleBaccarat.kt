/*
 * A baccarat middle section for an event card. It inflates its layout into itself, and callers
 * then push the player and banker hands, the names, two info lines and the score through setters.
 * Each side has five fixed card slots that are filled from the start of its card list. Cards
 * beyond the fifth are ignored, and slots past the end of the list are hidden. Setters that take
 * an Int resolve a string resource and hand the text to the CharSequence overload.
 */
package org.melvorix.uikit.components.eventcard.middle

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import uikitcore.AttrRes
import uikitcore.Keep
import uikitmodels.BaccaratCard
import org.melvorix.uikit.components.score.ScoreModel
import uikitbinding.EventCardMiddleBaccaratBinding

@Keep
class EventCardMiddleBaccarat @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = AttrRes.eventCardMiddleBaccaratStyle
) : ConstraintLayout(context, attrs, defStyleAttr), EventCardMiddleView {

    /**
     * Passing this as the parent adds the inflated views to this layout during construction,
     * before init runs.
     */
    private val binding = EventCardMiddleBaccaratBinding.inflate(LayoutInflater.from(context), this)

    private val playerCardViews: List<ImageView>
    private val bankerCardViews: List<ImageView>

    init {
        // Forcing left-to-right keeps the card slots and both sides in the same on-screen order
        // under right-to-left locales.
        layoutDirection = View.LAYOUT_DIRECTION_LTR
        // Slot order in these lists decides which card lands where: list index 0 goes to the first
        // card view.
        playerCardViews = binding.run {
            listOf(playerFirstCard, playerSecondCard, playerThirdCard, playerFourthCard, playerFifthCard)
        }
        bankerCardViews = binding.run {
            listOf(bankerFirstCard, bankerSecondCard, bankerThirdCard, bankerFourthCard, bankerFifthCard)
        }
    }

    // Unused banker slots stay invisible so they keep their space.
    fun setBankerCards(cards: List<BaccaratCard>) = bankerCardViews.forEachIndexed { i, it ->
        if (i <= cards.lastIndex) it.setImageResource(cards[i].imageResId())
        it.isInvisible = i > cards.lastIndex
    }

    fun setBankerName(text: Int) = setBankerName(context.getText(text))

    fun setBankerName(text: CharSequence?) = binding.bankerName.setText(text)

    fun setBottomInfo(text: Int) = setBottomInfo(context.getText(text))

    fun setBottomInfo(text: CharSequence?) {
        // Null or empty text makes bottomInfo invisible, so it keeps its space. The information
        // line below collapses instead.
        binding.bottomInfo.isInvisible = text.isNullOrEmpty()
        binding.bottomInfo.text = text
    }

    fun setInformation(text: Int) = setInformation(context.getText(text))

    fun setInformation(text: CharSequence?) {
        // Null or empty text sets the view to GONE, so the layout closes the gap.
        binding.information.isVisible = text.isNullOrEmpty().not()
        binding.information.text = text
    }

    fun setPlayerCards(cards: List<BaccaratCard>) = playerCardViews.forEachIndexed { i, it ->
        if (i <= cards.lastIndex) it.setImageResource(cards[i].imageResId())
        // Unlike banker slots, unused player slots become GONE and give up their space. For
        // example, two cards show slots 0 and 1 and remove slots 2 to 4.
        it.isVisible = i <= cards.lastIndex
    }

    fun setPlayerName(text: Int) = setPlayerName(context.getText(text))

    fun setPlayerName(text: CharSequence?) = binding.playerName.setText(text)

    fun setScoreModel(scoreModel: ScoreModel) {
        binding.score.setScore(scoreModel)
    }
}
