/*
 * Pages the sheet's bet types. setItems replaces the list and refreshes the pager, and pages are
 * keyed by bet type id rather than by position.
 */
package org.melvorix.make_bet.impl.presentation.fragment

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import kv0.BetTypeModel
import org.melvorix.make_bet.impl.presentation.viewmodel.MakeBetViewModel

/** The sheet's pages, one per bet type: the simple bet, and the promo page. */
class MakeBetTabsAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    var items: List<BetTypeModel> = emptyList()
        private set

    fun setItems(list: List<BetTypeModel>) {
        items = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * Stable ids let the pager keep fragments across list changes: going from [SIMPLE] to [SIMPLE,
     * PROMO], page 0 stays and only page 1 is created. containsItem must agree with these ids, so
     * that pages whose id has left the list are removed.
     */
    override fun getItemId(position: Int): Long = items[position].id.toLong()

    override fun containsItem(itemId: Long): Boolean = items.any { it.id.toLong() == itemId }

    override fun createFragment(position: Int): Fragment = when (items[position]) {
        // Only the PROMO model gets the promo page; every other type, SIMPLE included, gets the
        // simple page.
        MakeBetViewModel.PROMO -> PromoBetFragment.newInstance()
        else -> MakeBetSimplePageFragment()
    }
}
