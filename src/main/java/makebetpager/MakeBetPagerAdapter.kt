/*
 * ViewPager2 adapter over a fixed list of MakeBetPage entries: the page count is the list size,
 * and each position asks its page to build a fresh fragment when the pager needs one.
 */
package makebetpager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

/** The pages of a make-bet sheet, each its own fragment. */
class MakeBetPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val pages: List<MakeBetPage>,
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun getItemCount(): Int = pages.size

    override fun createFragment(position: Int): Fragment = pages[position].createFragment()
}
