/*
 * Shows a horse race's runners under the title passed in the arguments. The view model is built by
 * a local factory from the game id argument and the statistic component's runners repository. The
 * fragment collects its state while started and toggles the progress, error and empty views from
 * it, and Content fills the list. Tapping the error text calls load() again.
 */
package org.melvorix.statistic.horses_race_runners.presentation

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import kotlinx.coroutines.launch
import org.melvorix.client1.R
import org.melvorix.statistic.databinding.FragmentHorsesRunnersBinding
import org.melvorix.statistic.di.statisticComponent
import org.melvorix.statistic.horses_race_runners.presentation.adapter.horsesRunnerAdapterDelegate
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.viewcomponents.viewBinding
import runnersmodel.HorsesRunnerModel

/** A horse race's runners: number, horse, jockey and weight of each. */
class HorsesRunnersFragment : BaseFragment(R.layout.fragment_horses_runners) {

    private val binding by viewBinding(FragmentHorsesRunnersBinding::bind)

    /**
     * The factory runs only when viewModel is first read, so the arguments must already hold
     * GAME_ID; if the key is missing, getLong returns 0.
     */
    private val viewModel: HorsesRunnersViewModel by viewModels {
        val component = statisticComponent()
        object : ViewModelProvider.Factory {
            // Ignores modelClass and always builds a HorsesRunnersViewModel, so the cast is
            // unchecked.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                HorsesRunnersViewModel(requireArguments().getLong(GAME_ID), component.horsesRunnersRepository()) as T
        }
    }

    /**
     * Only one delegate is registered, so every item must be a HorsesRunnerModel.
     */
    private val adapter = ListDelegationAdapter(AdapterDelegatesManager<List<HorsesRunnerModel>>().addDelegate(horsesRunnerAdapterDelegate()))

    override fun onInitView(savedInstanceState: Bundle?) {
        binding.toolbar.title = requireArguments().getString(TITLE)
        binding.recycler.layoutManager = LinearLayoutManager(requireContext())
        binding.recycler.adapter = adapter
        binding.tvError.setOnClickListener { viewModel.load() }
    }

    override fun onObserveData() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops below STARTED and resumes on return, and the StateFlow hands over
            // its current state again.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { viewModel.state.collect(::onState) }
        }
    }

    private fun onState(state: HorsesRunnersViewModel.State) {
        binding.progress.isVisible = state is HorsesRunnersViewModel.State.Loading
        binding.tvError.isVisible = state is HorsesRunnersViewModel.State.Error
        binding.tvEmpty.isVisible = state is HorsesRunnersViewModel.State.Empty
        // Non-content states leave the previous rows in the adapter; only the indicator views
        // change.
        if (state !is HorsesRunnersViewModel.State.Content) return
        adapter.items = state.runners
        adapter.notifyDataSetChanged()
    }

    companion object {
        private const val GAME_ID = "GAME_ID"
        private const val TITLE = "TITLE"

        /**
         * Both values go into the arguments bundle so they survive recreation; onInitView reads
         * TITLE and the view model factory reads GAME_ID.
         */
        fun newInstance(gameId: Long, title: String): HorsesRunnersFragment =
            HorsesRunnersFragment().apply { arguments = bundleOf(GAME_ID to gameId, TITLE to title) }
    }
}
