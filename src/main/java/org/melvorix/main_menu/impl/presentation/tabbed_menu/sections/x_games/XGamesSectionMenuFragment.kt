/*
 * Shows the games menu section as a list inside a tabbed parent. It reads this section's items
 * from a view model shared with the parent fragment and sends item and collection clicks back to
 * it. The recycler view is set up in onInitViews, then the items flow feeds the adapter. The
 * adapter is detached from the view in onDestroyView.
 */
package org.melvorix.main_menu.impl.presentation.tabbed_menu.sections.x_games

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import org.melvorix.ui_common.viewcomponents.recycler.decorators.SpacingItemDecoration
import kotlin.LazyThreadSafetyMode
import org.melvorix.main_menu.api.domain.models.MenuSectionType
import org.melvorix.main_menu.impl.databinding.FragmentXGamesSectionMenuBinding
import org.melvorix.main_menu.impl.presentation.tabbed_menu.TabbedLineItemsViewModel
import org.melvorix.ui_common.fragment.BaseSectionFragment
import org.melvorix.ui_common.utils.observeWithLifecycle
import org.melvorix.ui_common.viewcomponents.viewBinding
import uiresources.DimenRes

class XGamesSectionMenuFragment : BaseSectionFragment(mainmenuresources.LayoutRes.fragment_x_games_section_menu) {

    companion object {

        fun newInstance() = XGamesSectionMenuFragment()
    }

    override val isLazyLoaded: Boolean = true

    private val binding by viewBinding(FragmentXGamesSectionMenuBinding::bind)

    // Shared with the parent tabbed menu fragment
    private val parentViewModel by viewModels<TabbedLineItemsViewModel>(
        ownerProducer = ::requireParentFragment
    )

    /**
     * Built on first use and kept for the fragment's lifetime, so it can outlive a destroyed view.
     * NONE skips locking, so it must only be touched from one thread.
     */
    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        XGamesAdapter(
            {
                // Passes this fragment's class so the shared view model can tell which section
                // sent the click.
                parentViewModel.onMenuItemClick(this::class, it)
            },
            {
                parentViewModel.onGameCollectionItemClicked(this::class, it)
            }
        )
    }

    override fun onInitViews(savedInstanceState: Bundle?) {
        super.onInitViews(savedInstanceState)
        with(binding.recyclerView) {
            itemAnimator = null
            setHasFixedSize(true)
            addItemDecoration(createItemDecoration())
            adapter = this@XGamesSectionMenuFragment.adapter
        }
    }

    override fun onObserveDataFlow() {
        super.onObserveDataFlow()

        // Only the GAMES section's items are taken, observed from the CREATED state.
        parentViewModel.getSectionItems(MenuSectionType.GAMES).observeWithLifecycle(
            this,
            Lifecycle.State.CREATED,
            adapter::setItems
        )
    }

    private fun createItemDecoration(): SpacingItemDecoration {
        // Uses the same gap between items and the same dynamic margin as padding at both start and
        // end.
        val spacing = resources.getDimensionPixelSize(DimenRes.space_8)
        val horizontalMargin = resources.getDimensionPixelSize(DimenRes.large_horizontal_margin_dynamic)
        return SpacingItemDecoration(spacing = spacing, paddingStart = horizontalMargin, paddingEnd = horizontalMargin)
    }

    override fun onDestroyView() {
        // Detaches the long-lived adapter so it no longer refers to the destroyed recycler view.
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

}
