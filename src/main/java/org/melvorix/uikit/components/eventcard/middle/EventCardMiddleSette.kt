/*
 * Lays out two dealer rows and two player rows of five card slots each, together with names, two
 * information texts and a score view. The init block gathers each row's slots into a list in slot
 * order. The four row setters hand a card list and one of those lists to renderCards, which fills
 * and shows the leading slots. Information texts hide themselves when empty, and the binding is
 * public, so callers can also reach child views directly.
 */
package org.melvorix.uikit.components.eventcard.middle

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import core.AttrRes
import core.Keep
import databinding.EventCardMiddleSetteBinding
import models.CardModel
import org.melvorix.uikit.components.score.ScoreModel

@Keep
public class EventCardMiddleSette @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = AttrRes.eventCardMiddleSetteStyle
) : ConstraintLayout(context, attrs, defStyleAttr), EventCardMiddleView {

    public val binding: EventCardMiddleSetteBinding =
        EventCardMiddleSetteBinding.inflate(LayoutInflater.from(context), this)

    private val player1Cards: List<ImageView>
    private val player2Cards: List<ImageView>
    private val dealer1Cards: List<ImageView>
    private val dealer2Cards: List<ImageView>

    init {
        // Forcing left-to-right keeps the card slots from being mirrored under a right-to-left
        // locale.
        layoutDirection = View.LAYOUT_DIRECTION_LTR
        player1Cards = listOf(
            binding.player1Card1,
            binding.player1Card2,
            binding.player1Card3,
            binding.player1Card4,
            binding.player1Card5
        )
        player2Cards = listOf(
            binding.player2Card1,
            binding.player2Card2,
            binding.player2Card3,
            binding.player2Card4,
            binding.player2Card5
        )
        dealer1Cards = listOf(
            binding.dealer1Card1,
            binding.dealer1Card2,
            binding.dealer1Card3,
            binding.dealer1Card4,
            binding.dealer1Card5
        )
        dealer2Cards = listOf(
            binding.dealer2Card1,
            binding.dealer2Card2,
            binding.dealer2Card3,
            binding.dealer2Card4,
            binding.dealer2Card5
        )
    }

    public fun setDealerName(text: CharSequence?) {
        binding.dealerName.text = text
    }

    public fun setPlayerName(text: CharSequence?) {
        binding.playerName.text = text
    }

    public fun setDealer1RowCards(cards: List<CardModel>) {
        renderCards(cards, dealer1Cards)
    }

    public fun setDealer2RowCards(cards: List<CardModel>) {
        renderCards(cards, dealer2Cards)
    }

    public fun setPlayer1RowCards(cards: List<CardModel>) {
        renderCards(cards, player1Cards)
    }

    public fun setPlayer2RowCards(cards: List<CardModel>) {
        renderCards(cards, player2Cards)
    }

    public fun setInformation(text: CharSequence?) {
        binding.information.isVisible = !text.isNullOrEmpty()
        binding.information.text = text
    }

    public fun setWinInformation(text: CharSequence?) {
        binding.winInformation.isVisible = !text.isNullOrEmpty()
        binding.winInformation.text = text
    }

    public fun setScoreModel(scoreModel: ScoreModel) {
        binding.score.setScore(scoreModel)
    }

    // Shows a card image in each slot that has a card and hides the remaining slots.
    private fun renderCards(cards: List<CardModel>, views: List<ImageView>) {
        // Only the views are iterated, so cards beyond the fifth are ignored, and an empty list
        // (lastIndex -1) hides all five slots. With three cards, slots 0 to 2 get images and show,
        // while slots 3 and 4 hide.
        views.forEachIndexed { index, card ->
            if (index <= cards.lastIndex) {
                // Hidden slots are not cleared, so they keep the image from an earlier call until
                // they are reused.
                card.setImageResource(cards[index].imageResId())
            }
            card.isVisible = index <= cards.lastIndex
        }
    }
}
