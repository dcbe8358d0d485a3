/*
 * Shows the virtual menu section as a list inside a tabbed menu, fed by a view model that the
 * parent fragment owns. onInitViews attaches the lazily built adapter and a spacing decoration to
 * the list. onObserveData then reads the VIRTUAL section flow from the shared view model and
 * passes each emitted list to the adapter. Item clicks go back to that view model tagged with this
 * fragment's class, and onDestroyView detaches the adapter from the list.
 */
package org.melvorix.main_menu.impl.presentation.tabbed_menu.sections.virtual

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import aa2.MenuItemsAdapter
import dl4.DimenRes
import kotlinx.coroutines.launch
import l92.R
import m92.FragmentTabbedVirtualBinding
import org.melvorix.main_menu.api.domain.models.MenuSectionType
import org.melvorix.main_menu.impl.presentation.tabbed_menu.TabbedLineItemsViewModel
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.uikit.components.decorator.CellDecorator
import org.melvorix.uikit.components.decorator.DecoratorStyle

class VirtualSectionMenuFragment : BaseFragment(R.layout.fragment_tabbed_virtual) {

    override val isNavigable = true

    val binding by viewBinding(FragmentTabbedVirtualBinding::bind)

    /**
     * Scoped to the parent fragment, so sibling tabs share one instance; requireParentFragment
     * throws if this fragment is not hosted as a child.
     */
    private val parentViewModel by viewModels<TabbedLineItemsViewModel>(
        ownerProducer = { requireParentFragment() }
    )

    /**
     * Built once per fragment instance and reused across view recreations. Category clicks go to
     * onMenuItemClicked and favorite clicks to onMenuItemClick, each passing this class so the
     * view model knows the source tab.
     */
    val adapter by lazy {
        MenuItemsAdapter(
            onClickCategoryItem = { item ->
                parentViewModel.onMenuItemClicked(this@VirtualSectionMenuFragment::class, item)
            },
            onClickFavoriteItem = { item ->
                parentViewModel.onMenuItemClick(this@VirtualSectionMenuFragment::class, item)
            },
        )
    }

    private fun addCellDecoration(recyclerView: RecyclerView) {
        // The same dimension is used for both sides, so the horizontal gaps stay symmetric.
        val spacing = recyclerView.resources.getDimensionPixelSize(DimenRes.large_horizontal_margin_dynamic)
        // Every cell gets the same bottom gap, taken from a separate dimension.
        recyclerView.addItemDecoration(
            CellDecorator(
                DecoratorStyle.PlainStyle(
                    bottomMargin = recyclerView.resources.getDimensionPixelSize(xj.R.dimen.space_8),
                    leftMargin = spacing,
                    rightMargin = spacing,
                )
            )
        )
    }

    override fun onInitViews(savedInstanceState: Bundle?) {
        super.onInitViews(savedInstanceState)
        binding.recyclerVirtual.adapter = adapter
        addCellDecoration(binding.recyclerVirtual)
    }

    override fun onObserveData() {
        super.onObserveData()
        val sectionItems = parentViewModel.getSectionItems(MenuSectionType.VIRTUAL)
        val itemsAdapter = adapter
        // Collected on the view's lifecycle while it is at least CREATED
        viewLifecycleOwner.lifecycleScope.launch {
            sectionItems.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.CREATED).collect { items ->
                itemsAdapter.setItems(items)
            }
        }
    }

    override fun onDestroyView() {
        // The adapter outlives the view; detached so it lets the destroyed list go.
        binding.recyclerVirtual.adapter = null
        super.onDestroyView()
    }

    companion object {

        /**
         * Returns the plain Fragment type, so callers need no reference to this class.
         */
        fun createFragment(): Fragment = VirtualSectionMenuFragment()
    }
}
