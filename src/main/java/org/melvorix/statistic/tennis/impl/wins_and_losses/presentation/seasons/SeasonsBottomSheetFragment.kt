/*
 * Shows a tennis player's seasons in a bottom sheet and reports the one the user picks back to the
 * opener. newInstance stores the request key and player id first, inject builds a component for
 * that player id, and initViews attaches the adapter and starts collecting the view model's season
 * list into it. A click sends the chosen season id as a fragment result under the request key,
 * then closes the sheet.
 */
package org.melvorix.statistic.tennis.impl.wins_and_losses.presentation.seasons

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import arguments.StringArgument
import attrs.AttrResources
import components.StatisticTennisComponentHelper
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.melvorix.statistic.tennis.impl.databinding.FragmentBottomSheetTennisSeasonsBinding
import org.melvorix.ui_common.moxy.dialogs.BaseBottomSheetDialogFragment
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import tennis.Ids
import utils.FragmentUtils

class SeasonsBottomSheetFragment : BaseBottomSheetDialogFragment<FragmentBottomSheetTennisSeasonsBinding>() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private var requestKey by StringArgument("EXTRA_REQUEST_KEY")
    private var playerId by StringArgument("PLAYER_ID_BUNDLE_KEY")

    override val binding by viewBinding(FragmentBottomSheetTennisSeasonsBinding::inflate)

    private val viewModel by viewModels<SeasonsBottomSheetViewModel> { viewModelFactory }
    private val adapter: SeasonsAdapter by lazy(LazyThreadSafetyMode.NONE) {
        SeasonsAdapter(::onItemClick)
    }

    private fun observeData() {
        val dataFlow = viewModel.seasons

        // Collection pauses when the view falls below STARTED and resumes on return, and it is
        // scoped to the view lifecycle, so it ends with the view.
        dataFlow.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .onEach { seasons ->
                adapter.items = seasons
                // The whole list is swapped at once, so every row is rebound.
                adapter.notifyDataSetChanged()
            }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    override fun initViews() {
        super.initViews()

        binding.rvSeasons.adapter = adapter
        observeData()
    }

    override fun inject() {
        // playerId is read both for the component key and as a component argument, so it must be
        // set before inject runs.
        StatisticTennisComponentHelper
            .component(
                StatisticTennisComponentHelper.componentKey(playerId, FragmentUtils.componentDependencies(this)),
                this,
                playerId,
                FragmentUtils.componentProvider(this)
            )
            .inject(this)
    }

    override fun parentLayoutId(): Int = Ids.parent

    private fun onItemClick(season: SeasonAdapterUiModel) {
        // The listener registered with the same requestKey receives only the seasonId, under a
        // fixed bundle key.
        setFragmentResult(
            requestKey = requestKey,
            result = bundleOf("RESULT_ON_SEASON_SELECTED_LISTENER_KEY" to season.seasonId)
        )

        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching the adapter stops the RecyclerView holding it, and through its click callback
        // this fragment, after the view is gone.
        binding.rvSeasons.adapter = null
    }

    override fun backgroundAttr(): Int = AttrResources.contentBackground

    companion object {
        fun newInstance(requestKey: String, playerId: String): SeasonsBottomSheetFragment {
            return SeasonsBottomSheetFragment().apply {
                this.requestKey = requestKey
                this.playerId = playerId
            }
        }
    }
}
