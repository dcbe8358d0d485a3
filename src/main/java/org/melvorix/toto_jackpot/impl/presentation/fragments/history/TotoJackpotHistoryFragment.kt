/*
 * Shows the user's toto bets under a header with the draw's title and jackpot. The view model
 * drives the list, progress, empty and error views, the header text, and whether the app bar may
 * be dragged. Both the toolbar's navigation and the to-draw button call onBackToDrawClick, which
 * exits through the router. On first draw the list fades in, and the views held back until then
 * are handed to TransitionEndListener on that fade.
 */
package org.melvorix.toto_jackpot.impl.presentation.fragments.history

import android.os.Bundle
import androidx.core.view.doOnPreDraw
import androidx.core.view.isVisible
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.Fade
import androidx.transition.TransitionManager
import injection.fragmentRouter
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.melvorix.bethistory.di.componentFactory
import org.melvorix.client1.R
import org.melvorix.toto_jackpot.impl.di.TotoJackpotComponentFactory
import org.melvorix.toto_jackpot.impl.presentation.fragments.setDragCallback
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener

/** The toto history: the user's bets on the draws; the list fades in before it takes touches. */
class TotoJackpotHistoryFragment : BaseFragment(R.layout.toto_jackpot_history) {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private val binding by viewBinding(BindingFactory)

    /**
     * One lazily resolved owner is shared by the three producers passed to createViewModelLazy, so
     * the store, extras and factory all come from the same owner.
     */
    private val ownerDelegate = lazy(LazyThreadSafetyMode.NONE, FragmentViewModelLambda2(FragmentViewModelLambda1(this)))

    private val viewModel: TotoJackpotHistoryViewModel by createViewModelLazy(
        TotoJackpotHistoryViewModel::class,
        FragmentViewModelLambda3(ownerDelegate),
        FragmentViewModelLambda4(null, ownerDelegate),
        FragmentViewModelLambda5(this, ownerDelegate),
    )

    /**
     * Belongs to the fragment rather than its view, so a recreated view reattaches the same
     * adapter instance.
     */
    private val adapter by lazy(AdapterFactory)

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = viewModelFactory

    override fun inject() {
        // The component is built with the Router from fragmentRouter(this) and binds it as an
        // instance. As a result, the history view model's exit() goes through that router.
        componentFactory<TotoJackpotComponentFactory>().create(fragmentRouter(this)).inject(this)
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        binding.toolbar.setNavigationOnClickListener { viewModel.onBackToDrawClick() }
        binding.btnToDraw.setDebouncedOnClickListener { viewModel.onBackToDrawClick() }
        // Until the list has faded in it neither scrolls nor takes touches.
        binding.recyclerView.isNestedScrollingEnabled = false
        // Stays disabled while the list is still hidden, together with the nested-scrolling switch
        // above.
        binding.btnToDraw.isEnabled = false
        binding.coordinator.setOnTouchListener { _, _ -> true }
        // Waits until the view is laid out and about to draw. beginDelayedTransition then records
        // the current state, and the visibility change on the next line is animated as a Fade.
        binding.coordinator.doOnPreDraw {
            TransitionManager.beginDelayedTransition(
                binding.coordinator,
                Fade().addListener(TransitionEndListener(binding.recyclerView, binding.btnToDraw, binding.coordinator)),
            )
            binding.recyclerView.isVisible = true
        }
    }

    override fun onObserveData() {
        super.onObserveData()
        val owner = viewLifecycleOwner
        val state = Lifecycle.State.STARTED
        // Items are handed to the adapter each time the list changes, but only while the view is
        // at least STARTED.
        owner.lifecycleScope.launch { viewModel.items.observeWithLifecycle1(owner, state, adapter::setItems) }
        owner.lifecycleScope.launch { viewModel.loading.observeWithLifecycle2(owner, state) { binding.progress.isVisible = it } }
        owner.lifecycleScope.launch { viewModel.empty.observeWithLifecycle3(owner, state) { binding.tvEmpty.isVisible = it } }
        owner.lifecycleScope.launch {
            // One value drives both the text and the visibility. The empty string, which load()
            // sets after each success, hides the error view.
            viewModel.error.observeWithLifecycle4(owner, state) {
                binding.tvError.text = it
                binding.tvError.isVisible = it.isNotEmpty()
            }
        }
        owner.lifecycleScope.launch(block = ObserveWithLifecycle5(viewModel.header, owner, state) { binding.tvHeader.text = it })
        // A new drag callback is installed on every emission. It is chosen by whether the history
        // list has any items.
        owner.lifecycleScope.launch(block = ObserveWithLifecycle6(viewModel.headerDragEnabled, owner, state) { enabled ->
            binding.appBarLayout.setDragCallback(if (enabled) EnabledDragCallback() else DisabledDragCallback())
        })
    }
}
