package org.melvorix.uikit.components.eventcard.middle

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import cardmodel.PokerCard
import org.melvorix.uikit.components.score.ScoreModel
import uikit.Attrs
import uikit.Drawables
import uikit.UiComponent
import viewbinding.EventCardMiddleCyberPokerBinding

/**
 * Poker middle section with two players' hands, a dealer row of up to five cards, and texts.
 * Layout is forced left-to-right so the first player stays on the left.
 */
@UiComponent
class EventCardMiddleCyberPoker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = Attrs.eventCardMiddleCyberPokerStyle
) : ConstraintLayout(context, attrs, defStyleAttr), EventCardMiddleView {

    private val binding: EventCardMiddleCyberPokerBinding =
        EventCardMiddleCyberPokerBinding.inflate(LayoutInflater.from(context), this)

    init {
        layoutDirection = View.LAYOUT_DIRECTION_LTR
    }

    /**
     * sets the first player name
     *
     * @param text player name as string res
     */
    fun setFirstPlayerName(text: Int) {
        // Resource overloads use getText, so styled spans in the string resource are kept.
        setFirstPlayerName(context.getText(text))
    }

    /**
     * sets the first player name
     *
     * @param text player name as string
     */
    fun setFirstPlayerName(text: CharSequence?) {
        binding.firstPlayerName.text = text
    }

    /**
     * sets the first player cards
     *
     * @param cards player cards
     */
    fun setFirstPlayerCards(cards: List<PokerCard>) {
        bindCards(getFirstPlayerCardViews(), cards)
    }

    /**
     * sets info about first player combination cards
     *
     * @param text info as res id
     */
    fun setFirstPlayerCombination(text: Int) {
        setFirstPlayerCombination(context.getText(text))
    }

    /**
     * sets info about first player combination cards
     *
     * @param text info about first combination
     */
    fun setFirstPlayerCombination(text: CharSequence?) {
        with(binding.firstPlayerCombination) {
            // INVISIBLE rather than GONE, so an empty combination keeps its space and constrained
            // neighbours do not move.
            isInvisible = text.isNullOrEmpty()
        }
        binding.firstPlayerCombination.text = text
    }

    /**
     * sets the second player name
     *
     * @param text player name as string res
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
     * sets the second player cards
     *
     * @param cards player cards
     */
    fun setSecondPlayerCards(cards: List<PokerCard>) {
        bindCards(getSecondPlayerCardViews(), cards)
    }

    /**
     * sets info about second player combination cards
     *
     * @param text info as res id
     */
    fun setSecondPlayerCombination(text: Int) {
        setSecondPlayerCombination(context.getText(text))
    }

    /**
     * sets info about second player combination cards
     *
     * @param text info about second combination
     */
    fun setSecondPlayerCombination(text: CharSequence?) {
        with(binding.secondPlayerCombination) {
            isInvisible = text.isNullOrEmpty()
        }
        binding.secondPlayerCombination.text = text
    }

    /**
     * sets the dealer cards
     *
     * @param cards the dealer current cards
     * @param showShirts whether card shirts are shown in place of missing cards
     */
    fun setDealerCards(
        cards: List<PokerCard>,
        showShirts: Boolean = false
    ) {
        // Only five dealer slots exist, so cards past the fifth are ignored. Example: three cards
        // with showShirts = true shows three faces and two shirts; with false, the last two slots
        // are hidden.
        getDealerCardViews().forEachIndexed { index, imageView ->
            if (index <= cards.lastIndex) {
                imageView.setImageResource(cards[index].imageResId())
                imageView.isVisible = true
            } else {
                imageView.setImageResource(Drawables.ic_card_shirt)
                imageView.isVisible = showShirts
            }
        }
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
     * sets the information text
     *
     * @param text information text
     */
    fun setInformation(text: CharSequence?) {
        with(binding.information) {
            // Unlike the combination and bottom texts, information collapses (GONE) when null or
            // empty.
            isVisible = (!text.isNullOrEmpty())
        }
        binding.information.text = text
    }

    /**
     * sets the bottom info text
     *
     * @param text text as string res id
     */
    fun setBottomInfo(text: Int) {
        setBottomInfo(context.getText(text))
    }

    /**
     * sets the bottom info text
     *
     * @param text bottom info text
     */
    fun setBottomInfo(text: CharSequence?) {
        with(binding.bottomInfo) {
            isInvisible = text.isNullOrEmpty()
        }
        binding.bottomInfo.text = text
    }

    /**
     * sets the score from scoreModel
     *
     * @param scoreModel a scoreModel with all score parts
     */
    fun setScoreModel(scoreModel: ScoreModel) {
        binding.score.setScore(scoreModel)
    }

    private fun getDealerCardViews(): List<ImageView> {
        return listOf(
            binding.dealerFirstCard,
            binding.dealerSecondCard,
            binding.dealerThirdCard,
            binding.dealerFourthCard,
            binding.dealerFifthCard,
        )
    }

    private fun getFirstPlayerCardViews(): List<ImageView> {
        return listOf(binding.firstPlayerFirstCard, binding.firstPlayerSecondCard, binding.firstPlayerThirdCard)
    }

    private fun getSecondPlayerCardViews(): List<ImageView> {
        return listOf(binding.secondPlayerFirstCard, binding.secondPlayerSecondCard, binding.secondPlayerThirdCard)
    }

    private fun bindCards(cardViews: List<ImageView>, cards: List<PokerCard>) {
        // Shows one view per card for up to three cards; any extra cards are ignored. Unused views
        // are hidden and keep their previous image.
        cardViews.forEachIndexed { index, imageView ->
            if (index < cards.size) setCardImage(imageView, cards[index])
            imageView.isVisible = index < cards.size
        }
    }

    private fun setCardImage(imageView: ImageView, card: PokerCard) {
        imageView.setImageResource(card.imageResId())
    }
}
