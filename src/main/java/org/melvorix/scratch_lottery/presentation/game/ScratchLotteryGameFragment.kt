/*
 * Shows a scratch-lottery game as a grid of items in a RecyclerView, driven by a view model. Item
 * actions from the adapter go to the view model's makeAction. Each emitted game state is pushed
 * back into the adapter list, the progress indicator and the message text. The view model is built
 * from an injected factory, so it is only usable after injection has run.
 */
package org.melvorix.scratch_lottery.presentation.game

import android.os.Bundle
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import animators.ScratchLotteryItemAnimator
import components.ScratchLotteryGameListener
import databinding.ScratchLotteryBinding
import javax.inject.Inject
import lotteryresources.Layouts
import org.melvorix.scratch_lottery.presentation.adapter.ScratchLotteryAdapter
import org.melvorix.scratch_lottery.presentation.holder.ScratchLotteryFragment
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.utils.observeWithLifecycle
import org.melvorix.ui_common.viewcomponents.recycler.decorators.GridSpacingItemDecoration
import org.melvorix.ui_common.viewcomponents.viewBinding
import uiresources.DimenRes

class ScratchLotteryGameFragment : BaseFragment(Layouts.fragment_scratch_lottery) {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private val viewModel: ScratchLotteryGameViewModel by viewModels { viewModelFactory }
    private val viewBinding: ScratchLotteryBinding by viewBinding(ScratchLotteryBinding::bind)

    /**
     * Lazy, so the view model is not resolved until first use, after viewModelFactory is injected.
     */
    private val adapter: ScratchLotteryAdapter by lazy { ScratchLotteryAdapter(viewModel::makeAction) }

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        val paddingOffset =
            resources.getDimensionPixelOffset(DimenRes.space_6)

        with(viewBinding) {
            recycler.adapter = adapter
            // Spacing comes from the space_6 dimension, applied for three columns.
            recycler.addItemDecoration(
                GridSpacingItemDecoration(
                    DEFAULT_ITEMS_COLUMN_COUNT,
                    paddingOffset,
                )
            )
            recycler.itemAnimator = ScratchLotteryItemAnimator()
        }
    }

    /**
     * Registers only when the parent is a ScratchLotteryFragment with a listener; otherwise
     * nothing happens.
     */
    override fun registerInParent() {
        (parentFragment as? ScratchLotteryFragment)?.let { newRoot ->
            newRoot.gameListener.takeIf { it != null }?.register(this)
        }
    }

    override fun onObserveData() {
        viewModel.gameState.observeWithLifecycle(viewLifecycleOwner) { state ->
            adapter.submitList(state.items)
            viewBinding.progress.isVisible = state.isLoading
            // isInvisible keeps the message's layout space while it is hidden.
            viewBinding.tvMessage.isInvisible = !state.isMessageVisible
        }
    }

    private companion object {
        const val DEFAULT_ITEMS_COLUMN_COUNT = 3
    }
}
