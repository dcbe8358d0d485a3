/*
 * Hosts one game's page. It injects from its lazily built component and builds the view model from
 * that component, using the game id in its arguments. In onInitView it wires the toolbar menu, the
 * star, the retry text and the match-info cards, then adds the markets fragment as a child.
 * onObserveData then collects three flows on the view's lifecycle: the UI state into the views and
 * adapters, the screen events into a snackbar, and the sport id into the background of the
 * match-info block. Most menu entries act only once the view model holds Content.
 */
package org.melvorix.sportgame.impl.game_screen.presentation

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import compressedcards.CompressedCardAdapter
import game.GameScreen
import javax.inject.Inject
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.melvorix.client1.R
import org.melvorix.sportgame.impl.action_menu.presentation.ActionMenuDialog
import org.melvorix.sportgame.impl.action_menu.presentation.ActionMenuDialogParams
import org.melvorix.sportgame.impl.betting.presentation.markets.BettingMarketsFragment
import org.melvorix.sportgame.impl.databinding.FragmentGameScreenBinding
import org.melvorix.sportgame.impl.game_screen.di.gameScreenComponent
import org.melvorix.sportgame.impl.game_screen.presentation.adapters.gameinfo.footballperiod.FootballPeriodAdapter
import org.melvorix.sportgame.impl.game_screen.presentation.adapters.gameinfo.line_statistic.LineStatisticItem
import org.melvorix.sportgame.impl.game_screen.presentation.adapters.gameinfo.line_statistic.lineStatisticHeaderDelegate
import org.melvorix.sportgame.impl.game_screen.presentation.adapters.gameinfo.shortinfo.ShortInfoAdapter
import org.melvorix.statistic.races.presentation.RacesStatisticScreen
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.SavedStateViewModelFactory
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel

/**
 * A sport game's page: the match-info block (the compressed card, or the score by period and the
 * statistic after the toggle), the favourite star, the sport's background behind the cards, the
 * game's markets under them.
 */
class GameScreenFragment : BaseFragment(R.layout.fragment_game_screen), GameScreen {

    @Inject
    lateinit var snackbarManager: SnackbarManager

    /**
     * One component per fragment; the markets child fetches its own through the same function.
     */
    private val component by lazy { gameScreenComponent() }

    val binding by viewBinding(FragmentGameScreenBinding::bind)

    val viewModel: GameScreenViewModel by viewModels {
        SavedStateViewModelFactory(component.viewModelFactory(), this)
    }

    /**
     * Lazy and held by the fragment, so it outlives the view; onDestroyView detaches it from the
     * RecyclerView.
     */
    val compressedCardAdapter: CompressedCardAdapter by lazy(CompressedCardAdapterFactory::invoke)

    private val periodsAdapter = FootballPeriodAdapter()
    private val statisticHeaderAdapter = ListDelegationAdapter(
        AdapterDelegatesManager<List<LineStatisticItem>>().addDelegate(R.layout.line_statistic_header, lineStatisticHeaderDelegate())
    )
    private val shortInfoAdapter = ShortInfoAdapter()

    /** The delegates read the holder's own view type: the inner adapters keep distinct types, not renumbered. */
    val gameInfoAdapter: ConcatAdapter by lazy {
        ConcatAdapter(ConcatAdapter.Config.Builder().setIsolateViewTypes(false).build(), periodsAdapter, statisticHeaderAdapter, shortInfoAdapter)
    }

    override fun getGameId(): Long = requireArguments().getLong(GAME_ID_KEY)

    override fun inject() {
        component.inject(this)
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        // Converts the extra offset to pixels, truncating: 8 dp at density 2.625 is 21 px, and at
        // 1.5 is 12 px.
        val extraTopOffset = (EXTRA_TOP_OFFSET_DP * resources.displayMetrics.density).toInt()
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, WindowInsetsListener(false, this, extraTopOffset))
        binding.matchInfoContainer.cardsContainer.adapter = compressedCardAdapter
        // The card reports a team name. The view model maps it to the team's id through the
        // Content state's teamIds, and does nothing for an unknown name or before content is
        // shown.
        compressedCardAdapter.onTeamClick = viewModel::onTeamClicked
        val contentClick = ContentClickHandler(this)
        binding.btnToggle.setOnClickListener { contentClick(binding.matchInfoContainer, it) }
        val favoriteToggle = FavoriteToggleHandler(this)
        // The requested mark is the opposite of the star's selection, which onState keeps equal to
        // the favourite flag of the shown content.
        binding.ivFavorite.setOnClickListener { favoriteToggle(getGameId(), !it.isSelected) }
        // The error text is visible only in the Error state, so a tap on it retries the load; load
        // shows Loading first.
        binding.tvError.setOnClickListener { viewModel.load() }
        // The menu is built in code on every view creation. Entries whose handler needs the shown
        // game (future games, players, stage table, tour net, wins and losses, Grand Prix,
        // notifications) do nothing while the game is loading or has failed.
        binding.toolbar.menu.add(0, R.id.statistic_last_games, 0, R.string.statistic_last_games)
            .setOnMenuItemClickListener { viewModel.onStatisticClicked(); true }
        binding.toolbar.menu.add(0, R.id.statistic_future_games, 0, R.string.statistic_future_games)
            .setOnMenuItemClickListener { viewModel.onFutureMatchesClicked(); true }
        binding.toolbar.menu.add(0, R.id.statistic_players, 0, R.string.statistic_players)
            .setOnMenuItemClickListener { viewModel.onPlayersStatisticClicked(); true }
        binding.toolbar.menu.add(0, R.id.statistic_stage_table, 0, R.string.stage_table)
            .setOnMenuItemClickListener { viewModel.onStageTableClicked(); true }
        binding.toolbar.menu.add(0, R.id.statistic_tour_net, 0, R.string.stage_tour_net)
            .setOnMenuItemClickListener { viewModel.onTourNetClicked(); true }
        binding.toolbar.menu.add(0, R.id.players_duel, 0, R.string.players_duel)
            .setOnMenuItemClickListener { viewModel.onPlayersDuelClicked(); true }
        // Starts hidden; onState shows it only for the horse racing sport id.
        binding.toolbar.menu.add(0, R.id.statistic_races, 0, R.string.statistic_races).setVisible(false)
            .setOnMenuItemClickListener { viewModel.onRacesStatisticClicked(); true }
        binding.toolbar.menu.add(0, R.id.statistic_wins_and_losses, 0, R.string.statistic_wins_and_losses)
            .setOnMenuItemClickListener { viewModel.onWinsAndLossesClicked(); true }
        binding.toolbar.menu.add(0, R.id.statistic_grand_prix, 0, R.string.statistic_grand_prix)
            .setOnMenuItemClickListener { viewModel.onGrandPrixClicked(); true }
        binding.toolbar.menu.add(0, R.id.game_notifications, 0, R.string.game_notifications_notifications)
            .setOnMenuItemClickListener { viewModel.onNotificationsClicked(); true }
        binding.toolbar.menu.add(0, R.id.sportgame_action_menu, 0, R.string.settings)
            .setOnMenuItemClickListener { ActionMenuDialog.show(childFragmentManager, ActionMenuDialogParams(getGameId())); true }
        // After recreation, the child fragment manager restores the markets fragment itself;
        // replacing it here would swap in a fresh instance in place of the restored one.
        if (childFragmentManager.findFragmentById(R.id.bettingContainer) == null) {
            childFragmentManager.beginTransaction().replace(R.id.bettingContainer, BettingMarketsFragment.newInstance(getGameId())).commit()
        }
    }

    override fun onObserveData() {
        val owner = viewLifecycleOwner
        val started = Lifecycle.State.STARTED
        owner.lifecycleScope.launch { viewModel.uiState.observeWithLifecycle1(owner, started) { onState(it) } }
        owner.lifecycleScope.launch { viewModel.screenEvents.observeWithLifecycleDefault1(owner, started) { onEvent(it) } }
        val background = BackgroundDrawableSetter(binding.matchInfoContainer)
        owner.lifecycleScope.launch {
            // Only Content yields a sport id; Loading and Error map to null. distinctUntilChanged
            // skips repeats, so a favourite toggle, which copies Content with the same sport, does
            // not reset the background.
            viewModel.uiState.map { (it as? GameScreenViewModel.UiState.Content)?.sportId }.distinctUntilChanged()
                .observeWithLifecycleDefault2(owner, started) { background(sportBackground(it)) }
        }
    }

    private fun onState(state: GameScreenViewModel.UiState) {
        binding.progress.isVisible = state is GameScreenViewModel.UiState.Loading
        binding.tvError.isVisible = state is GameScreenViewModel.UiState.Error
        // Loading and Error leave the adapters as they were, so a reload after content keeps the
        // old items in them.
        if (state !is GameScreenViewModel.UiState.Content) return
        binding.toolbar.title = state.title
        binding.ivFavorite.isSelected = state.favorite
        binding.toolbar.menu.findItem(R.id.statistic_races).isVisible = state.sportId == RacesStatisticScreen.HORSE_RACING_SPORT_ID
        compressedCardAdapter.items = state.card
        periodsAdapter.items = state.periods
        statisticHeaderAdapter.items = listOf(LineStatisticItem.Header(getString(R.string.sportgame_statistic)))
        // The header list is rebuilt with the localized title on each Content and notified
        // explicitly.
        statisticHeaderAdapter.notifyDataSetChanged()
        shortInfoAdapter.items = state.stats
    }

    private fun onEvent(event: GameScreenViewModel.Event) {
        // It is the only event; the view model emits it when setFavorite throws.
        if (event == GameScreenViewModel.Event.FavoriteNotSaved) {
            snackbarManager.show(model = SnackbarModel(type = SnackBarType.SnackBarTypeThree, title = getString(R.string.data_retrieval_error)), fragment = this)
        }
    }

    /** The sport's plain placeholder colour behind the cards; none while the game loads. */
    private fun sportBackground(sportId: Long?): Drawable? =
        sportId?.let { ColorDrawable(ContextCompat.getColor(requireContext(), R.color.sportgame_background)) }

    override fun onDestroyView() {
        // A RecyclerView registers an observer on its adapter; clearing the adapter before the
        // view goes lets the fragment-held adapter drop its link to the destroyed view.
        binding.matchInfoContainer.cardsContainer.adapter = null
        super.onDestroyView()
    }

    companion object {
        /**
         * The view model reads the same key from its SavedStateHandle, getting 0 if it is absent.
         */
        const val GAME_ID_KEY = "GAME_ID_KEY"
        private const val EXTRA_TOP_OFFSET_DP = 8

        fun newInstance(gameId: Long): GameScreenFragment = GameScreenFragment().apply {
            arguments = bundleOf(GAME_ID_KEY to gameId)
        }
    }
}
