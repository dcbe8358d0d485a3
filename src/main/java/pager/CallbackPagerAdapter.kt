package pager

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import org.melvorix.callback.impl.presentation.call.OrderCallFragment
import org.melvorix.callback.impl.presentation.history.CallbackHistoryFragment

/** The callback container's pages: order a call, the ordered calls; both hear one key, so an order refreshes the list. */
class CallbackPagerAdapter(fragment: Fragment, private val showNavBar: Boolean) : FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment =
        if (position == 0) OrderCallFragment.newInstance(ORDERED_KEY, showNavBar)
        else CallbackHistoryFragment.newInstance(ORDERED_KEY, showNavBar)

    private companion object {
        const val ORDERED_KEY = "CALLBACK_ORDERED"
    }
}
