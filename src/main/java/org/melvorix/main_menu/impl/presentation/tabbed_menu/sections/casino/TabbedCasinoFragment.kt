/*
 * Shows the casino section of a tabbed menu as a list of menu items. It reads the casino items
 * from a view model owned by the parent fragment and pushes each emitted list into a
 * MenuItemsAdapter. Taps go back to that same view model, together with this fragment's class. The
 * recycler gets the adapter and cell spacing in onInitView, while onObserveData collects the item
 * updates.
 */
package org.melvorix.main_menu.impl.presentation.tabbed_menu.sections.casino

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import commonres.CommonDimens
import kotlinx.coroutines.launch
import mainmenuadapters.MenuItemsAdapter
import mainmenubinding.FragmentTabbedCasinoBinding
import mainmenures.Layouts
import org.melvorix.main_menu.api.domain.models.MenuSectionType
import org.melvorix.main_menu.impl.presentation.tabbed_menu.TabbedLineItemsViewModel
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.uikit.components.decorator.CellDecorator
import org.melvorix.uikit.components.decorator.DecoratorStyle
import uikitres.DimenRes

class TabbedCasinoFragment : BaseFragment(Layouts.fragment_tabbed_casino) {
    override val isToolbarVisible: Boolean = true

    private val binding by viewBinding(FragmentTabbedCasinoBinding::bind)

    // The view model is shared with the parent tabbed menu fragment.
    private val parentViewModel: TabbedLineItemsViewModel by viewModels(ownerProducer = ::requireParentFragment)

    /**
     * Lazy, so the recycler setup and the collector in onObserveData use the same adapter
     * instance. Each click passes this fragment's class and the clicked model to the shared view
     * model.
     */
    private val adapter by lazy {
        MenuItemsAdapter { menuItemModel ->
            parentViewModel.onMenuItemClick(this::class, menuItemModel)
        }
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)

        with(binding.recycler) {
            adapter = this@TabbedCasinoFragment.adapter
            addCellDecoration()
        }
    }

    override fun onObserveData() {
        super.onObserveData()

        val items = parentViewModel.getSectionItems(MenuSectionType.CASINO)
        // Captured in a local so the collect lambda refers to the one adapter created above.
        val adapter = adapter

        // Collection runs while the fragment's view lifecycle is at least CREATED. It is cancelled when
        // the lifecycle drops below that state. Each emitted list replaces the adapter's items.
        viewLifecycleOwner.lifecycleScope.launch {
            items
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.CREATED)
                .collect { items -> adapter.setItems(items) }
        }
    }

    /**
     * Builds a plain-style decorator from the space_8 dimension and the dynamic large horizontal
     * margin, which is passed twice.
     */
    private fun RecyclerView.addCellDecoration() {
        val standardMargin = resources.getDimensionPixelSize(DimenRes.large_horizontal_margin_dynamic)

        val cellDecorator = CellDecorator(
            DecoratorStyle.PlainStyle(
                resources.getDimensionPixelSize(CommonDimens.space_8),
                standardMargin,
                standardMargin,
            )
        )

        addItemDecoration(cellDecorator)
    }

    companion object {
        fun newInstance(): Fragment {
            return TabbedCasinoFragment()
        }
    }
}
