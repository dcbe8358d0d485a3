/*
 * Hosts a special event's tabs in one container under a motion-layout header. The view model's
 * selectedTab picks the tab to show, and showTab swaps the container's fragment. Old and new
 * fragments that implement ScrollRangeListener are told when they leave or join the screen. Child
 * fragments talk back through fragment results: whether the header may collapse, and requests to
 * open the schedule or statistic tab. When the header transition completes, the current tab gets
 * the collapsed header's height as its scroll range.
 */
package org.melvorix.special_event.impl.main.presentation

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelStoreOwner
import arguments.IntArgument
import arguments.StringArgument
import di.router
import org.melvorix.special_event.impl.R
import org.melvorix.special_event.impl.databinding.FragmentSpecialEventMainBinding
import org.melvorix.special_event.impl.eventschedule.presentation.ScheduleFragment
import org.melvorix.special_event.impl.my_games.presentation.MyGamesFragment
import org.melvorix.special_event.impl.search.presentation.SearchFragment
import org.melvorix.special_event.impl.statistic.presentation.StatisticFragment
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.utils.observeWithLifecycle
import org.melvorix.ui_common.viewcomponents.tabs.OnSelectedTabPositionChangeListener
import org.melvorix.ui_common.viewcomponents.viewBinding
import specialeventdi.SpecialEventComponentHolder

/**
 * A special event's screen: a collapsible header with the event's title over its tabs. The tabs'
 * fragments report through fragment results whether their list scrolls, which lets the header
 * collapse or keeps it open.
 */
class SpecialEventMainFragment : BaseFragment(R.layout.fragment_special_event_main) {

    /**
     * Both values are set in newInstance right after construction.
     */
    private var eventId: Int by IntArgument(EVENT_ID_BUNDLE_KEY)
    private var eventTitle: String by StringArgument(EVENT_TITLE_BUNDLE_KEY)

    private val viewBinding by viewBinding(FragmentSpecialEventMainBinding::bind)

    /**
     * Computed once, without locking, on first use. The view model's store, creation extras and
     * factory all come from this one owner.
     */
    private val owner: Lazy<ViewModelStoreOwner> = lazy(LazyThreadSafetyMode.NONE, OwnerProducer(FragmentProducer(this)))
    private val viewModel: SpecialEventMainViewModel by createViewModelLazy(
        SpecialEventMainViewModel::class,
        ViewModelStoreProducer(owner),
        CreationExtrasProducer(null, owner),
        FactoryProducer(this, owner),
    )

    /** A tab's fragment with a long list reports its scroll range and its showing. */
    interface ScrollRangeListener {
        fun isScrollAvailable(): Boolean
        // Called after the tab's fragment has been committed into the container.
        fun onAttachedToScreen()
        // Called before the tab's fragment is replaced by another.
        fun onDetachedFromScreen()
        // Receives the header's height when the header is collapsed, and 0 otherwise.
        fun setScrollRange(range: Int)
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        with(viewBinding) {
            toolbar.title = eventTitle
            toolbar.setNavigationOnClickListener { router.exit() }
            tvHeaderTitle.text = eventTitle
            // Tabs are added unselected; the selection comes from the view model's selectedTab
            // through showTab.
            viewModel.tabs.forEach { tabs.addTab(tabs.newTab().setText(it.title), false) }
            tabs.addOnTabSelectedListener(OnSelectedTabPositionChangeListener(TabSelectedCallback(viewModel)))
            motionLayout.addTransitionListener(TransitionListener(this@SpecialEventMainFragment))
        }
        // A child reports whether its list can scroll, and the header's collapsing follows that
        // report.
        childFragmentManager.setFragmentResultListener(REQUEST_KEY_HEADER_SCROLL_STATE_CHANGE, viewLifecycleOwner) { _, result ->
            setHeaderScrollable(result.getBoolean(BUNDLE_KEY_HEADER_SCROLL_STATE_CHANGE))
        }
        // The tab is looked up by its entry, so the position stays right whatever the order of the
        // view model's tabs.
        childFragmentManager.setFragmentResultListener(REQUEST_KEY_OPEN_SCHEDULE_TAB, viewLifecycleOwner) { _, _ ->
            viewModel.onTabSelected(viewModel.tabs.indexOf(SpecialEventTab.SCHEDULE))
        }
        childFragmentManager.setFragmentResultListener(REQUEST_KEY_OPEN_STATISTIC_TAB, viewLifecycleOwner) { _, _ ->
            viewModel.onTabSelected(viewModel.tabs.indexOf(SpecialEventTab.STATISTIC))
        }
    }

    override fun onObserveData() {
        super.onObserveData()
        // Each value of selectedTab goes through showTab.
        viewModel.selectedTab.observeWithLifecycle(viewLifecycleOwner) { showTab(it) }
    }

    /** The header collapses with the list only while the list can scroll. */
    private fun setHeaderScrollable(available: Boolean) = with(viewBinding.motionLayout) {
        // Disabling the transition stops the header from collapsing, and a header that has already
        // moved is sent back to the transition's start.
        getTransition(R.id.specialEventHeaderTransition).isEnabled = available
        if (!available) transitionToStart()
    }

    fun onMotionTransitionCompleted(currentId: Int) {
        // Example: when the transition completes on the collapsed state with a header 300 px high,
        // the tab gets 300; any other end state gives 0.
        val range = if (currentId == R.id.specialEventHeaderCollapsed) viewBinding.header.height else 0
        (currentTabFragment() as? ScrollRangeListener)?.setScrollRange(range)
    }

    private fun currentTabFragment(): Fragment? = childFragmentManager.findFragmentById(R.id.specialEventTabContainer)

    private fun showTab(position: Int) {
        val tab = viewModel.tabs[position]
        // The tab bar is synced only when its tab is not already selected, so a selection the bar
        // just made is not made a second time.
        viewBinding.tabs.getTabAt(position)?.takeIf { !it.isSelected }?.select()
        val shown = currentTabFragment()
        // A repeat of the tab already shown changes nothing, so its fragment and state are kept.
        if (shown?.tag == tab.name) return
        (shown as? ScrollRangeListener)?.onDetachedFromScreen()
        // A fragment still held under the tab's name is reused before a new one is built.
        val fragment = childFragmentManager.findFragmentByTag(tab.name) ?: createTab(tab)
        // commitNow finishes the swap before onAttachedToScreen is called. The tag set here is
        // what the check above and the lookup compare against.
        childFragmentManager.beginTransaction()
            .replace(R.id.specialEventTabContainer, fragment, tab.name)
            .commitNow()
        (fragment as? ScrollRangeListener)?.onAttachedToScreen()
    }

    /**
     * Each tab gets the event id, and all tabs except search also get the title.
     */
    private fun createTab(tab: SpecialEventTab): Fragment = when (tab) {
        SpecialEventTab.MY_GAMES -> MyGamesFragment.newInstance(eventId, eventTitle)
        SpecialEventTab.SCHEDULE -> ScheduleFragment.newInstance(eventId, eventTitle)
        SpecialEventTab.STATISTIC -> StatisticFragment.newInstance(eventId, eventTitle)
        SpecialEventTab.SEARCH -> SearchFragment.newInstance(eventId)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The tabs' shared event data goes with the screen, not with a recreation.
        if (isRemoving && !requireActivity().isChangingConfigurations) {
            // The key pairs the event id with this fragment's tag.
            SpecialEventComponentHolder.release(SpecialEventComponentHolder.componentKey(eventId, tag))
        }
    }

    companion object {
        private const val EVENT_ID_BUNDLE_KEY = "SPECIAL_EVENT_ID_BUNDLE_KEY"
        private const val EVENT_TITLE_BUNDLE_KEY = "SPECIAL_EVENT_TITLE_BUNDLE_KEY"
        private const val REQUEST_KEY_HEADER_SCROLL_STATE_CHANGE = "REQUEST_KEY_HEADER_SCROLL_STATE_CHANGE"
        private const val BUNDLE_KEY_HEADER_SCROLL_STATE_CHANGE = "BUNDLE_KEY_HEADER_SCROLL_STATE_CHANGE"
        private const val REQUEST_KEY_OPEN_SCHEDULE_TAB = "REQUEST_KEY_OPEN_SCHEDULE_TAB"
        private const val REQUEST_KEY_OPEN_STATISTIC_TAB = "REQUEST_KEY_OPEN_STATISTIC_TAB"

        /**
         * Both values go in right after construction, before the fragment is handed out.
         */
        fun newInstance(eventId: Int, title: String) = SpecialEventMainFragment().apply {
            this.eventId = eventId
            this.eventTitle = title
        }
    }
}
