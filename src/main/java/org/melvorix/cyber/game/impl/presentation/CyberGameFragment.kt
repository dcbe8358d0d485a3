/*
 * A cyber game page fragment. It adds the betting bottom sheet into its container once and serves
 * as BettingFeatureProvider, handing the sheet the game id from its arguments and the markets
 * title. The view model's UiState is collected only while the view is started. Each Content state
 * updates the toolbar, the match-info card, the Dota stage (phone or tablet layout), up to two
 * Dota team tables and the CS2 rounds. The card view is swapped only when the model needs another
 * view class. The stage map is set once per view, and later updates move only buildings and
 * heroes.
 */
package org.melvorix.cyber.game.impl.presentation

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import bettingfeature.BettingFeature
import gy0.SelectedHeroModel
import iy0.DotaStageModel
import kotlinx.coroutines.launch
import matchinfo.MatchInfoModels
import org.melvorix.client1.R
import org.melvorix.cyber.game.betting.impl.presentation.bottomsheet.BettingBottomSheetFragment
import org.melvorix.cyber.game.betting.impl.presentation.bottomsheet.BettingBottomSheetParams
import org.melvorix.cyber.game.core.presentation.matchinfo.line.MatchInfoLineView
import org.melvorix.cyber.game.core.presentation.matchinfo.live.MatchInfoLiveView
import org.melvorix.cyber.game.core.presentation.matchinfo.realsingleline.MatchInfoRealSingleLineView
import org.melvorix.cyber.game.core.presentation.matchinfo.realsinglelive.MatchInfoRealSingleLiveView
import org.melvorix.cyber.game.core.presentation.matchinfo.syntheticsingleline.MatchInfoSyntheticSingleLineView
import org.melvorix.cyber.game.core.presentation.matchinfo.syntheticsinglelive.MatchInfoSyntheticSingleLiveView
import org.melvorix.cyber.game.impl.databinding.FragmentCyberGameBinding
import org.melvorix.cyber.game.impl.di.cyberGameComponent
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.SavedStateViewModelFactory

/**
 * A cyber game's page: the match-info card that fits the game, replaced when the game changes
 * from line to live, and under it the CS2 rounds played; over them the betting sheet with the
 * game's markets.
 */
class CyberGameFragment : BaseFragment(R.layout.fragment_cyber_game), BettingFeature.BettingFeatureProvider {

    /**
     * Lazy, so the component is built on first use; requireActivity inside it needs the fragment
     * attached by then.
     */
    private val component by lazy { cyberGameComponent() }

    val binding by viewBinding(FragmentCyberGameBinding::bind)

    /**
     * The factory gets this fragment as the saved-state owner of the view model.
     */
    val viewModel: CyberGameViewModel by viewModels {
        SavedStateViewModelFactory(component.viewModelFactory(), this)
    }

    /**
     * Kept for the fragment's whole life, longer than any one view; onDestroyView detaches it from
     * the list.
     */
    val roundsAdapter = Cs2RoundsAdapter()

    /** The card shown, one of the match-info views. */
    val card: View? get() = binding.cardContainer.getChildAt(0)

    /**
     * Read from the arguments that newInstance sets; requireArguments throws if there are none.
     */
    override val bettingGameId: Long get() = requireArguments().getLong(GAME_ID_KEY)

    override val bettingTitle: String get() = getString(R.string.cyber_game_markets)

    override fun onInitView(savedInstanceState: Bundle?) {
        binding.rvRounds.adapter = roundsAdapter
        // A tap on the error text loads the game again.
        binding.tvError.setOnClickListener { viewModel.load() }
        // Only when the container has no fragment yet, so a sheet restored after recreation is not
        // replaced by a second one.
        if (childFragmentManager.findFragmentById(R.id.bettingContainer) == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.bettingContainer, BettingBottomSheetFragment.newInstance(BettingBottomSheetParams(0L, 0L, BETTING_SOURCE, 0L)))
                .commit()
        }
    }

    override fun onObserveData() {
        // flowWithLifecycle stops collecting below STARTED and starts again on return to STARTED.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.uiState.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED).collect(::onState)
        }
    }

    private fun onState(state: CyberGameViewModel.UiState) {
        // Progress and error follow every state, but the rest is drawn only for Content. Loading
        // or Error therefore leave the last content in place under them.
        binding.progress.isVisible = state is CyberGameViewModel.UiState.Loading
        binding.tvError.isVisible = state is CyberGameViewModel.UiState.Error
        if (state !is CyberGameViewModel.UiState.Content) return
        binding.toolbar.title = state.title
        showCard(state.card)
        showStage(state.dotaStage)
        // Fills the two team views by index from dotaTeams. With one team only the second view
        // hides; with none both hide.
        listOf(binding.dotaFirstTeam, binding.dotaSecondTeam).forEachIndexed { index, view ->
            val team = state.dotaTeams.getOrNull(index)
            view.isVisible = team != null
            if (team != null) {
                view.setCellHeaders(team.header)
                view.setTeam(team.team)
                view.setPlayerStatistics(team.players)
                // Layout and redraw are asked for again after the three setters change the table.
                view.requestLayout()
                view.invalidate()
            }
        }
        // The title hides with no rounds, and the adapter gets the empty list too.
        binding.tvRoundsTitle.isVisible = state.rounds.isNotEmpty()
        roundsAdapter.submitList(state.rounds)
    }

    /**
     * Whether this view's stage has its map image and team icons. Phone and tablet share the flag,
     * and onDestroyView resets it so a new view gets them again.
     */
    private var stageMapSet = false

    /** The Dota stage: the map and the teams' icons once, the rest on every update. */
    private fun showStage(stage: CyberGameViewModel.DotaStage?) = with(binding.dotaStage) {
        // With a stage exactly one of the phone and tablet views shows; without one both hide.
        isVisible = stage != null && !isTablet
        binding.dotaStageTablet.isVisible = stage != null && isTablet
        if (stage == null) return@with
        if (isTablet) return@with showTabletStage(stage)
        // The view-lifecycle scope passed to the timed setters ends with the view.
        val scope = viewLifecycleOwner.lifecycleScope
        setRadiantSide(stage.radiant)
        setDireSide(stage.dire)
        setAegis(stage.aegis, scope)
        setNetWorth(stage.netWorth)
        setTormentors(stage.tormentors, scope)
        setRoshan(stage.roshan, scope)
        // The first stage sets the icons and the map with buildings and heroes; every later one
        // only moves buildings and heroes. E.g. the first Content calls setMapImage, the next
        // calls setMapBuildings and setMapHeroes.
        if (stageMapSet) {
            setMapBuildings(stage.buildings)
            setMapHeroes(stage.heroes)
        } else {
            stageMapSet = true
            setRadiantTeamIcon(stage.radiantIcon)
            setDireTeamIcon(stage.direIcon)
            setMapImage(stage.map, stage.buildings, stage.heroes)
        }
        requestLayout()
    }

    /**
     * A smallest width of 600 dp or more counts as a tablet: 600 is tablet, 411 is phone.
     */
    private val isTablet: Boolean get() = resources.configuration.smallestScreenWidthDp >= TABLET_WIDTH_DP

    /** The tablet's stage: the map with the Roshan strip, and a block per team with its heroes and timers. */
    private fun showTabletStage(stage: CyberGameViewModel.DotaStage) = with(binding.dotaStageTablet) {
        val scope = viewLifecycleOwner.lifecycleScope
        val lead = stage.netWorth
        setRadiantTeamName(stage.radiant.title)
        setDireTeamName(stage.dire.title)
        setRadiantSide(stage.radiant.subtitle, R.drawable.cyber_dota_aegis)
        setDireSide(stage.dire.subtitle, R.drawable.cyber_dota_roshan)
        // The lead's value goes to the leading side only. With isRadiant true, value V and
        // isVisible true, the radiant side gets V visible and the dire side gets an empty text,
        // hidden.
        setNetWorthRadiant(DotaStageModel.Payload.NetWorthRadiant(lead.title, if (lead.isRadiant) lead.value else "", lead.isRadiant && lead.isVisible))
        setNetWorthDire(DotaStageModel.Payload.NetWorthDire(lead.title, if (lead.isRadiant) "" else lead.value, !lead.isRadiant && lead.isVisible))
        setRoshan(DotaStageModel.Payload.Roshan(R.drawable.cyber_dota_roshan, stage.roshan.time, stage.roshan.isVisible), scope)
        val tormentors = stage.tormentors
        setTormentorRadiant(DotaStageModel.Payload.TormentorRadiant(R.drawable.cyber_dota_tormentor, tormentors.radiantTime, tormentors.isVisible), scope)
        setTormentorDire(DotaStageModel.Payload.TormentorDire(R.drawable.cyber_dota_tormentor, tormentors.direTime, tormentors.isVisible), scope)
        val aegis = stage.aegis
        // The aegis shows only on its holder's side, and only when visible at all.
        setAegisRadiant(DotaStageModel.Payload.AegisRadiant(R.drawable.cyber_dota_aegis, aegis.time, aegis.isVisible && aegis.isRadiant), scope)
        setAegisDire(DotaStageModel.Payload.AegisDire(R.drawable.cyber_dota_aegis, aegis.time, aegis.isVisible && !aegis.isRadiant), scope)
        // Heroes are split by side into the two team blocks.
        setRadiantSelectedHeroes(stage.heroes.filter { it.isRadiant }.map { SelectedHeroModel(it.id, it.imageUrl) })
        setDireSelectedHeroes(stage.heroes.filterNot { it.isRadiant }.map { SelectedHeroModel(it.id, it.imageUrl) })
        // The same once-only rule as on the phone; here the map payload carries the image url,
        // width and height.
        if (stageMapSet) {
            setMapBuildings(stage.buildings)
            setMapHeroes(stage.heroes)
        } else {
            stageMapSet = true
            setRadiantTeamIcon(stage.radiantIcon)
            setDireTeamIcon(stage.direIcon)
            setMapImage(DotaStageModel.Payload.MapImage(stage.map.imageUrl, stage.map.width, stage.map.height), stage.buildings, stage.heroes)
        }
        requestLayout()
        invalidate()
    }

    /**
     * Line and Live cards get the favorite listeners for team 1 and team 2 only when created,
     * since cardOf reuses a shown view of the same class. RealSingle cards use render, the others
     * bind.
     */
    private fun showCard(model: MatchInfoModels) {
        when (model) {
            is MatchInfoModels.MatchInfoLineModel -> cardOf {
                MatchInfoLineView(it).apply { setFavoriteClickListener({ viewModel.onFavoriteClick(1) }, { viewModel.onFavoriteClick(2) }) }
            }.bind(model)
            is MatchInfoModels.Live -> cardOf {
                MatchInfoLiveView(it).apply { setFavoriteClickListener({ viewModel.onFavoriteClick(1) }, { viewModel.onFavoriteClick(2) }) }
            }.bind(model)
            is MatchInfoModels.RealSingleLine -> cardOf { MatchInfoRealSingleLineView(it) }.render(model)
            is MatchInfoModels.RealSingleLive -> cardOf { MatchInfoRealSingleLiveView(it) }.render(model)
            is MatchInfoModels.SingleLineModel -> cardOf { MatchInfoSyntheticSingleLineView(it) }.bind(model)
            is MatchInfoModels.SingleLiveModel -> cardOf { MatchInfoSyntheticSingleLiveView(it) }.bind(model)
        }
    }

    /** The card of type [V] shown, or a new one in its place. */
    private inline fun <reified V : View> cardOf(create: (android.content.Context) -> V): V =
        card as? V ?: create(requireContext()).also {
            // Runs only when the shown child is not a V. A line card turning live swaps
            // MatchInfoLineView for MatchInfoLiveView, while a second line update reuses the first
            // view.
            binding.cardContainer.removeAllViews()
            binding.cardContainer.addView(it)
        }

    override fun onDestroyView() {
        // The adapter outlives the view, so the old list lets go of it; the stage flag is reset so
        // the next view sets its map again.
        binding.rvRounds.adapter = null
        stageMapSet = false
        super.onDestroyView()
    }

    companion object {
        /**
         * Public, so newInstance and bettingGameId use the same key.
         */
        const val GAME_ID_KEY = "GAME_ID_KEY"
        private const val TABLET_WIDTH_DP = 600
        private const val BETTING_SOURCE = "CYBER_GAME"

        fun newInstance(gameId: Long): CyberGameFragment = CyberGameFragment().apply {
            arguments = bundleOf(GAME_ID_KEY to gameId)
        }
    }
}
