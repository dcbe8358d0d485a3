/*
 * Hosts the feed's pages in one container of the child fragment manager. The sports page is added
 * first without a back-stack entry. Each championships or games page replaces the page below it
 * and adds a back-stack entry named by its title. FeedsSharedViewModel connects the pages: the
 * search field and multiselect button write to it, and its filterState, openChamps and openGames
 * flows drive the button's visibility and the opening of pages. The title always comes from the
 * back stack: the top entry's name, or the feed's own title when the stack is empty.
 */
package org.melvorix.feed.linelive.presentation.feeds.screen

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import feedbinding.FragmentFeedsBinding
import feedresources.LayoutResources
import kotlinx.coroutines.launch
import org.melvorix.client1.R
import org.melvorix.feed.domain.models.LineLiveScreenType
import org.melvorix.feed.linelive.presentation.feeds.child.champs.items.ChampsItemsFragment
import org.melvorix.feed.linelive.presentation.feeds.child.games.ChampGamesFragment
import org.melvorix.feed.linelive.presentation.feeds.child.sports.all.SportItemsFragment
import org.melvorix.feed.linelive.presentation.feeds.child.sports.bycountries.SportsByCountryFragment
import org.melvorix.feed.linelive.presentation.utils.BundleLineLiveScreenType
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.viewcomponents.viewBinding

/**
 * The line or live feed: a search field and the multiselect button over the list it shows, the
 * sports (all, or those of the followed countries) and, once sports are picked, their
 * championships, and a championship's games. Back returns to the page before, with its title.
 */
class FeedsFragment : BaseFragment(LayoutResources.fragment_feeds) {

    private val viewBinding by viewBinding(FragmentFeedsBinding::bind)

    /**
     * Scoped to this fragment; query, multiselect and open requests pass through it.
     */
    private val sharedViewModel: FeedsSharedViewModel by viewModels()

    private var screenType: LineLiveScreenType by BundleLineLiveScreenType(SCREEN_TYPE_KEY)

    /**
     * Used whenever no page is on the back stack: live feeds show live_new, line feeds show line.
     */
    private val feedTitle: Int get() = if (screenType.live) R.string.live_new else R.string.line

    override fun onInitView(savedInstanceState: Bundle?) {
        // The view is built again on return to the feed: its pages are still there, the top one's title with them.
        val pages = childFragmentManager.backStackEntryCount
        // With championships and then games stacked, the title is the games entry's name, which
        // openPage set to that page's title.
        if (pages > 0) viewBinding.title.text = childFragmentManager.getBackStackEntryAt(pages - 1).name else viewBinding.title.setText(feedTitle)
        // Each edit is sent untrimmed; the sports list trims it before filtering.
        viewBinding.searchField.doAfterTextChanged { sharedViewModel.onQueryChanged(it?.toString().orEmpty()) }
        viewBinding.multiselectButton.setOnClickListener { sharedViewModel.onMultiselectClicked() }
        // After recreation the container still holds its restored page. The sports page is added
        // only the first time, because replacing again would drop the page the user was on.
        if (childFragmentManager.findFragmentById(R.id.feedContainer) == null) {
            // A missing key reads as false, which gives the all-sports page.
            val sports = if (requireArguments().getBoolean(BY_COUNTRIES_KEY)) {
                SportsByCountryFragment.newInstance(screenType)
            } else {
                SportItemsFragment.newInstance(screenType)
            }
            // No back-stack entry is added, so the sports page is the bottom of the stack.
            childFragmentManager.beginTransaction().replace(R.id.feedContainer, sports, SPORTS_KEY).commit()
        }
    }

    override fun onObserveData() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collected only while the view is at least STARTED; collection resumes when the view
            // returns to STARTED.
            sharedViewModel.filterState.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { viewBinding.multiselectButton.isVisible = it }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            sharedViewModel.openChamps.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { openChamps(it) }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            sharedViewModel.openGames.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { openGames(it) }
        }
    }

    private fun openChamps(request: FeedsSharedViewModel.OpenChamps) =
        openPage(ChampsItemsFragment.newInstance(request.screenType, request.sportIds), CHAMPS_KEY, request.title)

    private fun openGames(request: FeedsSharedViewModel.OpenGames) =
        openPage(ChampGamesFragment.newInstance(request.screenType, request.champId), GAMES_KEY, request.title)

    /** [page] becomes the feed's next page under [title]; back returns to the one before. */
    private fun openPage(page: Fragment, tag: String, title: String) {
        // Clearing the field sends an empty query through the text listener, so the new page opens
        // unfiltered.
        viewBinding.searchField.setText("")
        viewBinding.title.text = title
        // The entry is named after the title, so back and view rebuilds can show that title again.
        childFragmentManager.beginTransaction()
            .replace(R.id.feedContainer, page, tag)
            .addToBackStack(title)
            .commit()
    }

    override fun onBackPressed(): Boolean {
        val pages = childFragmentManager.backStackEntryCount
        // When nothing lies above the sports page, back is left to the host.
        if (pages == 0) return false
        // popBackStack is asynchronous, so the count read before it still applies. With 3 entries,
        // the new top is index 1, which is pages - 2.
        childFragmentManager.popBackStack()
        viewBinding.searchField.setText("")
        // When pages is 1, the stack becomes empty and the feed's own title returns.
        if (pages > 1) viewBinding.title.text = childFragmentManager.getBackStackEntryAt(pages - 2).name else viewBinding.title.setText(feedTitle)
        return true
    }

    companion object {
        private const val SCREEN_TYPE_KEY = "SCREEN_TYPE_KEY"
        private const val BY_COUNTRIES_KEY = "BY_COUNTRIES_KEY"
        private const val SPORTS_KEY = "sports"
        private const val CHAMPS_KEY = "champs"
        private const val GAMES_KEY = "games"

        fun newInstance(screenType: LineLiveScreenType, byCountries: Boolean): FeedsFragment =
            FeedsFragment().apply {
                // Arguments are set first. The screen type is kept in the arguments, so assigning
                // a new bundle after it would lose the value.
                arguments = bundleOf(BY_COUNTRIES_KEY to byCountries)
                this.screenType = screenType
            }
    }
}
