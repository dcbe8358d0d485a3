/*
 * Shows cricket player statistics for one game as team tabs, inning chips, a scrollable table and
 * loading or empty states. onInjectDependencies builds a component from the application's
 * dependency map, using gameId and sportId, and injects the view model factory. onObserveData
 * collects the view model's screen states and one-off events while the view is at least STARTED.
 * applyScreenState renders each state and then sets what is visible, while events open bottom
 * sheets. User actions go back to the view model: toolbar icons, chips, team tabs, the result
 * button, and the table data type that the picker returns through a fragment result.
 */
package org.melvorix.statistic.player.impl.player.players_statistic_cricket.presentation

import android.graphics.Outline
import android.os.Bundle
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import arguments.LongArgument
import arguments.StringArgument
import com.google.android.material.appbar.MaterialToolbar
import component.PlayersStatisticCricketComponentFactory
import di.ComponentProvider
import di.FragmentUtils
import dimens.DimenRes
import javax.inject.Inject
import kotlin.math.abs
import kotlinx.coroutines.launch
import org.melvorix.statistic.player.impl.R
import org.melvorix.statistic.player.impl.databinding.FragmentPlayersStatisticCricketBinding
import org.melvorix.statistic.player.impl.player.players_statistic_cricket.presentation.adapter.InningChipsAdapter
import org.melvorix.statistic.player.impl.player.players_statistic_cricket.presentation.additional_info.AdditionalInfoBottomSheetDialogFragment
import org.melvorix.statistic.player.impl.player.players_statistic_cricket.presentation.chose_table_data_type.ChoseTableDataTypeBottomSheetDialogFragment
import org.melvorix.statistic.player.impl.player.players_statistic_cricket.presentation.models.PlayersStatisticCricketScreenState
import org.melvorix.statistic.player.impl.player.players_statistic_cricket.presentation.models.PlayersStatisticCricketSingleEvent
import org.melvorix.statistic.statistic_core.presentation.fragments.BaseTwoTeamStatisticFragment
import org.melvorix.statistic.statistic_core.presentation.view.TwoTeamCardView
import org.melvorix.uikit.components.successbetalert.showBottomSheet
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.uikit.components.segmentedcontrol.SegmentedGroup
import org.melvorix.uikit.components.segmentedcontrol.SegmentedItem
import org.melvorix.uikit.utils.debounce.setDebouncedClickListener
import scrollabletable.ScrollablePanelAdapter

class PlayersStatisticCricketFragment :
    BaseTwoTeamStatisticFragment<PlayersStatisticCricketViewModel>(R.layout.fragment_players_statistic_cricket) {

    /**
     * Set in onInjectDependencies; the viewModels delegate reads it only on first access, so
     * viewModel must not be touched before injection has run.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private val viewBinding by viewBinding(FragmentPlayersStatisticCricketBinding::bind)

    /**
     * Both values go through argument delegates keyed by GAME_ID and SPORT_ID; newInstance writes
     * them and onInjectDependencies reads them back to create the component.
     */
    private var gameId: String by StringArgument(GAME_ID)
    private var sportId: Long by LongArgument(SPORT_ID)

    val teamCardEnabled: Boolean = true

    override val viewModel: PlayersStatisticCricketViewModel by viewModels { viewModelFactory }

    override fun getRootView(): View = viewBinding.root

    override fun getImageView(): ImageView = viewBinding.ivGameBackground

    override fun getToolbar(): MaterialToolbar = viewBinding.toolbar

    override fun getHeaderView(): TwoTeamCardView = viewBinding.teamCardView

    /**
     * If the application is not a ComponentProvider, has no entry for the factory class, or the
     * entry is of another type, the chain yields null and an IllegalStateException is thrown, so
     * the fragment never runs without its component.
     */
    override fun onInjectDependencies() {
        super.onInjectDependencies()
        val application = requireActivity().application
        val safeComponentFactory = (application as? ComponentProvider)
            ?.componentDependencies()
            ?.get(PlayersStatisticCricketComponentFactory::class.java)
            ?.get() as? PlayersStatisticCricketComponentFactory

        safeComponentFactory?.let {
            it.create(FragmentUtils.getDependency(this), gameId, sportId).inject(this)
        } ?: throw IllegalStateException(
            "Cannot create dependency ${PlayersStatisticCricketComponentFactory::class.java}"
        )
    }

    /**
     * Lazy, so the adapter is first built after injection; each chip click is forwarded to
     * onInningSelected, and one instance is kept for the fragment's lifetime.
     */
    private val inningChipsAdapter: InningChipsAdapter by lazy {
        InningChipsAdapter(viewModel::onInningSelected)
    }

    /**
     * Lazy, so requireContext is called only on first use, when the fragment is attached; rows get
     * dividers inset by DimenRes.size_90 on both sides.
     */
    private val scrollablePanelAdapter: ScrollablePanelAdapter by lazy {
        ScrollablePanelAdapter(requireContext()).apply {
            configureDivider(needDivider = true, dividerHorizontalMargin = DimenRes.size_90)
        }
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)

        viewBinding.ivToolbarInfo.setDebouncedClickListener {
            viewModel.onToolbarInfoClicked()
        }

        viewBinding.ivToolbarSelectors.setDebouncedClickListener {
            viewModel.onToolbarSelectorsClicked()
        }

        viewBinding.rvInnings.adapter = inningChipsAdapter

        viewBinding.btnResult.setDebouncedClickListener {
            viewModel.onResultClicked()
        }

        // Clipping makes the content follow the rounded outline set just below instead of its
        // plain rectangular bounds.
        viewBinding.content.clipToOutline = true
        // The outline reaches below the view, so only the top corners are rounded.
        viewBinding.content.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(
                view: View,
                outline: Outline
            ) {
                val cornerRadius =
                    abs(resources.getDimensionPixelSize(DimenRes.size_16).toFloat())
                val shadowSize = resources.getDimensionPixelSize(DimenRes.size_16)
                // With a 300x500 view and size_16 of 16px, the rect is (0, 0, 300, 516) with
                // radius 16, so the bottom rounded corners lie outside the visible area.
                outline.setRoundRect(0, 0, view.width, view.height + shadowSize, cornerRadius)
            }
        }

        // Registered during view setup so the picker's result reaches this fragment whenever the
        // bottom sheet closes.
        initChoseTableDataTypeDialogListener()
    }

    override fun onObserveData() {
        super.onObserveData()

        // Runs in the view lifecycle scope, so it is cancelled with the view; flowWithLifecycle
        // stops collecting below STARTED and resumes when the view is started again.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.observeScreenState()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { applyScreenState(it) }
        }

        // Runs in its own coroutine, so events are handled independently of screen state
        // collection.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.observeSingleEvents()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { applySingleEvent(it) }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the team-tab callback and resets segmentSelectedListener, so configureTeamTabs
        // on a recreated view starts from no listener.
        clearSegmentListener(viewBinding.teamTabs)
    }

    private fun applyScreenState(screenState: PlayersStatisticCricketScreenState) {
        // isContentVisible is true only for Content whose isTableVisible is true; Empty and
        // Loading always give false.
        val contentState = asContentState(screenState)
        val isContentVisible = contentState?.isTableVisible == true
        when (screenState) {
            is PlayersStatisticCricketScreenState.Content ->
                renderContent(screenState, isContentVisible)

            is PlayersStatisticCricketScreenState.Empty -> {
                viewBinding.lottieEmptyView.applyConfig(screenState.lottieConfig)
            }

            PlayersStatisticCricketScreenState.Loading -> {
                viewBinding.shimmers.setShimmerItems(R.layout.shimmer_item_players_statistic)
            }
        }

        // Runs after every branch, so views belonging to a previous state are hidden again.
        updateVisibility(screenState, isContentVisible)
    }

    private fun applySingleEvent(singleAction: PlayersStatisticCricketSingleEvent) {
        when (singleAction) {
            PlayersStatisticCricketSingleEvent.AdditionalInfo -> {
                AdditionalInfoBottomSheetDialogFragment()
                    .showBottomSheet(parentFragmentManager)
            }

            PlayersStatisticCricketSingleEvent.ChoseTableDataType -> {
                // The request key passed here matches the one registered in
                // initChoseTableDataTypeDialogListener, which is how the chosen index comes back.
                ChoseTableDataTypeBottomSheetDialogFragment
                    .newInstance(REQUEST_CHOSE_TABLE_DATA_TYPE_KEY)
                    .showBottomSheet(parentFragmentManager)
            }
        }
    }

    private fun renderContent(
        screenState: PlayersStatisticCricketScreenState.Content,
        isContentVisible: Boolean
    ) {
        // Tabs are added only while the group is empty, that is on the first Content after the
        // view is created; later states only change the selection, and their titles are not added
        // again.
        if (viewBinding.teamTabs.childCount == 0) {
            configureTeamTabs(screenState.teamTitles)
        }
        viewBinding.teamTabs.setSelectedPosition(screenState.selectedTeamPosition)
        inningChipsAdapter.setItems(screenState.inningChips)
        with(viewBinding.scrollablePanel) {
            // Data is set before the adapter is attached, and the same adapter instance is given
            // to the panel on every Content state.
            scrollablePanelAdapter.setData(screenState.tableData)
            setPanelAdapter(scrollablePanelAdapter)
        }

        // A Content state whose table is hidden shows its own emptyLottieConfig, and
        // updateVisibility then shows the lottie view.
        if (!isContentVisible) {
            viewBinding.lottieEmptyView.applyConfig(screenState.emptyLottieConfig)
        }
    }

    /**
     * Returns null for Empty and Loading, so each Content-only flag below falls back to false.
     */
    private fun asContentState(screenState: PlayersStatisticCricketScreenState) =
        screenState as? PlayersStatisticCricketScreenState.Content

    private fun configureTeamTabs(teamTitles: List<String>) {
        teamTitles.forEach { teamTitle ->
            viewBinding.teamTabs.addSegment(
                segmentedItem = SegmentedItem().apply {
                    setText(teamTitle)
                },
            )
        }

        // Any earlier callback is removed before viewModel::onTeamTabSelected is attached, so only
        // one listener is ever set on the group.
        clearSegmentListener(viewBinding.teamTabs)
        setSegmentSelectedListener(
            segmentedGroup = viewBinding.teamTabs,
            onSegmentSelected = viewModel::onTeamTabSelected
        )
    }

    /**
     * Non-null exactly while a callback is attached; clearSegmentListener uses this to decide
     * whether there is anything to remove.
     */
    private var segmentSelectedListener: ((Int) -> Unit)? = null

    /**
     * Does nothing when no listener was set through setSegmentSelectedListener.
     */
    private fun clearSegmentListener(segmentedGroup: SegmentedGroup) {
        segmentSelectedListener?.let {
            segmentedGroup.setOnSegmentSelectedListener(onSegmentSelectedListener = null)
            segmentSelectedListener = null
        }
    }

    private fun setSegmentSelectedListener(
        segmentedGroup: SegmentedGroup,
        onSegmentSelected: (Int) -> Unit,
    ) {
        segmentSelectedListener = onSegmentSelected

        segmentedGroup.setOnSegmentSelectedListener(
            onSegmentSelectedListener = segmentSelectedListener
        )
    }

    private fun updateVisibility(
        screenState: PlayersStatisticCricketScreenState,
        isContentVisible: Boolean
    ) {
        // For Content with isTableVisible false, the shimmers and scrollable panel are hidden, the
        // team tabs are shown, and the lottie view is shown because isContentVisible is false.
        viewBinding.shimmers.isVisible =
            screenState is PlayersStatisticCricketScreenState.Loading
        viewBinding.flToolbarInfo.isVisible = asContentState(screenState)?.isToolbarInfoVisible ?: false
        viewBinding.flToolbarSelectors.isVisible = asContentState(screenState)?.isToolbarSelectorsVisible ?: false
        viewBinding.teamTabs.isVisible =
            screenState is PlayersStatisticCricketScreenState.Content
        viewBinding.rvInnings.isVisible = asContentState(screenState)?.isInningsVisible ?: false
        viewBinding.scrollablePanel.isVisible = isContentVisible
        viewBinding.flResultContainer.isVisible = asContentState(screenState)?.isResultVisible ?: false
        // The lottie view is shown both for Empty and for any Content state in which the table is
        // not visible.
        viewBinding.lottieEmptyView.isVisible =
            screenState is PlayersStatisticCricketScreenState.Empty
                    || (screenState is PlayersStatisticCricketScreenState.Content && !isContentVisible)
    }

    private fun initChoseTableDataTypeDialogListener() {
        setFragmentResultListener(REQUEST_CHOSE_TABLE_DATA_TYPE_KEY) { requestKey, result ->
            if (requestKey != REQUEST_CHOSE_TABLE_DATA_TYPE_KEY) return@setFragmentResultListener
            // The result is acted on only when the bundle holds the index key; that int goes
            // straight to onTableDataTypeChosen.
            if (result.containsKey(RESULT_CHOSE_TABLE_DATA_TYPE_KEY)) {
                val resultIndex = result.getInt(RESULT_CHOSE_TABLE_DATA_TYPE_KEY)
                viewModel.onTableDataTypeChosen(resultIndex)
            }
        }
    }

    companion object {
        private const val GAME_ID = "GAME_ID"
        private const val SPORT_ID = "SPORT_ID"
        /**
         * Shared by the result listener and the picker's newInstance, so both sides must use this
         * same key.
         */
        private const val REQUEST_CHOSE_TABLE_DATA_TYPE_KEY = "REQUEST_CHOSE_TABLE_DATA_TYPE_KEY"
        private const val RESULT_CHOSE_TABLE_DATA_TYPE_KEY = "RESULT_ON_ITEM_SELECTED_LISTENER_KEY"

        /**
         * The values are written through the argument delegates before the fragment is attached,
         * and onInjectDependencies reads them back later.
         */
        fun newInstance(gameId: String, sportId: Long): PlayersStatisticCricketFragment =
            PlayersStatisticCricketFragment().apply {
                this.gameId = gameId
                this.sportId = sportId
            }
    }
}
