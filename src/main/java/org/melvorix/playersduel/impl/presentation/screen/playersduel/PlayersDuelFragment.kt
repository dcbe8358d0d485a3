/*
 * Renders a PlayersDuelViewModel. duelTeamsPlayers fills two recycler lists, playersIds gives the
 * team counts, and the UI and error states switch the progress, content and error views. Button
 * clicks and player taps go to the view model. Its addPlayersAction opens DuelBuilderDialog on the
 * child fragment manager, and the dialog's result comes back through the listener set in
 * onInitView into onPlayersSelected. The component is built lazily and serves both field injection
 * and the view model factory.
 */
package org.melvorix.playersduel.impl.presentation.screen.playersduel

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import javax.inject.Inject
import kotlin.coroutines.Continuation
import kotlinx.coroutines.launch
import org.melvorix.client1.R
import org.melvorix.playersduel.impl.databinding.ItemDuelPlayerBinding
import org.melvorix.playersduel.impl.di.playersDuelComponent
import org.melvorix.playersduel.impl.presentation.dialog.teambuilder.DuelBuilderDialog
import org.melvorix.playersduel.impl.presentation.dialog.teambuilder.model.DuelBuilderParams
import org.melvorix.playersduel.impl.presentation.model.PlayerModel
import org.melvorix.playersduel.impl.presentation.model.PlayersDuelScreenErrorState
import org.melvorix.playersduel.impl.presentation.screen.playersduel.models.PlayersDuelEvent
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.SavedStateViewModelFactory
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel

/**
 * A players duel of a game: two duel teams side by side, each with its players and its "Add
 * players" button opening the team builder; a player tapped leaves his team.
 */
class PlayersDuelFragment : BaseFragment(R.layout.fragment_players_duel) {

    /**
     * Set by component.inject in inject(); used only for the no-free-players snackbar.
     */
    @Inject
    lateinit var snackbarManager: SnackbarManager

    /**
     * Lazy, so the application lookup runs once per fragment instance, on first use from inject or
     * the view model factory.
     */
    private val component by lazy { playersDuelComponent() }

    val binding by viewBinding(PlayersDuelFragmentBinder)

    /**
     * The view model reads its game id under GAME_ID_KEY, which newInstance puts into the
     * arguments.
     */
    val viewModel: PlayersDuelViewModel by viewModels {
        SavedStateViewModelFactory(component.viewModelFactory(), this)
    }

    /**
     * Lazy because the adapters reach viewModel, which needs the component. A tap in the second
     * team goes straight to onSecondTeamPlayerClick, which drops that player's id from the second
     * team.
     */
    private val firstTeamAdapter by lazy { duelTeamAdapter(FirstTeamPlayerClick(viewModel)) }
    private val secondTeamAdapter by lazy { duelTeamAdapter(viewModel::onSecondTeamPlayerClick) }

    override fun inject() {
        component.inject(this)
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        val back = BackPressedClick(viewModel)
        binding.toolbar.setNavigationOnClickListener { back() }
        binding.rvFirstTeam.layoutManager = LinearLayoutManager(requireContext())
        binding.rvFirstTeam.adapter = firstTeamAdapter
        binding.rvSecondTeam.layoutManager = LinearLayoutManager(requireContext())
        binding.rvSecondTeam.adapter = secondTeamAdapter
        binding.btnAddFirstTeam.setOnClickListener { viewModel.onAddPlayersClick(firstTeam = true) }
        binding.btnAddSecondTeam.setOnClickListener { viewModel.onAddPlayersClick(firstTeam = false) }
        // Registered on childFragmentManager because DuelBuilderDialog is shown there and sets its
        // result on its parent manager. A result that arrives while the view is below STARTED is
        // held until this listener can take it. The dialog always puts IDS_KEY, so the !! holds
        // for its results.
        childFragmentManager.setFragmentResultListener(DuelBuilderDialog.RESULT_KEY, viewLifecycleOwner) { _, result ->
            viewModel.onPlayersSelected(result.getBoolean(DuelBuilderDialog.FIRST_TEAM_KEY), result.getLongArray(DuelBuilderDialog.IDS_KEY)!!.toList())
        }
    }

    override fun onObserveData() {
        val owner = viewLifecycleOwner
        val started = Lifecycle.State.STARTED
        val fragment = this
        // Each flow gets its own coroutine because collecting suspends. All six are tied to the
        // view lifecycle and to STARTED.
        owner.lifecycleScope.launch { ObserveWithLifecycle1.run(viewModel.uiState, owner, started, PlayersDuelUiStateHandler(fragment).action()) }
        owner.lifecycleScope.launch { ObserveWithLifecycle2.run(viewModel.screenErrorState, owner, started, LottieErrorConfigHandler(fragment).action()) }
        owner.lifecycleScope.launch { ObserveWithLifecycle3.run(viewModel.playersIds, owner, started, PlayersIdsHandler(fragment).action()) }
        owner.lifecycleScope.launch { ObserveWithLifecycle4.run(viewModel.duelTeamsPlayers, owner, started, DuelTeamsPlayersHandler(fragment).action()) }
        owner.lifecycleScope.launch { ObserveWithLifecycle5.run(viewModel.addPlayersAction, owner, started, AddPlayersActionHandler(fragment).action()) }
        owner.lifecycleScope.launch { observeWithLifecycle6(viewModel.screenEvents, owner, started, PlayersDuelEventHandler(fragment).action()) }
    }

    private fun handlePlayersDuelUiState(state: PlayersDuelUiState) {
        binding.progress.isVisible = state.loading
        // Content shows only once a match name is set, so it stays hidden both while loading and
        // after a failed load. A null subtitle clears the toolbar's subtitle.
        binding.content.isVisible = state.matchName != null
        binding.toolbar.subtitle = state.matchName
    }

    private fun handleLottieErrorConfig(errorState: PlayersDuelScreenErrorState) {
        binding.lottieEmptyView.isVisible = errorState is PlayersDuelScreenErrorState.Error
        // Only an Error carries a config, so the view is configured just as it becomes visible.
        if (errorState is PlayersDuelScreenErrorState.Error) binding.lottieEmptyView.setLottieConfig(errorState.config)
    }

    private fun handlePlayersIds(ids: Pair<List<Long>, List<Long>>) {
        // Counts come from the id lists: ids ([3, 8], []) give 2 and 0.
        binding.tvFirstTeam.text = getString(R.string.players_duel_first_team, ids.first.size)
        binding.tvSecondTeam.text = getString(R.string.players_duel_second_team, ids.second.size)
    }

    private fun handleDuelTeamsPlayers(players: Pair<List<PlayerModel>, List<PlayerModel>>) {
        firstTeamAdapter.items = players.first
        // Each list is replaced whole, so every row is rebound on any change of players or ids.
        firstTeamAdapter.notifyDataSetChanged()
        secondTeamAdapter.items = players.second
        secondTeamAdapter.notifyDataSetChanged()
    }

    private fun handleAddPlayersAction(params: DuelBuilderParams) {
        // Shown on the child manager so the dialog's result reaches the listener from onInitView.
        DuelBuilderDialog.show(childFragmentManager, params)
    }

    private fun handlePlayersDuelEvent(event: PlayersDuelEvent) {
        when (event) {
            PlayersDuelEvent.NoFreePlayers -> snackbarManager.show(
                model = SnackbarModel(type = SnackBarType.SnackBarTypeThree, title = getString(R.string.players_duel_no_free_players)),
                fragment = this,
            )
        }
    }

    private fun duelTeamAdapter(onPlayerClick: (Long) -> Unit) = ListDelegationAdapter(
        adapterDelegateViewBinding<PlayerModel, PlayerModel, ItemDuelPlayerBinding>(
            viewBinding = { layoutInflater, parent -> ItemDuelPlayerBinding.inflate(layoutInflater, parent, false) },
        ) {
            // Set once per view holder. item is read at click time, so the id is that of the
            // player currently bound.
            binding.root.setOnClickListener { onPlayerClick(item.id) }
            bind { binding.tvPlayer.text = item.name }
        },
    )

    /** The adapted method reference as the suspend action it is compiled to stand for. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> Function2<T, Continuation<Unit>, Any?>.action(): suspend (T) -> Unit = this as suspend (T) -> Unit

    companion object {
        /**
         * newInstance writes the game id under this key, and PlayersDuelViewModel reads it from
         * its SavedStateHandle.
         */
        const val GAME_ID_KEY = "GAME_ID_KEY"

        fun newInstance(gameId: Long): PlayersDuelFragment = PlayersDuelFragment().apply {
            arguments = bundleOf(GAME_ID_KEY to gameId)
        }

        // The suspend actions of onObserveData: each hands its value to the fragment's handler.
        internal fun onObserveDataHandlePlayersDuelUiState(fragment: PlayersDuelFragment, state: PlayersDuelUiState, continuation: Continuation<Unit>): Any? =
            fragment.handlePlayersDuelUiState(state)

        /**
         * The continuation is not used: the handler returns at once, and its Unit is the result.
         */
        internal fun onObserveDataHandleLottieErrorConfig(fragment: PlayersDuelFragment, errorState: PlayersDuelScreenErrorState, continuation: Continuation<Unit>): Any? =
            fragment.handleLottieErrorConfig(errorState)

        internal fun onObserveDataHandlePlayersIds(fragment: PlayersDuelFragment, ids: Pair<List<Long>, List<Long>>, continuation: Continuation<Unit>): Any? =
            fragment.handlePlayersIds(ids)

        internal fun onObserveDataHandleDuelTeamsPlayers(fragment: PlayersDuelFragment, players: Pair<List<PlayerModel>, List<PlayerModel>>, continuation: Continuation<Unit>): Any? =
            fragment.handleDuelTeamsPlayers(players)

        internal fun onObserveDataHandleAddPlayersAction(fragment: PlayersDuelFragment, params: DuelBuilderParams, continuation: Continuation<Unit>): Any? =
            fragment.handleAddPlayersAction(params)

        internal fun onObserveDataHandlePlayersDuelEvent(fragment: PlayersDuelFragment, event: PlayersDuelEvent, continuation: Continuation<Unit>): Any? =
            fragment.handlePlayersDuelEvent(event)
    }
}
