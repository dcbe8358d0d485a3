/*
 * Shows a bottom sheet listing selector items and hands the chosen item's id back to whoever
 * opened it. Dependencies are injected through a factory found on the application, built with the
 * team id. The view model comes from the injected factory. Once the view exists, the list is
 * attached to the recycler and the view model's state stream is collected into it. Tapping a row
 * publishes a fragment result under the caller's request key and closes the sheet.
 */
package org.melvorix.statistic.player.impl.player.players_statistic.presentation.dialogs

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.melvorix.statistic.player.impl.R
import org.melvorix.statistic.player.impl.databinding.FragmentBottomSheetSelectorsBinding
import org.melvorix.statistic.player.impl.player.players_statistic.presentation.adapters.SelectorsBottomSheetAdapter
import org.melvorix.statistic.player.impl.player.players_statistic.presentation.models.SelectorAdapterUiModel
import org.melvorix.statistic.player.impl.player.players_statistic.presentation.viewmodels.SelectorsBottomSheetViewModel
import org.melvorix.ui_common.moxy.dialogs.BaseBottomSheetDialogFragment
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import di.ComponentProvider
import di.FragmentUtils
import javax.inject.Inject
import kotlin.LazyThreadSafetyMode
import uikit.AttrResources
import dependencies.InfoDependencyFactory
import arguments.StringArgument

class SelectorsBottomSheetFragment : BaseBottomSheetDialogFragment<FragmentBottomSheetSelectorsBinding>() {

    companion object {

        /**
         * The caller must register a fragment result listener under the same requestKey to receive
         * the selected id.
         */
        fun newInstance(requestKey: String, teamId: String = ""): SelectorsBottomSheetFragment {
            return SelectorsBottomSheetFragment().apply {
                this.requestKey = requestKey
                this.teamId = teamId
            }
        }

    }

    override fun getLayoutId(): Int =
        R.id.parent

    private var requestKey: String by StringArgument("EXTRA_REQUEST_KEY")
    private var teamId: String by StringArgument("EXTRA_TEAM_ID")

    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    /**
     * Created on first access, so viewModelFactory must already be injected by then.
     */
    private val viewModel: SelectorsBottomSheetViewModel by viewModels { viewModelFactory }

    override val binding: FragmentBottomSheetSelectorsBinding by viewBinding(
        FragmentBottomSheetSelectorsBinding::inflate
    )

    /**
     * A single instance lives as long as the fragment and is reused if the view is recreated.
     */
    private val adapter: SelectorsBottomSheetAdapter by lazy(LazyThreadSafetyMode.NONE) {
        SelectorsBottomSheetAdapter(::onItemClick)
    }

    override fun initViews() {
        super.initViews()

        binding.recyclerView.adapter = adapter

        observeData()
    }

    private fun observeData() {
        // Collection pauses below STARTED and is cancelled with the view lifecycle, so emissions
        // are applied only while the sheet is visible.
        viewModel
            .getSelectorsState()
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .onEach {
                adapter.setItems(it)
                // Redraws every row, since each emission is handed to the adapter as a whole list.
                adapter.notifyDataSetChanged()
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    override fun getBackgroundTheme(): Int {
        return AttrResources.contentBackground
    }

    // The application holds the dependency factories keyed by their class.
    override fun injectDependencies() {
        val componentProvider = requireActivity().application as? ComponentProvider
        if (componentProvider != null) {
            // Yields null when no factory is registered for that class, which falls through to the
            // error below.
            val dependencies = componentProvider.dependencies[InfoDependencyFactory::class.java]?.get()
            val factory = dependencies as? InfoDependencyFactory
            if (factory != null) {
                factory.create(
                    FragmentUtils.fromFragment(this),
                    "",
                    0L,
                    teamId
                ).inject(this)
                return
            }
        }
        // Throws IllegalStateException when the application is not a ComponentProvider or the
        // factory is missing or of another type.
        error("Cannot create dependency " + InfoDependencyFactory::class.java)
    }

    private fun onItemClick(item: SelectorAdapterUiModel) {
        setFragmentResult(requestKey, bundleOf("RESULT_ON_ITEM_SELECTED_LISTENER_KEY" to item.id))
        // Closing right after publishing sends at most one result per opening.
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching lets the destroyed RecyclerView be released, because the adapter outlives the
        // view.
        binding.recyclerView.adapter = null
    }
}
