/*
 * Lists a player's match types in a bottom sheet and hands the tapped one back to whoever opened
 * it. The player id drives dependency injection. The view model's matchTypes flow fills the
 * adapter while the view is visible. A tap posts a fragment result under the caller's request key
 * and closes the sheet. Create it through newInstance so both arguments are set before injection
 * runs and before a result is sent.
 */
package org.melvorix.statistic.tennis.impl.wins_and_losses.presentation.match_types

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import arguments.StringArgument
import di.TennisComponentHolder
import extensions.FragmentUtils
import javax.inject.Inject
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.launch
import org.melvorix.statistic.tennis.impl.databinding.FragmentBottomSheetTennisMatchTypesBinding
import org.melvorix.ui_common.moxy.dialogs.BaseBottomSheetDialogFragment
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import resources.IdResources
import theme.AttrResources

class MatchTypesBottomSheetFragment : BaseBottomSheetDialogFragment<FragmentBottomSheetTennisMatchTypesBinding>() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Key the selection is posted under; the caller must listen for fragment results with this
     * same key to receive it.
     */
    private var requestKey: String by StringArgument(EXTRA_REQUEST_KEY)
    private var playerId: String by StringArgument(PLAYER_ID_BUNDLE_KEY)

    private val viewModel: MatchTypesBottomSheetViewModel by viewModels { viewModelFactory }

    override val binding: FragmentBottomSheetTennisMatchTypesBinding by viewBinding(
        FragmentBottomSheetTennisMatchTypesBinding::inflate
    )

    /**
     * Lazy without synchronization, so the first access has to happen on one thread, as initViews
     * does on the main thread.
     */
    private val adapter: MatchTypeAdapter by lazy(LazyThreadSafetyMode.NONE) {
        MatchTypeAdapter(::onItemClick)
    }

    override fun attrColorBackground(): Int = AttrResources.contentBackground

    override fun initViews() {
        super.initViews()
        binding.recyclerView.adapter = adapter
        observeData()
    }

    private fun observeData() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection pauses below STARTED and resumes on return, and the view lifecycle scope
            // cancels it when the view is destroyed, so updates never reach a stopped or dead
            // view.
            viewModel.matchTypes.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { types ->
                    adapter.setData(types)
                    adapter.notifyDataSetChanged()
                }
        }
    }

    /**
     * The component is built from playerId, so that argument must already hold a value when
     * injection runs.
     */
    override fun inject() {
        val componentHolder = TennisComponentHolder
        componentHolder.matchTypesComponent(
            componentHolder.parentComponent(playerId, FragmentUtils.dependencies(this)),
            this,
            playerId,
            FragmentUtils.router(this)
        ).inject(this)
    }

    override fun parentLayoutId(): Int = IdResources.parent

    private fun onItemClick(item: MatchTypeAdapterUiModel) {
        // The bundle carries item.matchType under RESULT_ON_MATCH_TYPE_SELECTED_LISTENER_KEY; the
        // listener reads that key to get the selection.
        setFragmentResult(requestKey, bundleOf(RESULT_ON_MATCH_TYPE_SELECTED_LISTENER_KEY to item.matchType))
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Detaching the adapter stops the RecyclerView from holding it, and through its click
        // callback this fragment, after the view is gone.
        binding.recyclerView.adapter = null
    }

    companion object {

        const val RESULT_ON_MATCH_TYPE_SELECTED_LISTENER_KEY = "RESULT_ON_MATCH_TYPE_SELECTED_LISTENER_KEY"

        private const val PLAYER_ID_BUNDLE_KEY = "PLAYER_ID_BUNDLE_KEY"
        private const val EXTRA_REQUEST_KEY: String = "EXTRA_REQUEST_KEY"

        /**
         * Sets both string arguments on the new instance; inject and onItemClick read them later.
         */
        fun newInstance(
            requestKey: String,
            playerId: String
        ): MatchTypesBottomSheetFragment = MatchTypesBottomSheetFragment().apply {
            this.requestKey = requestKey
            this.playerId = playerId
        }
    }
}
