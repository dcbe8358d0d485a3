/*
 * Shows a bottom sheet that lists seasons from the view model and sends the picked season's id
 * back to the caller as a fragment result. The caller creates it with newInstance and a request
 * key. inject must run before the viewModel delegate is first read, because that delegate needs
 * viewModelFactory. onInitViews attaches the adapter and starts collecting seasons. A click
 * publishes the id under the request key and closes the sheet, and onDestroyView detaches the
 * adapter.
 */
package org.melvorix.statistic.grand_prix.presentation.dialogs

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import javax.inject.Inject
import kotlinx.coroutines.launch
import arguments.StringArgument
import ii4.ComponentProvider
import ii4.FragmentUtils
import tl.DependencyProvider
import tk3.IdResources
import uo3.SeasonsComponentFactory
import xj.AttrResources
import org.melvorix.statistic.databinding.FragmentBottomSheetSeasonsBinding
import org.melvorix.statistic.grand_prix.presentation.adapters.SeasonsBottomSheetAdapter
import org.melvorix.statistic.grand_prix.presentation.adapters.models.SeasonAdapterUiModel
import org.melvorix.statistic.grand_prix.presentation.viewmodels.SeasonsBottomSheetViewModel
import org.melvorix.ui_common.moxy.dialogs.BaseBottomSheetDialogFragment
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory

class SeasonsBottomSheetFragment :
    BaseBottomSheetDialogFragment<FragmentBottomSheetSeasonsBinding>() {

    override val binding: FragmentBottomSheetSeasonsBinding by viewBinding(
        FragmentBottomSheetSeasonsBinding::inflate
    )

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * The view model is created on first access using viewModelFactory, so it must not be read
     * before inject has filled that field.
     */
    private val viewModel: SeasonsBottomSheetViewModel by viewModels(factoryProducer = { viewModelFactory })

    /**
     * The adapter is built once per fragment instance and reused if the view is recreated. Its
     * click callback goes to onItemClick.
     */
    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        SeasonsBottomSheetAdapter(this::onItemClick)
    }

    override val contentBackgroundAttr: Int
        get() = AttrResources.contentBackground

    override fun parentLayoutId(): Int = IdResources.parent

    private var requestKey: String by StringArgument("EXTRA_REQUEST_KEY")

    companion object {
        fun newInstance(requestKey: String): SeasonsBottomSheetFragment =
            SeasonsBottomSheetFragment().apply { this.requestKey = requestKey }
    }

    /**
     * Each lookup step throws IllegalStateException if its step fails: the application is not a
     * ComponentProvider, no SeasonsComponentFactory entry is registered, or the entry yields a
     * different type.
     */
    override fun inject() {
        val componentProvider = (requireActivity().application as? ComponentProvider)
            ?: throw IllegalStateException("Cannot create dependency " + SeasonsComponentFactory::class.java)
        val dependencyProvider =
            (componentProvider.componentFactories()[SeasonsComponentFactory::class.java] as? DependencyProvider<*>)
                ?: throw IllegalStateException("Cannot create dependency " + SeasonsComponentFactory::class.java)
        val componentFactory = dependencyProvider.get() as? SeasonsComponentFactory
            ?: throw IllegalStateException("Cannot create dependency " + SeasonsComponentFactory::class.java)

        componentFactory.create(FragmentUtils.componentDependencies(this), "", 0L)
            .inject(this)
    }

    override fun onInitViews() {
        super.onInitViews()
        binding.recyclerView.setAdapter(adapter)
        observeData()
    }

    private fun observeData() {
        val seasons = viewModel.seasons()
        val lifecycleOwner = viewLifecycleOwner
        lifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED. It restarts on each return
            // to STARTED and ends with the view's lifecycle.
            seasons.flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { items ->
                    adapter.setItems(items)
                    // The whole list is redrawn on every emission.
                    adapter.notifyDataSetChanged()
                }
        }
    }

    private fun onItemClick(item: SeasonAdapterUiModel) {
        // Whoever listens on the same requestKey receives the item's id under
        // RESULT_ON_ITEM_SELECTED_LISTENER_KEY.
        setFragmentResult(
            requestKey,
            bundleOf("RESULT_ON_ITEM_SELECTED_LISTENER_KEY" to item.id)
        )
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter lives as long as the fragment, so clearing it here drops the destroyed
        // view's RecyclerView link to it.
        binding.recyclerView.setAdapter(null)
    }
}
