/*
 * Shows one horse race's statistic menu, driven by RacesStatisticViewModel's state. The view model
 * comes from createViewModelLazy with this fragment's own defaultViewModelProviderFactory, which
 * reads the race id from the arguments that newInstance puts there. onInitView sets up the list
 * and makes the error text a retry. onObserveData feeds each state to onState, which toggles the
 * progress and error views and, on Content only, fills in the title and the list.
 */
package org.melvorix.statistic.races.presentation.fragments

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.launch
import org.melvorix.client1.R
import org.melvorix.statistic.di.statisticComponent
import org.melvorix.statistic.horse_menu.presentation.adapter.HorseMenuAdapter
import org.melvorix.statistic.races.presentation.RacesStatisticViewModel
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.viewcomponents.viewBinding

/** A race's statistic: the race's title over the sections of its menu; a tap on one goes to the view model. */
class RacesStatisticFragment : BaseFragment(R.layout.fragment_statistic_races) {

    private val binding by viewBinding(ViewBindingFunction)

    private val ownerDelegate = lazy(LazyThreadSafetyMode.NONE, OwnerProducer(FragmentProducer(this)))

    val viewModel: RacesStatisticViewModel by createViewModelLazy(
        RacesStatisticViewModel::class,
        ViewModelStoreProducer(ownerDelegate),
        CreationExtrasProducer(null, ownerDelegate),
        FactoryProducer(this, ownerDelegate),
    )

    /**
     * Builds the view model from GAME_ID in the arguments and from the statistic component. It
     * ignores modelClass, so it can create only RacesStatisticViewModel. requireArguments throws
     * when the fragment was made without arguments, and a bundle lacking GAME_ID gives 0.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() {
            val component = statisticComponent()
            return object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    RacesStatisticViewModel(requireArguments().getLong(GAME_ID), component.horsesMenuRepository(), component.router()) as T
            }
        }

    private val adapter = HorseMenuAdapter(StatisticItemClickListener(this))

    override fun onInitView(savedInstanceState: Bundle?) {
        binding.recycler.layoutManager = LinearLayoutManager(requireContext())
        binding.recycler.adapter = adapter
        binding.tvError.setOnClickListener { viewModel.load() }
    }

    override fun onObserveData() {
        val owner = viewLifecycleOwner
        // Launched in the view's lifecycle scope, so collecting ends when the view is destroyed.
        owner.lifecycleScope.launch { ObserveDataCollector1.observe(viewModel.state, owner, Lifecycle.State.STARTED) { onState(it) } }
    }

    private fun onState(state: RacesStatisticViewModel.State) {
        binding.progress.isVisible = state is RacesStatisticViewModel.State.Loading
        binding.tvError.isVisible = state is RacesStatisticViewModel.State.Error
        // Loading and Error leave the toolbar title and the last items in place.
        if (state !is RacesStatisticViewModel.State.Content) return
        binding.toolbar.title = state.title
        adapter.items = state.items
        adapter.notifyDataSetChanged()
    }

    companion object {
        private const val GAME_ID = "GAME_ID"

        fun newInstance(gameId: Long): RacesStatisticFragment = RacesStatisticFragment().apply { arguments = bundleOf(GAME_ID to gameId) }
    }
}
