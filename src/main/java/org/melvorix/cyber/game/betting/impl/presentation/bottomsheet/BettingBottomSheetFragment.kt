/*
 * Hosts a betting bottom sheet inside a parent fragment, linking a BettingBottomSheetBehavior to
 * the view model and drawing its state. Dependencies come from the application's component
 * registry plus the nearest ancestor that implements BettingFeatureProvider, built with params
 * kept in the arguments bundle. onInitView attaches the behavior so sheet state and offset changes
 * flow back to the view model. onObserveData collects state to set visibility, dragging, offset
 * and expand level, and collects events that put either bet details or a related fragment into the
 * sheet container.
 */
package org.melvorix.cyber.game.betting.impl.presentation.bottomsheet

import android.os.Bundle
import android.view.View
import androidx.fragment.app.commit
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import org.melvorix.cyber.game.betting.impl.R
import org.melvorix.cyber.game.betting.impl.databinding.FragmentBettingBottomSheetBinding
import org.melvorix.related.api.presentation.RelatedFragment
import org.melvorix.related.api.presentation.RelatedParams
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.utils.observeWithLifecycle
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.SavedStateViewModelFactory
import relatedcontainer.RelatedContainerFragmentFactory
import bettingdi.BettingComponentFactory
import bettingdi.BettingViewModelFactory
import components.ComponentProvider
import bettingfeature.BettingFeature.BettingFeatureProvider
import bundles.BundleParcelable

class BettingBottomSheetFragment : BaseFragment(R.layout.fragment_betting_bottom_sheet),
    BettingBottomSheetView,
    BottomSheetOffsetListener {

    companion object {
        /**
         * Params go through the bundle-backed delegate, so they outlive fragment recreation.
         */
        fun newInstance(params: BettingBottomSheetParams): BettingBottomSheetFragment {
            return BettingBottomSheetFragment().apply {
                this.params = params
            }
        }

    }

    @Inject
    lateinit var viewModelFactory: BettingViewModelFactory
    private val viewModel: BettingBottomSheetViewModel by viewModels { SavedStateViewModelFactory(viewModelFactory, this) }
    private val binding by viewBinding(FragmentBettingBottomSheetBinding::bind)

    /**
     * Deferring the read also defers view model creation until first access, which must come after
     * injection fills the lateinit viewModelFactory.
     */
    override val state: Flow<BettingBottomSheetStateModel> by lazy(LazyThreadSafetyMode.NONE) { viewModel.state }

    @Inject
    lateinit var relatedContainerFragmentFactory: RelatedContainerFragmentFactory

    /**
     * Stored in the arguments under "params_key" and read during injection and when showing bet
     * details.
     */
    private var params: BettingBottomSheetParams by BundleParcelable("params_key")

    /**
     * Looked up from the current view on every access, so it is only usable while the binding
     * exists.
     */
    private val bottomSheetBehavior: BettingBottomSheetBehavior
        get() = BettingBottomSheetBehavior.from(binding.bottomSheet)

    /**
     * The behavior is reset first, then attached, so later sheet state and offset changes go to
     * the view model.
     */
    override fun onInitView(savedInstanceState: Bundle?) = with(bottomSheetBehavior) {
        reset()
        attach(
            view = binding.bottomSheet,
            container = binding.root,
            onStateChanged = viewModel::onBottomSheetStateChanged,
            onOffsetChanged = viewModel::onUpdateOffset
        )
    }

    override fun updatePeekHeight(height: Float) {
        bottomSheetBehavior.applyPeekHeight(height)
    }

    override fun collapseBottomSheet() {
        bottomSheetBehavior.collapse()
    }

    override fun injectDependencies() {
        // Throws if the application is not a ComponentProvider or has no BettingComponentFactory
        // registered.
        val componentFactory = (requireActivity().application as? ComponentProvider)
            ?.dependencies
            ?.get(BettingComponentFactory::class.java)
            ?.get() as? BettingComponentFactory
            ?: error("Cannot create dependency ${BettingComponentFactory::class.java}")
        // The feature dependencies come from the nearest parent fragment that provides them.
        var parent = parentFragment
        // The first provider found wins; the early return means the error below runs only when no
        // ancestor provides the feature.
        while (parent != null) {
            if (parent is BettingFeatureProvider) {
                componentFactory.create(featureProvider = parent, params = params).inject(this)
                return
            }
            parent = parent.parentFragment
        }
        error("Can't find feature provider!")
    }

    override fun setBottomSheetVisible(visible: Boolean) {}

    /**
     * The reported height is truncated to Int before it reaches the view model.
     */
    override fun setFullExpandedTargetBottom(bottom: Float) = bottomSheetBehavior.fullExpandedTargetBottom(bottom) { height ->
        viewModel.onUpdateMaxPeekHeight(height.toInt())
    }

    override fun onBottomSheetHidden() {}

    override fun onObserveData() {
        // Collection runs only while the view lifecycle is at least STARTED.
        state.observeWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) { state ->
            with(binding.root) { visibility = if (state.isVisible) View.VISIBLE else View.GONE }
            with(bottomSheetBehavior) {
                with(binding.draggerView) { visibility = if (state.isDraggable) View.VISIBLE else View.GONE }
                setDraggable(state.isDraggable)
                setExpandedOffset(state.expandedOffset)

                updateRelatedSize(state.relatedSize)

                // Expand state is applied only when the sheet is not inverted or a cart widget is
                // present, and only for a positive offset; with expandedOffset 0 the position is
                // left as it is.
                if (!state.isInverted || state.hasCartWidget) {
                    if (state.expandedOffset > 0) {
                        when (state.expandState) {
                            BottomSheetExpandedState.Collapsed -> collapse()
                            BottomSheetExpandedState.Expanded -> expand()
                            BottomSheetExpandedState.HalfExpanded -> halfExpand()
                            else -> {}
                        }
                    }
                }
                // Peek visibility is applied last on every emission, after any expand change.
                if (state.isBottomSheetPeekVisible) {
                    show()
                } else {
                    hide()
                }
            }

        }
        viewModel.event.observeWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) { event ->
            when (event) {
                is BettingBottomSheetEvent.ShowBetDetails -> {
                    val container = binding.bottomSheet.id
                    // Bet details are placed into the sheet's own view id, with sport, group,
                    // source and section taken from params.
                    setupContainerForInjectVector(
                        containerId = container,
                        betInfo = event.betInfo,
                        items = event.items,
                        sportId = params.sportId,
                        sportsGroupId = params.sportsGroupId,
                        source = params.subSource,
                        sectionId = params.sectionId
                    )
                }
                is BettingBottomSheetEvent.ShowRelated -> {
                    addRelatedFragment(relatedContainerFragmentFactory, binding.bottomSheet.id, event.params)
                }
            }
        }
    }

    override fun onRelatedHidden() {}

    private fun BettingBottomSheetFragment.addRelatedFragment(
        factory: RelatedContainerFragmentFactory,
        containerId: Int,
        params: RelatedParams
    ) {
        val relatedFragmentTag = factory.getTag()
        // The tag check stops a repeated ShowRelated event from adding a second related fragment,
        // while replace swaps out whatever the container already holds.
        if (childFragmentManager.findFragmentByTag(relatedFragmentTag) == null) {
            val fragment = factory.get(params)
            childFragmentManager.commit {
                replace(containerId, fragment, relatedFragmentTag)
            }
        }
    }

    private fun updateRelatedSize(top: Int) {
        // Children that are not RelatedFragment instances are skipped.
        this.childFragmentManager.fragments.forEach {
            (it as? RelatedFragment)?.updateTop(top)
        }
    }

    override fun onDestroyView() {
        // Teardown runs before super.onDestroyView, while the binding that bottomSheetBehavior
        // reads is still valid.
        with(bottomSheetBehavior) {
            detach()
            hide()
            dispose()
            super.onDestroyView()
        }
    }

}
