/*
 * Shows the Bura view model's state and passes the player's taps to it. The component comes from
 * the parent holder in onAttachParent, and the view model is built through the injected factory,
 * so injection must come before the view model is first used. Observation collects the state, the
 * error messages and the screen events only while the view is started. Each render rebuilds the
 * hand as toggle buttons and enables the move buttons only while the state is active.
 */
package org.melvorix.bura.presentation.game

import android.os.Bundle
import android.widget.ToggleButton
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.melvorix.bura.R
import org.melvorix.bura.databinding.FragmentBuraBinding
import org.melvorix.bura.di.BuraComponent
import org.melvorix.bura.presentation.holder.BuraFragment
import org.melvorix.core.domain.StatusBetEnum
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import utils.FragmentUtils

/** Bura's table: the trump and the deck, the bot's lead, the last trick, the points, the player's cards and moves. */
class BuraGameFragment : BaseFragment(R.layout.fragment_bura) {

    @Inject
    lateinit var viewModelFactory: BuraComponent.Factory

    /**
     * Created on first access, which needs viewModelFactory to be injected already.
     */
    private val viewModel: BuraGameViewModel by viewModels {
        ViewModelFactory(FragmentUtils.viewModelOwner(this), viewModelFactory)
    }

    private val binding by viewBinding(FragmentBuraBinding::bind)

    /**
     * If the parent is not a BuraFragment or gives no component, nothing is injected, and the
     * first access to the view model throws on the uninitialised lateinit factory.
     */
    override fun onAttachParent() {
        (parentFragment as? BuraFragment)?.buraComponent()?.inject(this)
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        // Play sends the picked cards, and auto, with true, lets the view model's auto move choose
        // them.
        binding.buraPlay.setOnClickListener { viewModel.onMakeMove(false) }
        binding.buraAuto.setOnClickListener { viewModel.onMakeMove(true) }
        binding.buraOpen.setOnClickListener { viewModel.onOpenCards() }
        binding.buraSurrender.setOnClickListener { viewModel.onSurrender() }
    }

    override fun onStartObserving() {
        super.onStartObserving()
        collect(viewModel.getState(), ::render)
        collect(viewModel.getMessages()) { action ->
            if (action is BuraGameViewModel.ViewAction.ShowError) binding.buraMessage.text = action.message
        }
        // Any screen event just clears the picked cards.
        collect(viewModel.getScreenEvents()) { viewModel.onReset() }
    }

    private fun <T> collect(flow: Flow<T>, action: (T) -> Unit) {
        // The owner is read once, so the coroutine and the lifecycle belong to the same view.
        // Collection stops below STARTED and starts again on return.
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch { flow.flowWithLifecycle(owner.lifecycle, Lifecycle.State.STARTED).collect(action) }
    }

    private fun render(state: BuraGameViewModel.State) {
        val game = state.game
        binding.buraTable.isVisible = game != null
        binding.buraProgress.isVisible = state.loading
        listOf(binding.buraPlay, binding.buraAuto, binding.buraOpen, binding.buraSurrender).forEach { it.isEnabled = state.active }
        // A new request clears the last error message.
        if (state.loading) binding.buraMessage.text = ""
        // The hand is cleared before the null check, so it stays empty before the first bet.
        binding.buraHand.removeAllViews()
        if (game == null) return
        binding.buraTable.text = getString(
            R.string.bura_table, game.trump.toString(), game.deck, game.botCards, game.table.joinToString(" "),
            game.lastPlayer.joinToString(" "), game.lastBot.joinToString(" "),
            getString(if (game.lastTakenByPlayer) R.string.bura_you else R.string.bura_bot), game.playerPoints, game.botPoints
        )
        // The result text is filled on every render but shows only once the game is over, and any
        // status other than win or draw reads as a loss.
        binding.buraResult.isVisible = !game.active
        binding.buraResult.text = getString(
            when (game.status) { StatusBetEnum.WIN -> R.string.bura_win; StatusBetEnum.DRAW -> R.string.bura_draw; else -> R.string.bura_lose }
        )
        // The buttons are made again on each render, and each is checked if its card is picked. A
        // tap toggles the pick in the view model, and the new state redraws the buttons.
        game.playerCards.forEach { card ->
            binding.buraHand.addView(ToggleButton(requireContext()).apply {
                text = card.toString()
                // Both states use the same text, so toggling changes only the checked look and not
                // the label.
                textOn = text
                textOff = text
                isChecked = card in state.picked
                isEnabled = state.active
                setOnClickListener { viewModel.onCardClicked(card) }
            })
        }
    }
}
