/*
 * Draws a Card Odds round from the view model's state and sends the player's guesses and
 * take-the-win taps back to it. One guess button is created in onInitView for each entry of
 * guesses. A button's index is both the choice passed to sendAction and the index into the game's
 * coefficients. Injection through the holder's component happens in onAttachParent, which must
 * come before viewModel is first read. State is rendered only while the view is at least started.
 */
package org.melvorix.card_odds.presentation.game

import android.os.Bundle
import android.widget.Button
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.melvorix.onexcore.utils.MoneyFormatter
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.melvorix.card_odds.R
import org.melvorix.card_odds.databinding.FragmentCardOddsBinding
import org.melvorix.card_odds.di.CardOddsComponent
import org.melvorix.card_odds.presentation.holder.CardOddsFragment
import org.melvorix.core.domain.StatusBetEnum
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import utils.FragmentUtils

/** Card Odds' table: the card turned with the win so far, a button per guess with its coefficient, take the win. */
class CardOddsGameFragment : BaseFragment(R.layout.fragment_card_odds) {

    @Inject
    lateinit var viewModelFactory: CardOddsComponent.Factory

    private val viewModel: CardOddsGameViewModel by viewModels {
        ViewModelFactory(FragmentUtils.viewModelOwner(this), viewModelFactory)
    }

    private val binding by viewBinding(FragmentCardOddsBinding::bind)

    /**
     * Order matters: position n is guess n sent to the server and coefficient n of the game, so
     * reordering these changes what each button bets on.
     */
    private val guesses = listOf(
        R.string.card_odds_higher, R.string.card_odds_lower, R.string.card_odds_same, R.string.card_odds_red, R.string.card_odds_black
    )

    /**
     * Only a CardOddsFragment parent injects. viewModelFactory is lateinit and must be set here
     * before the viewModel delegate first runs.
     */
    override fun onAttachParent() {
        (parentFragment as? CardOddsFragment)?.cardOddsComponent()?.inject(this)
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        // The buttons get no text here; render fills in their text and enabled state for each
        // game.
        guesses.forEachIndexed { choice, _ ->
            binding.cardOddsChoices.addView(Button(requireContext()).apply { setOnClickListener { viewModel.sendAction(choice) } })
        }
        // Taps are forwarded with no checks here; the view model ignores them while a request
        // runs.
        binding.cardOddsTake.setOnClickListener { viewModel.completeGame() }
    }

    override fun onStartObserving() {
        super.onStartObserving()
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            // flowWithLifecycle stops collecting below STARTED and restarts on return. At that
            // point the state's current value is rendered again.
            viewModel.getState().flowWithLifecycle(owner.lifecycle, Lifecycle.State.STARTED).collect(::render)
        }
    }

    private fun render(state: CardOddsGameViewModel.State) {
        val game = state.game
        // With no game, nothing shows. An active game shows the guesses and the take button, and a
        // finished game shows only the card and the result.
        binding.cardOddsCard.isVisible = game != null
        binding.cardOddsChoices.isVisible = game?.active == true
        binding.cardOddsTake.isVisible = game?.active == true
        binding.cardOddsResult.isVisible = game?.active == false
        if (game == null) return
        binding.cardOddsCard.text = getString(R.string.card_odds_card, game.card.toString(), game.deck, MoneyFormatter.format(game.sum))
        binding.cardOddsChoices.children.forEachIndexed { choice, button ->
            val coefficient = game.coefficients[choice]
            (button as Button).text = getString(guesses[choice], coefficient.toString())
            button.isEnabled = coefficient > 0 && !state.loading
        }
        binding.cardOddsTake.isEnabled = !state.loading
        // The text is set even for an active game, while cardOddsResult is hidden. The when covers
        // WIN, DRAW and LOSE.
        binding.cardOddsResult.text = when (game.status) {
            StatusBetEnum.WIN -> getString(R.string.card_odds_win, MoneyFormatter.format(game.sum))
            StatusBetEnum.DRAW -> getString(R.string.card_odds_draw)
            StatusBetEnum.LOSE -> getString(R.string.card_odds_lose)
        }
    }
}
