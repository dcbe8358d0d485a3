/*
 * Shows a special event's games: tabs for championships and for game types, plus a list for the
 * selected tab. In onAttach it gets the component factory from the Application and injects itself,
 * which must happen before the view model or the adapter is touched. Tab taps go to the view
 * model, and the view model's champ filter and UI state drive the tabs, the list and the loading,
 * error and empty views. Streams run between onStart and onStop.
 */
package org.melvorix.special_event.impl.alleventsgames.presentation

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import arguments.IntArgument
import arguments.LongArgument
import di.ComponentProvider
import di.router
import gamecard.GameCardCommonAdapterDelegates
import gamecard.GameCardFragmentDelegate
import javax.inject.Inject
import org.melvorix.analytics.domain.AnalyticsEventModel
import org.melvorix.special_event.impl.R
import org.melvorix.special_event.impl.alleventsgames.di.AllEventGamesComponentFactory
import org.melvorix.special_event.impl.alleventsgames.di.AllEventGamesViewModelFactory
import org.melvorix.special_event.impl.alleventsgames.presentation.model.AllEventGamesType
import org.melvorix.special_event.impl.databinding.FragmentAllEventGamesBinding
import org.melvorix.special_event.impl.eventschedule.presentation.adapters.game_statistic.eventScheduleStatisticItemAdapterDelegate
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.utils.observeWithLifecycle
import org.melvorix.ui_common.viewcomponents.recycler.adapters.BaseAdapter
import org.melvorix.ui_common.viewcomponents.tabs.OnSelectedTabPositionChangeListener
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.SavedStateViewModelFactory
import resultgamecard.ResultGameCardAdapterDelegates
import uimodel.AllEventGamesUiState

/**
 * All games of a special event's sport: the championships on top, the line, live and results tabs
 * under them, and the chosen tab's games (a result card opens the game's statistic).
 */
class AllEventGamesFragment : BaseFragment(R.layout.fragment_all_event_games) {

    /**
     * Kept in the fragment arguments, so both ids come back after the fragment is recreated.
     */
    private var eventId: Int by IntArgument(EVENT_ID_BUNDLE_KEY)
    private var sportId: Long by LongArgument(SPORT_ID_BUNDLE_KEY)

    private val viewBinding by viewBinding(FragmentAllEventGamesBinding::bind)

    /**
     * viewModelFactory must already be injected when this is first read; onAttach does that.
     */
    private val viewModel: AllEventGamesViewModel by viewModels { SavedStateViewModelFactory(viewModelFactory, this) }

    @Inject
    lateinit var viewModelFactory: AllEventGamesViewModelFactory

    @Inject
    lateinit var gameCardCommonAdapterDelegates: GameCardCommonAdapterDelegates

    @Inject
    lateinit var gameCardFragmentDelegate: GameCardFragmentDelegate

    @Inject
    lateinit var resultGameCardAdapterDelegates: ResultGameCardAdapterDelegates

    /**
     * Lazy, because the delegates it registers are injected in onAttach and need the view model;
     * it is first read in onInitView.
     */
    private val gamesAdapter by lazy {
        BaseAdapter().apply {
            gameCardCommonAdapterDelegates.registerDelegates(delegates, viewModel)
            resultGameCardAdapterDelegates.registerDelegates(delegates, viewModel)
            delegates.addDelegate(eventScheduleStatisticItemAdapterDelegate())
        }
    }

    /** The championships shown in [AllEventGamesViewModel.ChampFilterState] order, by id. */
    private var champIds: List<Long> = emptyList()

    override fun onAttach() {
        super.onAttach()
        // Throws when the Application is not a ComponentProvider or holds no
        // AllEventGamesComponentFactory.
        val factory = (requireActivity().application as? ComponentProvider)
            ?.getComponentDependencies()?.get(AllEventGamesComponentFactory::class.java)?.get() as? AllEventGamesComponentFactory
            ?: error("Cannot create dependency ${AllEventGamesComponentFactory::class.java}")
        // Injection comes before super's later callbacks touch viewModel or the adapter.
        factory.create(router, eventId, sportId).inject(this)
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        with(viewBinding) {
            toolbar.setNavigationOnClickListener { viewModel.onBackClick() }
            rvGames.adapter = gamesAdapter
            btnRetry.setOnClickListener { viewModel.onRetryClick() }
            // Tabs are added in entry order and none is selected, so a tab's position equals its
            // type's ordinal; the listener below and showState rely on this.
            AllEventGamesType.entries.forEach { tlGameTypes.addTab(tlGameTypes.newTab().setText(it.title()), false) }
            tlGameTypes.addOnTabSelectedListener(OnSelectedTabPositionChangeListener { viewModel.onTypeSelected(AllEventGamesType.entries[it]) })
            // Positions map to ids through champIds; a position outside that list is ignored.
            tlChamps.addOnTabSelectedListener(OnSelectedTabPositionChangeListener { position -> champIds.getOrNull(position)?.let(viewModel::onChampSelected) })
        }
        gameCardFragmentDelegate.setup(this, viewModel, AnalyticsEventModel.EntryPointType.SpecialEventScreenSection.SportGamesEntryPoint.ScheduleScreen(eventId))
    }

    override fun onObserveData() {
        super.onObserveData()
        // Tabs are rebuilt only when the id list changes, so a filter that differs only in
        // selection or titles keeps the current tabs.
        viewModel.getChampFilter().observeWithLifecycle(viewLifecycleOwner) { filter ->
            val ids = filter.champs.map { it.id }
            if (ids == champIds) return@observeWithLifecycle
            // Set before the tabs are rebuilt, so the selection fired by addTab maps to the new
            // list. The view model then ignores that echo, because the id equals the selected one.
            champIds = ids
            with(viewBinding.tlChamps) {
                removeAllTabs()
                filter.champs.forEach { addTab(newTab().setText(it.title), it.id == filter.selectedId) }
            }
        }
        viewModel.getUiState().observeWithLifecycle(viewLifecycleOwner, action = ::showState)
    }

    /**
     * The view model starts its streams here; onStop stops them.
     */
    override fun onStart() {
        super.onStart()
        viewModel.onScreenStarted()
    }

    override fun onStop() {
        // Called before super.onStop, while the view model's streams are still running.
        viewModel.onScreenStopped()
        super.onStop()
    }

    /**
     * A tab is selected only when it is not already selected, so rendering does not fire the
     * listeners again. When bannerId is not in champIds, indexOf returns -1, getTabAt gives null,
     * and no champ tab changes.
     */
    private fun showState(state: AllEventGamesUiState) = with(viewBinding) {
        tlGameTypes.getTabAt(state.selectedType.ordinal)?.takeIf { !it.isSelected }?.select()
        tlChamps.getTabAt(champIds.indexOf(state.bannerId))?.takeIf { !it.isSelected }?.select()
        val content = state.content
        // Exactly one of these four views is visible for any content value.
        progress.isVisible = content == AllEventGamesUiState.Content.Loading
        errorView.isVisible = content == AllEventGamesUiState.Content.Error
        tvEmpty.isVisible = content == AllEventGamesUiState.Content.Empty
        rvGames.isVisible = content is AllEventGamesUiState.Content.Items
        // Any content other than Items empties the list.
        gamesAdapter.setItems((content as? AllEventGamesUiState.Content.Items)?.items.orEmpty())
    }

    /**
     * An exhaustive when, so a new type fails to compile until it has a title.
     */
    private fun AllEventGamesType.title(): Int = when (this) {
        AllEventGamesType.LINE -> R.string.special_event_all_games_line
        AllEventGamesType.LIVE -> R.string.special_event_all_games_live
        AllEventGamesType.HISTORY -> R.string.special_event_all_games_history
    }

    companion object {
        private const val EVENT_ID_BUNDLE_KEY = "SPECIAL_EVENT_ID_BUNDLE_KEY"
        private const val SPORT_ID_BUNDLE_KEY = "SPECIAL_EVENT_SPORT_ID_BUNDLE_KEY"

        /**
         * Both ids go into the fragment's arguments through the delegated properties.
         */
        fun newInstance(eventId: Int, sportId: Long): Fragment = AllEventGamesFragment().apply {
            this.eventId = eventId
            this.sportId = sportId
        }
    }
}
