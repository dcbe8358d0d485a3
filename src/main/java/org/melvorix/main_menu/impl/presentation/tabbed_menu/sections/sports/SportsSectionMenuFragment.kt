/*
 * Shows the sports section of the tabbed main menu as a list, taking its items from a view model
 * shared through the parent fragment and sending clicks back to it. onInitView sets up the
 * RecyclerView and attaches the lazily built adapter. onObserveData then pushes each SPORTS item
 * list into that adapter while the view lifecycle is at least CREATED. onDestroyView detaches
 * the adapter before the base teardown.
 */
package org.melvorix.main_menu.impl.presentation.tabbed_menu.sections.sports

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import org.melvorix.ui_common.viewcomponents.recycler.decorators.SpacingItemDecoration
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.melvorix.main_menu.api.domain.models.MenuSectionType
import org.melvorix.main_menu.impl.R
import org.melvorix.main_menu.impl.databinding.FragmentSportsSectionMenuBinding
import org.melvorix.main_menu.impl.presentation.tabbed_menu.TabbedLineItemsViewModel
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.viewcomponents.viewBinding
import uikit.R as UiKitR

class SportsSectionMenuFragment : BaseFragment(R.layout.fragment_sports_section_menu) {

    override val isExpandable: Boolean = true

    val binding by viewBinding(FragmentSportsSectionMenuBinding::bind)

    // Scoped to the parent fragment so every section shares the same view model
    private val parentViewModel: TabbedLineItemsViewModel by viewModels(ownerProducer = { requireParentFragment() })

    /**
     * Built without synchronization on first use and then reused; each click carries this
     * fragment's class so the view model can tell which section raised it.
     */
    val adapter by lazy(LazyThreadSafetyMode.NONE) {
        SportsMenuAdapter(onItemClickListener = {
            parentViewModel.onMenuItemClick(this@SportsSectionMenuFragment::class, it)
        })
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        with(binding.recyclerView) {
            itemAnimator = null
            setHasFixedSize(true)
            addItemDecoration(createItemDecoration())
            adapter = this@SportsSectionMenuFragment.adapter
        }
    }

    override fun onObserveData() {
        super.onObserveData()

        // Every emission replaces the adapter's whole item list.
        parentViewModel.getSectionItems(MenuSectionType.SPORTS)
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.CREATED)
            .onEach {
                adapter.setItems(it)
            }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Reads dimension resources as whole pixels; the dynamic horizontal margin pads both sides of
     * the list.
     */
    fun createItemDecoration(): SpacingItemDecoration {
        val spacing = resources.getDimensionPixelSize(UiKitR.dimen.space_8)
        val horizontalSpacing = resources.getDimensionPixelSize(UiKitR.dimen.large_horizontal_margin_dynamic)
        return SpacingItemDecoration(spacing = spacing, paddingStart = horizontalSpacing, paddingEnd = horizontalSpacing)
    }

    override fun onDestroyView() {
        // Cleared before super so the RecyclerView stops referencing the lazily held adapter,
        // which outlives the view.
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    companion object {
        fun create(): SportsSectionMenuFragment = SportsSectionMenuFragment()
    }
}
