/*
 * Shows the TOP menu section as a list, taking its items from the parent fragment's view model and
 * sending clicks and long taps back to it along with this fragment's class. onInitView sets up the
 * RecyclerView, onObserveData feeds items into the adapter, and onDestroyView detaches the
 * adapter.
 */
package org.melvorix.main_menu.impl.presentation.tabbed_menu.sections.top

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import org.melvorix.ui_common.viewcomponents.recycler.decorators.SpacingItemDecoration
import designsystem.DimenRes
import kotlinx.coroutines.launch
import org.melvorix.main_menu.api.domain.models.MenuSectionType
import org.melvorix.main_menu.impl.R
import org.melvorix.main_menu.impl.databinding.FragmentTopSectionMenuBinding
import org.melvorix.main_menu.impl.presentation.tabbed_menu.TabbedLineItemsViewModel
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.viewcomponents.viewBinding

class TopSectionMenuFragment : BaseFragment(R.layout.fragment_top_section_menu) {

    companion object {
        fun create(): TopSectionMenuFragment = TopSectionMenuFragment()
    }


    override val backButtonShown: Boolean = true

    val binding by viewBinding(this) { FragmentTopSectionMenuBinding.bind(it) }

    // The view model is shared with the parent fragment.
    private val parentViewModel: TabbedLineItemsViewModel by viewModels(ownerProducer = { requireParentFragment() })

    /**
     * Held on the fragment rather than the view, so the same adapter is reused when the view is
     * recreated. NONE skips locking because it is only touched from main-thread lifecycle
     * callbacks.
     */
    val adapter: TopSectionMenuAdapter by lazy(LazyThreadSafetyMode.NONE) {
        TopSectionMenuAdapter(
            onItemClickListener = {
                parentViewModel.onMenuItemClick(this::class, it)
            },
            onLongTapListener = {
                parentViewModel.onMenuItemClicked(this::class, it)
            }
        )
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        binding.recyclerView.apply {
            // With no animator, replacing the item list does not animate the changes.
            itemAnimator = null
            setHasFixedSize(true)
            addItemDecoration(createItemDecoration())
            // The qualified this is required because, inside apply, a bare adapter would refer to
            // the RecyclerView's own property.
            adapter = this@TopSectionMenuFragment.adapter
        }
    }

    override fun onObserveData() {
        super.onObserveData()
        // Collection pauses only below CREATED, so TOP items keep reaching the adapter while the
        // view is stopped.
        viewLifecycleOwner.lifecycleScope.launch {
            // Launched in the view's lifecycle scope, so collection stops when the view is
            // destroyed.
            parentViewModel.observeItems(MenuSectionType.TOP)
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.CREATED)
                .collect(adapter::setItems)
        }
    }

    private fun createItemDecoration(): SpacingItemDecoration {
        // The 8 spacing goes between items, and the dynamic margin pads both the start and end
        // edges.
        val space = resources.getDimensionPixelSize(DimenRes.space_8)
        val horizontalMargin = resources.getDimensionPixelSize(DimenRes.large_horizontal_margin_dynamic)
        return SpacingItemDecoration(spacing = space, paddingStart = horizontalMargin, paddingEnd = horizontalMargin)
    }

    override fun onDestroyView() {
        // The adapter outlives the view, so it is detached here to make it drop its observer link
        // to the old RecyclerView.
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

}
