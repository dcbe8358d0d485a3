/*
 * Runs the New Year gift game on top of the shared choice game fragment. The round that gameRound
 * returns buys a game, then waits for taps on the board and sends each gift to the server until
 * the game reports it is finished. Taps reach the round through a rendezvous channel, so a tap is
 * taken only while the round waits in receive. Between the picks of an unfinished game, the
 * one-more view offers to continue and enables the board again. After the result it offers to play
 * again with the last stake, or a new bet.
 */
package org.melvorix.bonus_christmas.presentation.game

import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.isVisible
import coreresources.R
import kotlinx.coroutines.channels.Channel
import org.melvorix.bonus_christmas.data.repositories.BonusChristmasRemoteDataSource
import org.melvorix.bonus_christmas.data.repositories.BonusChristmasRepository
import org.melvorix.bonus_christmas.presentation.views.NewYearGiftsBoardView
import org.melvorix.bonus_christmas.presentation.views.NewYearOneMoreGameView
import org.melvorix.core.data.ChoiceResponse
import org.melvorix.core.data.ChoiceRound
import org.melvorix.core.presentation.choice.ChoiceGameFragment
import org.melvorix.core.presentation.choice.ChoiceGameViewModel
import org.melvorix.core.presentation.holder.findGamesCoreDependencies

/**
 * The New Year gift board: a bet buys a round of 16 gifts, the player opens one; a gift holding one more attempt
 * lets them open another, one holding a multiple of the stake ends the round. Then play again, or a new bet.
 */
class BonusChristmasGameFragment : ChoiceGameFragment() {

    override val game = "BonusChristmas"

    /** What a gift holds: one more attempt, or the stake's multiple 0 to 3. */
    override val options = listOf(
        R.string.one_more_attempt, R.string.new_year_nothing, R.string.new_year_x1, R.string.new_year_x2, R.string.new_year_x3
    )

    override val pick = false

    /**
     * Created in onInitView. The round reads it, and reading it before onInitView throws.
     */
    private lateinit var board: NewYearGiftsBoardView

    /**
     * Only one is attached to the root at a time, because showOneMore replaces it.
     */
    private var oneMore: NewYearOneMoreGameView? = null

    /**
     * Rendezvous channel: trySend drops a tap unless the round is suspended in receive, so a tap
     * made while a pick request runs is lost.
     */
    private val picks = Channel<Int>()

    /**
     * The stake of the last bought round, which play again in onResult uses again.
     */
    private var lastBet = 0.0

    override fun gameRound(): ChoiceRound {
        // A new repository is built from the games core dependencies on each call of gameRound.
        val repository = findGamesCoreDependencies().run {
            BonusChristmasRepository(BonusChristmasRemoteDataSource(serviceGenerator()), requestParamsDataSource(), tokenRefresher())
        }
        // The round does not use its third argument.
        return { accountId, betSum, _, bonus ->
            var game = repository.play(accountId, betSum, bonus)
            // Stored only after play succeeds, so a failed purchase keeps the previous stake for
            // play again.
            lastBet = betSum
            // The last-choice animation runs only when the previous round left chosen gifts, and
            // it runs before reset clears the board.
            if (board.choiceGifts.isNotEmpty()) board.animateLastChoice()
            board.reset()
            // Each tap hands the gift's number to the waiting loop, and trySend never suspends the
            // click handler.
            board.click = { picks.trySend(it) }
            board.setClick()
            // Each pass sends one picked gift, and the loop ends only when the server marks the
            // game finished.
            while (true) {
                // Suspends until a tap comes. The returned game replaces the old one, so the next
                // pass uses the newest id and finished flag.
                game = repository.pick(game.gameId, picks.receive())
                board.animateChosenGift()
                if (game.finished) break
                // The game is not finished: a new one-more view offers to continue. Its action
                // hides the view and enables taps again, while the loop already waits in receive
                // for the next pick.
                showOneMore().enableContinuePlay {
                    oneMore?.hide()
                    board.animateLastChoice()
                    board.setClick()
                }
            }
            // The finished game's figures go back to the base fragment as the round's response.
            ChoiceResponse(game.prizes, game.status, game.betSum, game.winSum, game.newBalance)
        }
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        // The board is inserted at index 0 with zero height and weight 1, so in a vertical linear
        // root it takes the height the other children leave.
        board = NewYearGiftsBoardView(requireContext())
        (requireView() as ViewGroup).addView(board, 0, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
    }

    override fun onResult(result: ChoiceGameViewModel.Result) {
        showOneMore().apply {
            // Play again runs playOn with lastBet, and new bet only hides the view.
            setListener(actionPlay = { hide(); playOn(lastBet) }, actionNewBet = this::hide)
            isVisible = true
        }
    }

    /**
     * Hides the one-more view when the base fragment clears the game.
     */
    override fun onCleared() {
        oneMore?.hide()
    }

    /** A new one-more view in place of the last. */
    private fun showOneMore(): NewYearOneMoreGameView {
        val root = requireView() as ViewGroup
        // The previous view is removed first, so the root holds at most one one-more view.
        oneMore?.let(root::removeView)
        return NewYearOneMoreGameView(requireContext()).also {
            oneMore = it
            root.addView(it)
        }
    }
}
