/*
 * Shows the bet constructor game held by BetConstructorBetsViewModel and rebuilds its player and
 * bet lists on each game emission. A player tap opens TeamActionDialog on the child fragment
 * manager. Its result comes back under TEAM_ACTION_REQUEST_KEY, drops any open make-bet page and
 * goes to onTeamSelected. A bet tap goes to onBetSelected; the NavigateToMakeBet event that
 * follows opens MakeBetSimpleFragment in makeBetContainer for the bet then selected. Both flows
 * are collected only while the view is at least STARTED.
 */
package org.melvorix.bet_constructor.impl.bets.presentation

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.melvorix.bet_constructor.impl.databinding.FragmentBetConstructorBetsBinding
import event.Event
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.launch
import org.melvorix.bet_constructor.impl.core.data.ConstructorGame
import org.melvorix.bet_constructor.impl.core.domain.models.TeamValue
import org.melvorix.bet_constructor.impl.di.betConstructorComponent
import org.melvorix.bet_constructor.impl.makebet.presentation.fragment.MakeBetSimpleFragment
import org.melvorix.bet_constructor.impl.makebet.presentation.viewmodel.MakeBetSimpleViewModel
import org.melvorix.bet_constructor.impl.team_selector.presentation.TeamSelectorModel
import org.melvorix.client1.R
import org.melvorix.ui_common.viewcomponents.viewBinding

/**
 * The bet constructor: the game's players, a tap on one opening [TeamActionDialog] (move to the
 * other team or out of both); the two teams' bets, a tap on one opening the simple make-bet page
 * below them for a signed-in user.
 */
class BetConstructorBetsFragment : Fragment(R.layout.fragment_bet_constructor_bets) {

    /**
     * Filled in onAttach. The factory below calls it on the first viewModel access, so injection
     * must come first.
     */
    @Inject
    lateinit var viewModelProvider: Provider<BetConstructorBetsViewModel>

    private val binding by viewBinding(FragmentBetConstructorBetsBinding::bind)

    val viewModel: BetConstructorBetsViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = viewModelProvider.get() as T
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        betConstructorComponent().inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to the view's lifecycle and to the child fragment manager, which is the manager
        // TeamActionDialog is shown on. A bundle without the model is ignored.
        childFragmentManager.setFragmentResultListener(TEAM_ACTION_REQUEST_KEY, viewLifecycleOwner) { _, bundle ->
            @Suppress("DEPRECATION")
            val model = bundle.getParcelable<TeamSelectorModel>(RESULT_ON_ITEM_ACTION_LISTENER_KEY) ?: return@setFragmentResultListener
            // The teams change, so a make-bet page opened for the old ones goes.
            childFragmentManager.findFragmentById(R.id.makeBetContainer)?.let { childFragmentManager.beginTransaction().remove(it).commit() }
            viewModel.onTeamSelected(model)
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // StateFlow hands its current game to each new collection, so the lists are rebuilt
            // after a restart. A null game leaves them as they are.
            viewModel.game.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED).collect { game ->
                if (game != null) showGame(game)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // The event flow keeps no replay, so an event emitted while the view is below STARTED
            // reaches no collector here.
            viewModel.singleEvent.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED).collect { onEvent(it) }
        }
    }

    private fun showGame(game: ConstructorGame) {
        // Counts players whose team equals the team's id. With players on FIRST, FIRST and SECOND
        // plus one free, the header gets 2 and 1.
        val inTeam = { team: TeamValue -> game.players.count { it.team == team.teamId } }
        binding.teamsHeader.text = getString(R.string.bet_constructor_teams, inTeam(TeamValue.FIRST), inTeam(TeamValue.SECOND))
        // showGame runs on each emission, so the old rows go before the new ones are added.
        binding.players.removeAllViews()
        game.players.forEach { player ->
            binding.players.addView(TextView(requireContext()).apply {
                val team = TeamValue.of(player.team)
                text = if (team == TeamValue.UNDEFINED) {
                    getString(R.string.bet_constructor_player_free, player.name)
                } else {
                    getString(R.string.bet_constructor_player_in_team, player.name, team.teamId)
                }
                setPadding(0, PADDING, 0, PADDING)
                setOnClickListener {
                    // The dialog is told the game, the player and the player's current team id,
                    // and it answers under TEAM_ACTION_REQUEST_KEY.
                    TeamActionDialog.show(childFragmentManager, TEAM_ACTION_REQUEST_KEY, game.gameId, player.id, team.teamId)
                }
            })
        }
        // The hint shows only when the teams give no bets.
        binding.betsHint.isVisible = game.bets.isEmpty()
        binding.bets.removeAllViews()
        game.bets.forEach { bet ->
            binding.bets.addView(Button(requireContext()).apply {
                text = getString(R.string.bet_constructor_bet, bet.name, bet.coef)
                setOnClickListener { viewModel.onBetSelected(bet) }
            })
        }
    }

    private fun onEvent(event: Event) {
        when (event) {
            is Event.ShowSnackBar -> binding.message.text = event.message
            is Event.NavigateToMakeBet -> if (event.allowed) openMakeBet() else binding.message.setText(R.string.bet_constructor_log_in)
            Event.OpenOneClickSettings, Event.ShowOneClickSettingsUnavailable -> binding.message.setText(R.string.bet_constructor_one_click_unavailable)
        }
    }

    private fun openMakeBet() {
        // Reads the values at event time. A team change may have repriced the selected bet or set
        // it to null, and then nothing opens.
        val game = viewModel.game.value ?: return
        val bet = viewModel.selectedBet.value ?: return
        binding.message.text = ""
        val page = MakeBetSimpleFragment().apply {
            arguments = bundleOf(
                MakeBetSimpleViewModel.ARG_GAME_ID to game.gameId,
                MakeBetSimpleViewModel.ARG_BET to bet.name,
                MakeBetSimpleViewModel.ARG_COEF to bet.coef,
                MakeBetSimpleViewModel.ARG_MIN_BET to game.minBet,
                MakeBetSimpleViewModel.ARG_MAX_BET to game.maxBet,
            )
        }
        // replace keeps at most one page in the container; a later bet tap swaps in a page for the
        // new bet.
        childFragmentManager.beginTransaction().replace(R.id.makeBetContainer, page).commit()
    }

    companion object {
        const val TEAM_ACTION_REQUEST_KEY = "BET_CONSTRUCTOR_TEAM_ACTION"
        const val RESULT_ON_ITEM_ACTION_LISTENER_KEY = "RESULT_ON_ITEM_ACTION_LISTENER_KEY"
        /**
         * In pixels, as setPadding takes them, above and below each player row.
         */
        private const val PADDING = 24

        fun newInstance(): BetConstructorBetsFragment = BetConstructorBetsFragment()
    }
}
