/*
 * Shows the current draw's matches with outcome toggles, the variant count, and buttons for
 * history and betting. The adapter's outcome callback is an OutcomesChangedListener built with
 * this fragment. The view model's flows drive the list, the variant text, the bet button, the
 * progress bar, the toolbar title and app-bar dragging. Its one-shot actions either open the bet
 * sheet with this fragment's child fragment manager or show a snackbar.
 */
package org.melvorix.toto_jackpot.impl.presentation.fragments.jackpot

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import injection.fragmentRouter
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.melvorix.bethistory.di.componentFactory
import org.melvorix.client1.R
import org.melvorix.toto_jackpot.impl.di.TotoJackpotComponentFactory
import org.melvorix.toto_jackpot.impl.presentation.fragments.setDragCallback
import org.melvorix.toto_jackpot.impl.presentation.adapters.TotoJackpotAdapter
import org.melvorix.toto_jackpot.impl.presentation.fragments.bet.TotoJackpotMakeBetDialogFragment
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener

/** The toto draw: pick outcomes of its matches, see the variants they make, and bet on them. */
class TotoJackpotFragment : BaseFragment(R.layout.fragment_toto_jackpot) {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Shows the view model's ShowMessage actions. These include load failures and the notice for a
     * placed bet.
     */
    @Inject
    lateinit var snackbarManager: SnackbarManager

    private val binding by viewBinding(FragmentTotoJackpotBindingFactory)

    /**
     * One lazily resolved owner is shared by the store, extras and factory producers below, so the
     * view model always comes from the same owner.
     */
    private val ownerDelegate = lazy(LazyThreadSafetyMode.NONE, TotoJackpotFragmentOwnerProducer(TotoJackpotFragmentFragmentProducer(this)))

    internal val viewModel: TotoJackpotViewModel by createViewModelLazy(
        TotoJackpotViewModel::class,
        TotoJackpotFragmentStoreProducer(ownerDelegate),
        TotoJackpotFragmentCreationExtrasProducer(null, ownerDelegate),
        TotoJackpotFragmentFactoryProducer(this, ownerDelegate),
    )

    /**
     * Lives on the fragment, so the same adapter and its callback survive view recreation and are
     * reattached in onInitView.
     */
    private val adapter by lazy { TotoJackpotAdapter(OutcomesChangedListener(this)) }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = viewModelFactory

    override fun inject() {
        // The Router from fragmentRouter(this) is bound into the component, and the view model
        // uses it to navigate to the history screen.
        componentFactory<TotoJackpotComponentFactory>().create(fragmentRouter(this)).inject(this)
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        binding.btnHistory.setDebouncedOnClickListener { viewModel.onHistoryClick() }
        binding.btnMakeBet.setDebouncedOnClickListener { viewModel.onMakeBetClick() }
    }

    override fun onObserveData() {
        super.onObserveData()
        val owner = viewLifecycleOwner
        // The whole list is rebuilt on each emission. An emission comes from any change to the
        // draw or to the picks.
        owner.lifecycleScope.launch { viewModel.items.observeWithLifecycle1(owner, Lifecycle.State.STARTED, adapter::update) }
        owner.lifecycleScope.launch {
            // The variant text is re-read from the repository each time the picks change.
            viewModel.variants.observeWithLifecycle2(owner, Lifecycle.State.STARTED) { binding.tvVariants.text = it }
        }
        // The button follows whether the draw is open and whether the picks make at least one
        // variant.
        owner.lifecycleScope.launch {
            viewModel.makeBetEnabled.observeWithLifecycle3(owner, Lifecycle.State.STARTED) { binding.btnMakeBet.isEnabled = it }
        }
        owner.lifecycleScope.launch {
            viewModel.loading.observeWithLifecycle4(owner, Lifecycle.State.STARTED) { binding.progress.isVisible = it }
        }
        owner.lifecycleScope.launch { viewModel.actions.observeWithLifecycle5(owner, action = ::onAction) }
        // The toolbar shows the formatted jackpot sum once a draw has loaded; before that the flow
        // emits nothing.
        owner.lifecycleScope.launch { viewModel.jackpotTitle.observeWithLifecycle6(owner) { binding.toolbar.title = it } }
        owner.lifecycleScope.launch {
            // A new drag callback is installed on every emission. It is chosen by whether a draw
            // has loaded.
            viewModel.headerDragEnabled.observeWithLifecycle7(owner) { enabled ->
                binding.appBarLayout.setDragCallback(if (enabled) DragEnabledCallback() else DragDisabledCallback())
            }
        }
    }

    private fun onAction(action: TotoJackpotViewModel.Action) {
        when (action) {
            // The bet sheet is given this fragment's childFragmentManager.
            TotoJackpotViewModel.Action.OpenMakeBet -> TotoJackpotMakeBetDialogFragment(childFragmentManager)
            is TotoJackpotViewModel.Action.ShowMessage ->
                snackbarManager.show(SnackbarModel(SnackBarType.Message, action.message), this)
        }
    }
}
