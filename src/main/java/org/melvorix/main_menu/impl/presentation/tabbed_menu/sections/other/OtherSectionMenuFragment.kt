/*
 * Shows the OTHER menu section as a decorated list inside a tabbed parent screen. The view model
 * belongs to the parent fragment, so sibling section fragments share it. initViews attaches the
 * lazily built adapter and the spacing decoration. observeData then pushes each emitted item list
 * for this section into that adapter. Item clicks go back to the shared view model.
 */
package org.melvorix.main_menu.impl.presentation.tabbed_menu.sections.other

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.launch
import org.melvorix.main_menu.impl.databinding.FragmentTabbedOtherBinding
import org.melvorix.main_menu.api.domain.models.MenuSectionType
import org.melvorix.main_menu.impl.presentation.tabbed_menu.TabbedLineItemsViewModel
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.uikit.components.decorator.CellDecorator
import org.melvorix.uikit.components.decorator.DecoratorStyle
import adapters.MenuAdapter

class OtherSectionMenuFragment :
    BaseFragment(org.melvorix.main_menu.impl.R.layout.fragment_tabbed_other) {

    val binding by viewBinding(FragmentTabbedOtherBinding::bind)

    /**
     * requireParentFragment throws IllegalStateException if this fragment is not hosted inside
     * another fragment, so the parent must exist before the view model is first read.
     */
    private val viewModel: TabbedLineItemsViewModel by viewModels(ownerProducer = ::requireParentFragment)

    override val toolbarVisible: Boolean = true

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)

        with(binding) {
            recyclerOther.adapter = adapter
            recyclerOther.addCellDecoration()
        }
    }

    override fun observeData() {
        super.observeData()

        // The section flow is requested once for each observeData call and filtered to the OTHER
        // type.
        val sectionItems = viewModel.getSectionItems(MenuSectionType.OTHER)
        viewLifecycleOwner.lifecycleScope.launch {
            // CREATED keeps collecting while the view is stopped, so the adapter still gets
            // new items in the background. Collection ends only once the view lifecycle drops below
            // CREATED.
            sectionItems
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.CREATED)
                .collect { adapter.setItems(it) }
        }
    }

    /**
     * Built on first access in initViews and kept for the fragment's whole life, so it can outlive
     * a destroyed view. Passing this::class tells the view model which section fragment raised the
     * click.
     */
    val adapter: MenuAdapter by lazy {
        MenuAdapter(
            onClick = { viewModel.onMenuItemClick(this::class, it) },
        )
    }

    private fun RecyclerView.addCellDecoration() {
        // The same margin fills both horizontal slots of the style, after the space_8 spacing.
        val horizontalMargin = resources.getDimensionPixelSize(uikit.R.dimen.large_horizontal_margin_dynamic)
        addItemDecoration(
            CellDecorator(
                DecoratorStyle.PlainStyle(
                    resources.getDimensionPixelSize(common.R.dimen.space_8),
                    horizontalMargin,
                    horizontalMargin,
                )
            )
        )
    }

    companion object {
        fun newInstance(): Fragment = OtherSectionMenuFragment()
    }
}
