/*
 * Plays a lucky-card round on screen from three view-model streams and sends the player's choice
 * back. The view model is built lazily from a factory injected through the parent fragment's
 * component, so injection has to run before viewModel is first read. onObserveData starts three
 * collectors on the view lifecycle. The game-state collector resets the round, highlights the
 * chosen type or reveals a card; the other two switch the choice view between enabled and disabled
 * and between visible and hidden. After a card is revealed, the fragment calls onCardShown, which
 * hands control back to the view model.
 */
package org.melvorix.lucky_card.presentation.game

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import javax.inject.Inject
import kotlinx.coroutines.launch
import layouts.LuckyCardLayouts
import models.LuckyCardModel
import org.melvorix.lucky_card.databinding.FragmentLuckyCardBinding
import org.melvorix.lucky_card.presentation.holder.LuckyCardFragment
import org.melvorix.lucky_card.presentation.models.LuckyCardChoice
import org.melvorix.lucky_card.presentation.views.LuckyCardChoiceView
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.viewcomponents.viewBinding

class LuckyCardGameFragment : BaseFragment(LuckyCardLayouts.fragment_lucky_card) {

    @Inject
    lateinit var luckyCardViewModelFactory: ViewModelProvider.Factory
    /**
     * Created on first access with luckyCardViewModelFactory, so reading it before injection
     * throws because the lateinit factory is still unset.
     */
    private val viewModel: LuckyCardGameViewModel by viewModels { luckyCardViewModelFactory }

    private val viewBinding by viewBinding(FragmentLuckyCardBinding::bind)

    override fun onInitViews(savedInstanceState: Bundle?) {
        super.onInitViews(savedInstanceState)

        viewBinding.gameContent.choiceView.setListener(object : LuckyCardChoiceView.ChoiceListener {
            override fun onChoiceSelected(view: View, choice: LuckyCardChoice) {
                viewModel.onChoiceSelected(choice)
            }
        })
    }

    /**
     * Because of the safe casts, nothing is injected and the factory stays unset when the parent
     * is not a LuckyCardFragment or its component is null.
     */
    override fun registerWithParent() {
        (parentFragment as? LuckyCardFragment)?.luckyCardComponent()?.inject(this)
    }

    override fun onObserveData() {
        super.onObserveData()

        viewLifecycleOwner.lifecycleScope.launch {
            // flowWithLifecycle stops collecting when the view drops below STARTED and
            // resubscribes when it returns, so states are never applied to a stopped view.
            viewModel.getGameState().flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect {
                    when (it) {
                        // Nothing to show in the idle state.
                        LuckyCardGameViewModel.GameState.Idle -> { }
                        LuckyCardGameViewModel.GameState.Reset -> resetGame()
                        is LuckyCardGameViewModel.GameState.SelectChoice -> selectChoiceType(it.choice)
                        is LuckyCardGameViewModel.GameState.ShowCard -> showCard(it.model)
                    }
                }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getChoiceEnableState().flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect {
                    when (it) {
                        LuckyCardGameViewModel.ChoiceEnableState.Enabled -> enableChoiceView()
                        LuckyCardGameViewModel.ChoiceEnableState.Disabled -> disableChoiceView()
                    }
                }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getChoiceVisibilityState().flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect {
                    when (it) {
                        LuckyCardGameViewModel.ChoiceVisibilityState.Hidden -> hideChoiceView()
                        LuckyCardGameViewModel.ChoiceVisibilityState.Visible -> showChoiceView()
                    }
                }
        }
    }

    private fun disableChoiceView() {
        viewBinding.gameContent.choiceView.isEnabled = false
    }

    private fun enableChoiceView() {
        viewBinding.gameContent.choiceView.isEnabled = true
    }

    private fun hideChoiceView() {
        // INVISIBLE keeps the view's layout space, so surrounding views do not shift when the
        // choices hide and reappear.
        viewBinding.gameContent.choiceView.visibility = View.INVISIBLE
    }

    private fun showChoiceView() {
        viewBinding.gameContent.choiceView.visibility = View.VISIBLE
    }

    private fun resetGame() {
        viewBinding.gameContent.choiceView.reset()
        viewBinding.gameContent.cardView.clear()

        // Runs after both views are reset, leaving the choices hidden until the visibility stream
        // emits Visible.
        hideChoiceView()
    }

    fun selectChoiceType(type: LuckyCardChoice) {
        viewBinding.gameContent.choiceView.setSelectedType(type)
    }

    private fun showCard(luckyCardModel: LuckyCardModel) {
        // The view model learns the card has been shown only when cardView invokes this lambda.
        viewBinding.gameContent.cardView.showCard(luckyCardModel.card) {
            viewModel.onCardShown()
        }
    }
}
