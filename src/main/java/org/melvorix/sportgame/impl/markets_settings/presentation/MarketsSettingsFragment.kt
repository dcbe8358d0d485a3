/*
 * Shows the markets settings as a list and passes each tap and drag to the view model, which holds
 * the rows and makes the server calls. The view model's items flow fills the adapter and its
 * loading flow drives the progress indicator. Its not-saved events rebind every row and show an
 * error snackbar. Drags run through an ItemTouchHelper, whose callback wraps the same adapter the
 * list shows.
 */
package org.melvorix.sportgame.impl.markets_settings.presentation

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.melvorix.client1.R
import org.melvorix.sportgame.impl.databinding.FragmentMarketsSettingsBinding
import org.melvorix.sportgame.impl.game_screen.di.gameScreenComponent
import org.melvorix.sportgame.impl.markets_settings.presentation.adapters.MarketSettingsAdapter
import org.melvorix.sportgame.impl.markets_settings.presentation.adapters.MarketSettingsDragCallback
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.SavedStateViewModelFactory
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel

/** The markets settings list: pinned markets dragged by their handle, a tap pins or unpins, reset. */
class MarketsSettingsFragment : BaseFragment(R.layout.fragment_markets_settings) {

    /**
     * Lazy, so the component is built only when the view model factory first needs it.
     */
    private val component by lazy { gameScreenComponent() }

    val binding by viewBinding(FragmentMarketsSettingsBinding::bind)

    private val viewModel: MarketsSettingsViewModel by viewModels {
        SavedStateViewModelFactory(component.marketsSettingsViewModelFactory(), this)
    }

    /**
     * Lazy and tied to touchHelper in both directions: the drag listener reads touchHelper only
     * when a drag starts, and touchHelper's callback takes this adapter. Building each one on
     * first use means neither needs the other to exist when it is constructed.
     */
    val adapter: MarketSettingsAdapter by lazy {
        MarketSettingsAdapter(
            dragListener = { touchHelper.startDrag(it) },
            onActionClickListener = viewModel::onActionClicked,
            onMarketClickListener = viewModel::onMarketClicked,
            onItemsMoved = viewModel::onItemsMoved,
            onItemPositionChangeListener = viewModel::onDragFinished,
        )
    }

    private val touchHelper by lazy { ItemTouchHelper(MarketSettingsDragCallback(adapter)) }

    override fun onInitView(savedInstanceState: Bundle?) {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        // Once attached, the callback can move rows, and the adapter's drag listener can start
        // drags by handle.
        touchHelper.attachToRecyclerView(binding.recyclerView)
    }

    override fun onObserveData() {
        val owner = viewLifecycleOwner
        // flowWithLifecycle collects only while the view is at least STARTED and starts again
        // after a restart. Each collector runs in the view's lifecycle scope, so it ends with the
        // view.
        viewModel.itemsState.flowWithLifecycle(owner.lifecycle).onEach { adapter.items = it }.launchIn(owner.lifecycleScope)
        viewModel.loadingState.flowWithLifecycle(owner.lifecycle).onEach { binding.progress.isVisible = it }.launchIn(owner.lifecycleScope)
        viewModel.notSavedEvents.flowWithLifecycle(owner.lifecycle).onEach { onNotSaved() }.launchIn(owner.lifecycleScope)
    }

    /** A drag moved the rows but not the adapter's list: rebinding shows the kept order again. */
    private fun onNotSaved() {
        adapter.notifyDataSetChanged()
        // The error uses the shared data retrieval message, shown through a new SnackbarManager
        // for each event.
        SnackbarManager().show(SnackbarModel(SnackBarType.SnackBarTypeThree, getString(R.string.data_retrieval_error)), this)
    }

    override fun onDestroyView() {
        // The adapter is a lazy fragment field and outlives the view, so it is detached here so
        // the RecyclerView can release its holders.
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }
}
