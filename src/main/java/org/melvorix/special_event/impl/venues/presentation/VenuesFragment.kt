/*
 * Shows the venues of one special event in a list, with a toolbar back button, and switches
 * between the list, an error view and a progress view. The event id travels in the fragment
 * arguments, so it is set by newInstance and read in onAttach to build the injection component.
 * Injection must finish before viewModel is first read, because the view model's factory is the
 * injected field. The view then collects UI states from the view model. Venue clicks and back
 * clicks go straight to the view model.
 */
package org.melvorix.special_event.impl.venues.presentation

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import arguments.IntArgument
import di.ComponentProvider
import di.router
import injection.VenuesComponentFactory
import injection.VenuesViewModelFactory
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.melvorix.special_event.impl.R
import org.melvorix.special_event.impl.databinding.FragmentVenuesBinding
import org.melvorix.special_event.impl.venues.presentation.adapters.VenueAdapter
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.viewcomponents.recycler.decorators.SpacingItemDecoration
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.SavedStateViewModelFactory
import resources.DimenRes

class VenuesFragment : BaseFragment(R.layout.fragment_venues) {

    /**
     * Stored in the fragment arguments under this key, so the value survives recreation; reading
     * it before newInstance has set it has nothing to return.
     */
    private var eventId: Int by IntArgument("SPECIAL_EVENT_ID_BUNDLE_KEY")

    private val viewBinding by viewBinding(FragmentVenuesBinding::bind)

    /**
     * Lazy, so the adapter and the bound viewModel::onVenueClick are created in onViewCreated,
     * after onAttach has injected the factory.
     */
    private val venuesAdapter by lazy { VenueAdapter(viewModel::onVenueClick) }

    /**
     * The factory lambda runs on the first access to viewModel, so viewModelFactory must already
     * be injected by then.
     */
    private val viewModel: VenuesViewModel by viewModels {
        SavedStateViewModelFactory(viewModelFactory, this)
    }

    @Inject
    lateinit var viewModelFactory: VenuesViewModelFactory

    override val isBottomBarVisible: Boolean = true

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        viewBinding.toolbar.setNavigationOnClickListener(::onNavigationClick)
        viewBinding.rvVenues.adapter = venuesAdapter
        viewBinding.rvVenues.addItemDecoration(
            SpacingItemDecoration(
                spacing = resources.getDimensionPixelSize(DimenRes.space_8),
                orientation = RecyclerView.VERTICAL
            )
        )
    }

    override fun onAttach() {
        super.onAttach()
        // The component factory is looked up in the application's dependency map.
        val application = requireActivity().application
        val provider = application as? ComponentProvider
        if (provider != null) {
            // The map holds a provider whose get() returns the factory; a missing key gives null
            // and falls through to the error below.
            val dependencies = provider.getComponentDependencies()[VenuesComponentFactory::class.java]?.get()
            val componentFactory = dependencies as? VenuesComponentFactory
            if (componentFactory != null) {
                componentFactory
                    .create(router, eventId, VenuesFragment::class.java.simpleName)
                    .inject(this)
                return
            }
        }
        // Reached when the application is not a ComponentProvider or the entry is missing or of
        // another type; it throws IllegalStateException and attach fails.
        error("Cannot create dependency ${VenuesComponentFactory::class.java}")
    }

    override fun onObserveData() {
        // Collection is tied to the view lifecycle and paused below STARTED, so states never touch
        // the binding of a stopped or destroyed view.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getUiState()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { handleUiState(it) }
        }
    }

    private fun onNavigationClick(view: View) {
        viewModel.onBackClicked()
    }

    private fun handleUiState(uiState: VenuesUiStateModel) {
        // Every branch sets the visibility of the error view, the list and the progress view, so
        // exactly one of them shows for any state.
        when (uiState) {
            is VenuesUiStateModel.Content -> {
                venuesAdapter.setItems(uiState.items)
                viewBinding.levError.isVisible = false
                viewBinding.rvVenues.isVisible = true
                viewBinding.progressView.root.isVisible = false
            }

            is VenuesUiStateModel.Error -> {
                viewBinding.levError.isVisible = true
                viewBinding.levError.setError(uiState.message)
                viewBinding.rvVenues.isVisible = false
                viewBinding.progressView.root.isVisible = false
            }

            // Empty means loading here: only the progress view shows, and the adapter keeps its
            // previous items.
            VenuesUiStateModel.Empty -> {
                viewBinding.levError.isVisible = false
                viewBinding.rvVenues.isVisible = false
                viewBinding.progressView.root.isVisible = true
            }
        }
    }

    companion object {

        private val TAG: String = VenuesFragment::class.java.simpleName

        /**
         * Returns the simple class name, "VenuesFragment".
         */
        fun getTag(): String = TAG

        fun newInstance(eventId: Int): Fragment = VenuesFragment().apply {
            this.eventId = eventId
        }
    }
}
