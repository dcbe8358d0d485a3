/*
 * Binds the Sea Battle layout to its view model. Injection happens on attach through the holder's
 * component, which supplies the view model factory. Observing starts three collectors, for game
 * state, fields and shot events, each tied to the view being at least started. Game state drives
 * the header and decides which of shuffle, surrender and the result text are visible. Fields
 * redraw both seas and the ship counters, and shot events animate only the newest squares.
 */
package org.melvorix.seabattle.presentation.game

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.melvorix.client1.R
import org.melvorix.core.domain.StatusBetEnum
import org.melvorix.seabattle.presentation.holder.SeaBattleFragment
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import seabattledi.SeaBattleComponent
import utils.FragmentUtils

/**
 * The Sea Battle screen: the turn header, the bot's sea (a tap fires), the player's sea with the fleet, the ships
 * left on each side, and the buttons to place the fleet again or surrender. It collects the view model's game
 * state, fields and shot events; the newest shots pulse on their seas.
 */
class SeaBattleGameFragment : BaseFragment(R.layout.fragment_sea_battle) {

    @Inject
    lateinit var viewModelFactory: SeaBattleComponent.SeaBattleViewModelFactory

    private val owner = lazy { OwnerProducer(FragmentProducer(this)).invoke() }

    private val viewModel: SeaBattleViewModel by createViewModelLazy(
        SeaBattleViewModel::class, ViewModelStoreProducer(owner), ExtrasProducer(null, owner)
    ) { ViewModelFactory(FragmentUtils.viewModelOwner(this), viewModelFactory) }

    private val binding by viewBinding(SeaBattleBindingFactory)

    override fun onAttachParent() {
        (parentFragment as? SeaBattleFragment)?.seaBattleComponent?.inject(this)
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        // The bot's sea passes the tapped square to the view model, which decides whether a shot
        // is fired.
        binding.botField.onCellClick = viewModel::onBotCellClicked
        binding.shuffleButton.setOnClickListener { viewModel.onShuffleClicked() }
        binding.surrenderButton.setOnClickListener { viewModel.onSurrenderClicked() }
    }

    override fun onStartObserving() {
        super.onStartObserving()
        val handleGameState = HandleGameStateReference(this)
        val handleFieldsState = HandleFieldsStateReference(this)
        val handleClickEvent = HandleClickEventReference(this)
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getGameState().observeWithLifecycle1(viewLifecycleOwner, Lifecycle.State.STARTED) { handleGameState(it) }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getFieldsState().observeWithLifecycle2(viewLifecycleOwner, Lifecycle.State.STARTED) { handleFieldsState(it) }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getClickEvents().observeWithLifecycle3(viewLifecycleOwner, Lifecycle.State.STARTED) { handleClickEvent(it) }
        }
    }

    fun handleGameState(gameState: SeaBattleViewModel.SeaBattleGameState) = with(binding) {
        when (gameState) {
            SeaBattleViewModel.SeaBattleGameState.PlaceShips -> header.setPlaceShipState()
            SeaBattleViewModel.SeaBattleGameState.PlayerTurn -> header.setPlayerState()
            SeaBattleViewModel.SeaBattleGameState.BotTurn -> header.setBotState()
            is SeaBattleViewModel.SeaBattleGameState.Finished -> header.setPlaceShipState()
        }
        // Shuffle shows while placing or after the end, and surrender only during either turn. For
        // example, Finished shows shuffle and the result and hides surrender.
        val battle = gameState == SeaBattleViewModel.SeaBattleGameState.PlayerTurn || gameState == SeaBattleViewModel.SeaBattleGameState.BotTurn
        shuffleButton.isVisible = !battle
        surrenderButton.isVisible = battle
        resultTv.isVisible = gameState is SeaBattleViewModel.SeaBattleGameState.Finished
        if (gameState is SeaBattleViewModel.SeaBattleGameState.Finished) {
            // A win puts the already formatted win sum into its string; any other status shows the
            // lose text.
            resultTv.text = if (gameState.status == StatusBetEnum.WIN) getString(R.string.sea_battle_win, gameState.winSum) else getString(R.string.sea_battle_lose)
        }
    }

    fun handleFieldsState(fieldsState: SeaBattleViewModel.FieldsState) = with(binding) {
        playerField.setField(fieldsState.playerShips, fieldsState.botShots)
        // No ships are passed for the bot's sea, so only the player's shots appear there.
        botField.setField(emptyList(), fieldsState.playerShots)
        playerShipsCount.setLeftShips(fieldsState.playerShipsLeft)
        botShipsCount.setLeftShips(fieldsState.botShipsLeft)
    }

    fun handleClickEvent(event: SeaBattleViewModel.Event) {
        when (event) {
            is SeaBattleViewModel.Event.Shots -> {
                // The playerShip flag tells which sea holds the player's own fleet: false for the
                // bot's sea, true for the player's.
                binding.botField.animateShots(event.player, playerShip = false)
                binding.playerField.animateShots(event.bot, playerShip = true)
            }
        }
    }
}
