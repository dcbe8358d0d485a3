/*
 * Shows the search field above a row of tabs and one tab's fragment at a time. Typing writes the
 * query into the shared view model, which every tab reads. A tab can push text back into the field
 * through fieldText. The chosen tab is stored in the fragment's arguments, and child fragments are
 * hidden or shown rather than replaced, so a tab keeps its state while another is on screen.
 */
package org.melvorix.search.impl.presentation.screen

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.commit
import androidx.fragment.app.viewModels
import com.google.android.material.tabs.TabLayout
import org.melvorix.client1.R
import org.melvorix.search.impl.databinding.FragmentSectionSearchBinding
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.utils.observeWithLifecycle
import org.melvorix.ui_common.viewcomponents.viewBinding
import searchresources.SearchLayouts
import searchscreen.SearchContentTouchListener

/**
 * The search: the field's text is the query of every tab ([SectionSearchSharedViewModel]); the
 * chosen tab shows what it finds (tabs once made are kept while another shows).
 */
class SectionSearchFragment : BaseFragment(SearchLayouts.fragment_section_search), SearchContentTouchListener {

    private val binding by viewBinding(FragmentSectionSearchBinding::bind)

    private val sharedViewModel: SectionSearchSharedViewModel by viewModels()

    /**
     * Kept in the arguments bundle so the choice survives recreation. It defaults to EVENTS when
     * unset, and an unknown name makes valueOf throw.
     */
    private var selectedTab: SearchTab
        get() = SearchTab.valueOf(requireArguments().getString(KEY_TAB, SearchTab.EVENTS.name))
        set(value) = requireArguments().putString(KEY_TAB, value.name)

    private val tabListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) = showTab(SearchTab.entries[tab.position])
        override fun onTabUnselected(tab: TabLayout.Tab) = Unit
        override fun onTabReselected(tab: TabLayout.Tab) = Unit
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        binding.toolbar.setNavigationOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        SearchTab.entries.forEach { binding.tabs.addTab(binding.tabs.newTab().setText(it.title), it == selectedTab) }
        binding.tabs.addOnTabSelectedListener(tabListener)
        // Passes updateField=false so the field's own typing is not sent back to it as fieldText.
        binding.searchField.doAfterTextChanged { sharedViewModel.setQuery(it?.toString().orEmpty(), false) }
        showTab(selectedTab)
    }

    override fun onObserveData() {
        sharedViewModel.fieldText().observeWithLifecycle(viewLifecycleOwner) { text ->
            if (binding.searchField.text.toString() != text) {
                binding.searchField.setText(text)
                // Puts the cursor after the inserted text.
                binding.searchField.setSelection(text.length)
            }
        }
    }

    override fun onDestroyView() {
        // Removes the listener before the view goes, so a destroyed view does not keep it.
        binding.tabs.removeOnTabSelectedListener(tabListener)
        super.onDestroyView()
    }

    override fun onSearchContentTouched() = hideKeyboard()

    private fun showTab(tab: SearchTab) {
        selectedTab = tab
        val shown = childFragmentManager.findFragmentByTag(tab.name)
        childFragmentManager.commit {
            // Every other child is hidden, then the chosen one is shown or created. For example,
            // the first switch from EVENTS to CASINO hides EVENTS and adds a new fragment tagged
            // "CASINO".
            childFragmentManager.fragments.filter { it !== shown }.forEach { hide(it) }
            if (shown == null) add(R.id.sectionSearchContainer, tab.create(), tab.name) else show(shown)
        }
    }

    companion object {
        private const val KEY_TAB = "KEY_TAB"

        fun newInstance(tab: SearchTab): SectionSearchFragment =
            SectionSearchFragment().apply { arguments = bundleOf(KEY_TAB to tab.name) }
    }
}
