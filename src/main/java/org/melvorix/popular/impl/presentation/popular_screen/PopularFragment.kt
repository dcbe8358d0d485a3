/*
 * Shows the new popular screen: a tab row built from PopularScreenTab and a container holding the
 * selected tab's screen. Tab taps go to PopularViewModel, which publishes the selected tab as
 * state, and the fragment then swaps the child screen and marks the tab. The view model's scroll
 * events, session time and shake setting are collected while the view is started. A shake, or
 * tapping the selected tab again, scrolls the shown screen and the app bar back to the top.
 */
package org.melvorix.popular.impl.presentation.popular_screen

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import org.melvorix.casino_popular.impl.presentation.PopularCasinoFragment
import org.melvorix.casino_popular.impl.presentation.PopularVirtualFragment
import org.melvorix.client1.R
import org.melvorix.client1.databinding.PopularScreenFragmentBinding
import org.melvorix.feed.popular.presentation.PopularSportTabFragment
import org.melvorix.games_section.feature.popular.presentation.PopularOneXGamesFragment
import org.melvorix.popular.impl.di.PopularScreensComponent
import org.melvorix.popular.impl.di.popularScreensComponent
import org.melvorix.popular.impl.presentation.popular_screen.models.PopularScreenTab
import org.melvorix.popular.impl.presentation.popular_screen.models.PopularUiModel
import org.melvorix.popular.impl.presentation.popular_screen.models.events.PopularScrollEvent
import org.melvorix.popular_classic.impl.presentation.popular_classic_screen.PopularTabScreens
import org.melvorix.top.impl.presentation.TopFragment
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.viewcomponents.viewBinding

/** The new popular screen: top, sport, casino, virtual and games tabs, each showing its screen below. */
class PopularFragment : BaseFragment(R.layout.popular_screen_fragment) {

    /**
     * Lazy without locking because it is read on the main thread only. It keeps one component per
     * fragment, since every lookup builds a new graph.
     */
    private val component: PopularScreensComponent by lazy(LazyThreadSafetyMode.NONE) { popularScreensComponent() }

    private val viewModel: PopularViewModel by viewModels { component.viewModelFactory() }

    private val binding by viewBinding(PopularScreenFragmentBinding::bind)

    /**
     * Set only while shaking is enabled. It is stopped and replaced on each emission, and stopped
     * again when the view is destroyed.
     */
    private var shakeDetector: ShakeDetector? = null

    /**
     * Positions follow PopularScreenTab.entries, the order in which tabs are added, so position 2
     * means CASINO. A position outside the entries is ignored.
     */
    private val tabListener = PopularTabScreens.TabPositionListener { position ->
        PopularScreenTab.entries.getOrNull(position)?.let(viewModel::onTabSelected)
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        PopularScreenTab.entries.forEach { tab ->
            val layoutTab = binding.tabLayout.newTab()
            TabUiModelSetup(tab.tab).invoke(layoutTab)
            // Each tab is added unselected, because the selected tab comes from the view model's
            // state.
            binding.tabLayout.addTab(layoutTab, false)
        }
        binding.tabLayout.addOnTabSelectedListener(tabListener)
    }

    override fun onObserveData() {
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            // Each flow gets its own coroutine in the view's lifecycle scope and is collected only
            // while the view is at least started.
            viewModel.uiState().observeWithLifecycle(owner, Lifecycle.State.STARTED, PopularUiStateObserver(this@PopularFragment))
        }
        owner.lifecycleScope.launch {
            viewModel.scrollState().observeWithLifecycle2(owner, Lifecycle.State.STARTED, ScrollStateObserver(this@PopularFragment))
        }
        owner.lifecycleScope.launch {
            viewModel.sessionTimer().observeWithLifecycle3(owner, Lifecycle.State.STARTED, SessionTimerStateObserver(this@PopularFragment))
        }
        owner.lifecycleScope.launch {
            viewModel.handShakeEnabled().observeWithLifecycle4(owner, Lifecycle.State.STARTED, HandShakeEnableObserver(this@PopularFragment))
        }
    }

    fun handlePopularUiState(model: PopularUiModel) {
        val selected = model.selected
        // The selected tab's name and the names of all tabs go to PopularTabScreens, and the
        // lambda builds the fragment for the selected tab.
        PopularTabScreens.show(childFragmentManager, R.id.popularContainer, selected.name, model.tabs.map { it.name }) { screen(selected) }
        PopularTabScreens.select(binding.tabLayout, model.tabs.indexOf(selected), tabListener)
    }

    fun handleScrollState(event: PopularScrollEvent) {
        when (event) {
            PopularScrollEvent.ScrollToTop -> {
                // The app bar is expanded too, so the toolbar and tabs come back into view
                // together with the top of the list.
                binding.appBarLayout.setExpanded(true)
                PopularTabScreens.scrollShownToTop(childFragmentManager)
            }
        }
    }

    fun handleSessionTimerState(time: String) {
        binding.toolbar.subtitle = getString(R.string.popular_session_time, time)
    }

    fun handleHandShakeEnable(enabled: Boolean) {
        shakeDetector?.stop()
        // Stopping the old detector first keeps at most one sensor listener registered when the
        // setting is emitted again.
        shakeDetector = if (enabled) ShakeDetector(requireContext(), OnShakeFunction(viewModel)).also { it.start() } else null
    }

    override fun onDestroyView() {
        // Releases the accelerometer listener and the tab listener so that they do not outlive the
        // view.
        shakeDetector?.stop()
        shakeDetector = null
        binding.tabLayout.removeOnTabSelectedListener(tabListener)
        super.onDestroyView()
    }

    private fun screen(tab: PopularScreenTab): Fragment = when (tab) {
        PopularScreenTab.TOP -> TopFragment.newInstance()
        PopularScreenTab.SPORT -> PopularSportTabFragment.newInstance()
        PopularScreenTab.CASINO -> PopularCasinoFragment.newInstance()
        PopularScreenTab.VIRTUAL -> PopularVirtualFragment.newInstance()
        PopularScreenTab.GAMES -> PopularOneXGamesFragment.create()
    }

    companion object {
        fun newInstance() = PopularFragment()
    }
}
