/*
 * Pushes a bet type list into the dialog's tabs and view pager, showing tabs only for two or more
 * types; an empty list leaves the views as they are.
 */
package org.melvorix.make_bet.impl.presentation.fragment

import androidx.core.view.isVisible
import kv0.BetTypeModel

private fun MakeBetBottomSheetDialog.requestLayoutIfAdded() {
    if (isAdded) {
        binding.viewPager.requestLayout()
    }
}

internal fun MakeBetBottomSheetDialog.updateBetTypes(list: List<BetTypeModel>) {
    if (list.isEmpty()) return
    val hasMultipleTypes = list.size > 1
    binding.tabLayout.isVisible = hasMultipleTypes
    // The relayout is posted so it runs after the adapter update, and it is skipped if the dialog
    // has been detached by then.
    if (tabsAdapter?.items != list) {
        tabsAdapter?.setItems(list)
        binding.viewPager.post { requestLayoutIfAdded() }
    }
    binding.viewPager.apply {
        if (adapter == null) adapter = tabsAdapter
        // For example, three types keep all three pages alive.
        if (offscreenPageLimit != list.size) offscreenPageLimit = list.size
    }
    if (hasMultipleTypes) {
        applyTabs(list)
    }
}
