/*
 * Hosts a championship page. It builds the CyberChampComponent from params, and both it and its
 * events child inject from that component. It then mirrors four view model streams into the
 * toolbar, the segmented tabs and the content area. A Content state adds CyberChampEventsFragment
 * to the container; an Empty state removes it and shows the error view.
 */
package org.melvorix.cyber.section.impl.champ.presentation.main

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import arguments.ArgumentDelegate
import champcontent.ChampContentState
import com.bumptech.glide.Glide
import dicomponents.ComponentProvider
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.melvorix.cyber.section.api.champ.presentation.CyberChampParams
import org.melvorix.cyber.section.impl.R
import org.melvorix.cyber.section.impl.champ.presentation.events.CyberChampEventsFragment
import org.melvorix.cyber.section.impl.databinding.CybergamesChampMainFragmentBinding
import org.melvorix.cyber.section.impl.di.CyberChampComponent
import org.melvorix.cyber.section.impl.di.CyberChampComponentFactory
import org.melvorix.cyber.section.impl.di.CyberChampComponentOwner
import org.melvorix.cyber.section.impl.di.CyberChampMainViewModelFactory
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieSet
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.uikit.components.segmentedcontrol.SegmentedItem

/**
 * A cyber championship's page: the header (its name, discipline and picture, back, the
 * expand-markets button), its tabs, and under them its events, or the empty view when the page has
 * no content for the tab.
 */
class CyberChampMainFragment : BaseFragment(R.layout.cybergames_champ_main_fragment), CyberChampComponentOwner {

    /**
     * Created on first access from the Application's component factories. It throws if the
     * application is not a ComponentProvider or has no CyberChampComponentFactory, and it needs
     * params to be set already, as newInstance does.
     */
    override val champComponent: CyberChampComponent by lazy(LazyThreadSafetyMode.NONE) {
        val componentFactory = (requireActivity().application as? ComponentProvider)?.componentFactories()
            ?.get(CyberChampComponentFactory::class.java)?.get() as? CyberChampComponentFactory
        componentFactory?.create(params) ?: error("Cannot create dependency ${CyberChampComponentFactory::class.java}")
    }

    @Inject
    lateinit var viewModelFactory: CyberChampMainViewModelFactory

    @Inject
    lateinit var lottieConfigurator: LottieConfigurator

    private val viewModel: CyberChampMainViewModel by viewModels { ViewModelFactory(viewModelFactory, this) }

    private val binding by viewBinding(CybergamesChampMainFragmentBinding::bind)

    private var params: CyberChampParams by ArgumentDelegate(CyberChampParams.KEY)

    override fun injectDependencies() {
        champComponent.inject(this)
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        binding.toolbar.setNavigationOnClickListener { viewModel.onBackClick() }
        binding.expandMarkets.setOnClickListener { viewModel.onExpandMarketClick() }
    }

    override fun onObserveData() {
        super.onObserveData()
        viewModel.getChampState().collectStarted { state ->
            binding.toolbar.title = state.title
            binding.toolbar.subtitle = state.sportName
            // An empty url becomes null, so Glide loads nothing and shows the imageId placeholder,
            // as for a state made by createEmpty.
            Glide.with(binding.champImage).load(state.image.ifEmpty { null }).placeholder(state.imageId).into(binding.champImage)
        }
        viewModel.getTabTitles().collectStarted { titles ->
            val group = binding.tabs.segmentedGroup
            // The listener is removed while the tabs are rebuilt and the selection restored, so
            // none of these steps reaches onSegmentSelected; it is set again at the end.
            group.setOnSegmentSelectedListener(null)
            group.removeAllViews()
            // Titles are string resource ids added in order, so their order must match position().
            titles.forEach { title -> group.addItem(SegmentedItem().apply { setTitle(getString(title)) }) }
            // Takes the current tab from the state flow's value, so a tab chosen before the titles
            // arrived is kept.
            group.selectedPosition = viewModel.getScreenTypeState().value.position()
            group.setOnSegmentSelectedListener(viewModel::onSegmentSelected)
        }
        viewModel.getScreenTypeState().collectStarted { state ->
            if (binding.tabs.segmentedGroup.childCount > 0) binding.tabs.segmentedGroup.selectedPosition = state.position()
        }
        viewModel.getContentState().collectStarted(::showContent)
    }

    private fun showContent(state: ChampContentState) {
        // This is the events fragment already in the container, or null. After recreation, the
        // child fragment manager has restored it.
        val events = childFragmentManager.findFragmentById(R.id.fragmentContainer)
        when (state) {
            is ChampContentState.Content -> {
                binding.lottieEmptyView.isVisible = false
                binding.expandMarkets.isVisible = state.expandButtonVisible
                binding.expandMarkets.setImageResource(
                    if (state.marketsExpanded) R.drawable.cyber_champ_collapse_markets else R.drawable.cyber_champ_expand_markets
                )
                // Adds the events fragment only once, so repeated Content states keep the one
                // already shown.
                if (events == null) {
                    childFragmentManager.beginTransaction().replace(R.id.fragmentContainer, CyberChampEventsFragment()).commit()
                }
            }
            ChampContentState.Empty -> {
                binding.expandMarkets.isVisible = false
                // Removes the events tab so that only the error view with the data_is_missing
                // message shows.
                events?.let { childFragmentManager.beginTransaction().remove(it).commit() }
                binding.lottieEmptyView.applyConfig(lottieConfigurator.getLottieConfig(LottieSet.ERROR, R.string.data_is_missing))
                binding.lottieEmptyView.isVisible = true
            }
        }
    }

    /**
     * Maps a tab to its index in the segmented group: Events 0, Results 1, and Description 2
     * whatever its isVirtual flag.
     */
    private fun CyberChampScreenTypeState.position(): Int = when (this) {
        CyberChampScreenTypeState.Events -> 0
        CyberChampScreenTypeState.Results -> 1
        is CyberChampScreenTypeState.Description -> 2
    }

    /**
     * Must run after the view exists, because viewLifecycleOwner throws without one. Collection
     * stops when the view is destroyed and pauses below STARTED.
     */
    private fun <T> Flow<T>.collectStarted(action: (T) -> Unit) {
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch { flowWithLifecycle(owner.lifecycle, Lifecycle.State.STARTED).collect { action(it) } }
    }

    companion object {
        fun newInstance(params: CyberChampParams): Fragment = CyberChampMainFragment().apply { this.params = params }
    }
}
