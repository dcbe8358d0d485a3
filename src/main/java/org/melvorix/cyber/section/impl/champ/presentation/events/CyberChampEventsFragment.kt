/*
 * Shows the events tab inside the championship page. It takes its dependencies from the parent
 * fragment's champComponent, fills a RecyclerView from the view model's UI model stream, and hands
 * game card events to GameCardFragmentDelegate. Collection is bound to the view lifecycle, so it
 * starts with each new view and stops below STARTED.
 */
package org.melvorix.cyber.section.impl.champ.presentation.events

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import gamecard.GameCardFragmentDelegate
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.melvorix.cyber.section.impl.R
import org.melvorix.cyber.section.impl.databinding.CybergamesChampEventsFragmentBinding
import org.melvorix.cyber.section.impl.di.CyberChampComponentOwner
import org.melvorix.cyber.section.impl.di.CyberChampEventsViewModelFactory
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import s80.GameCardCommonAdapterDelegates

/**
 * A cyber championship's events tab: its games as game cards under live and line titles (a card
 * opens its game's page), shimmers while they load, the empty view when there are none.
 */
class CyberChampEventsFragment : BaseFragment(R.layout.cybergames_champ_events_fragment) {

    @Inject
    lateinit var viewModelFactory: CyberChampEventsViewModelFactory

    @Inject
    lateinit var gameCardCommonAdapterDelegates: GameCardCommonAdapterDelegates

    @Inject
    lateinit var gameCardFragmentDelegate: GameCardFragmentDelegate

    private val viewModel: CyberChampEventsViewModel by viewModels { ViewModelFactory(viewModelFactory, this) }

    private val binding by viewBinding(CybergamesChampEventsFragmentBinding::bind)

    /**
     * Built on first use in onInitView and kept for the fragment's life, so a recreated view gets
     * the same adapter back.
     */
    private val adapter by lazy(LazyThreadSafetyMode.NONE) { CyberChampEventsAdapter(gameCardCommonAdapterDelegates, viewModel) }

    /**
     * Works only as a child of a fragment that implements CyberChampComponentOwner, such as the
     * championship main page; any other parent makes the cast throw.
     */
    override fun injectDependencies() {
        (requireParentFragment() as CyberChampComponentOwner).champComponent.inject(this)
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        binding.recyclerView.adapter = adapter
        gameCardFragmentDelegate.setup(this, viewModel.gameCardEvents())
    }

    override fun onObserveData() {
        super.onObserveData()
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            viewModel.getUiModelStream().flowWithLifecycle(owner.lifecycle, Lifecycle.State.STARTED).collect { model ->
                adapter.items = model.items
                // The empty view shows exactly when the model carries an empty config; the list is
                // set either way.
                binding.lottieEmptyView.isVisible = model.emptyConfig != null
                model.emptyConfig?.let { config ->
                    binding.lottieEmptyView.applyConfig(config, viewModel::setDefaultError)
                    binding.lottieEmptyView.setButtonClick(viewModel::setTimerError)
                }
            }
        }
    }

    override fun onDestroyView() {
        // Detaches the adapter before the view goes, since the adapter outlives the view it is
        // shown in.
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    companion object {
        fun screenName(): String = CyberChampEventsFragment::class.java.simpleName
    }
}
