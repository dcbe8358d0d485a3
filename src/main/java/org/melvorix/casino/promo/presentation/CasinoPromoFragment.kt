/*
 * Shows the casino promo screen as a list of promo content blocks, with an account selector and a
 * collapsing toolbar. Adapter callbacks send clicks to the view model, while three view-model
 * flows (content items, account-selector visibility and one-off UI actions) update the view only
 * while it is at least STARTED. viewModelFactory and the scroll keeper are injected in
 * onAttachParent before viewModel or contentAdapter is first read, because both lazy initializers
 * use them. The app bar observer is attached in onResume and detached in onPause. A requested
 * promo type comes in through newInstance, is opened once on a fresh start, and is then reset to
 * None.
 */
package org.melvorix.casino.promo.presentation

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import arguments.ArgumentDelegate
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.melvorix.analytics.domain.scope.DepositCallScreenType
import org.melvorix.analytics.domain.scope.search.SearchScreenType
import org.melvorix.casino.casino_core.presentation.BaseCasinoFragment
import org.melvorix.casino.casino_core.presentation.getCasinoComponent
import org.melvorix.casino.gifts.AppBarObserver
import org.melvorix.casino.impl.R
import org.melvorix.casino.impl.databinding.FragmentCasinoPromoBinding
import org.melvorix.casino.navigation.GiftsChipType
import org.melvorix.casino.navigation.PromoTypeToOpen
import org.melvorix.ui_common.utils.launchSocialNetwork
import org.melvorix.ui_common.viewcomponents.recycler.NestedRecyclerViewScrollKeeper
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.uikit.components.accountselection.AccountSelection
import org.melvorix.uikit.components.toolbar.Toolbar
import promoadapter.PromoContentAdapter
import resources.R as ResourcesR
import kotlin.LazyThreadSafetyMode

class CasinoPromoFragment :
    BaseCasinoFragment<CasinoPromoViewModel>(fragmentContentId = R.layout.fragment_casino_promo) {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var nestedRecyclerViewScrollKeeper: NestedRecyclerViewScrollKeeper

    private val viewBinding by viewBinding(FragmentCasinoPromoBinding::bind)
    override val viewModel: CasinoPromoViewModel by viewModels { viewModelFactory }
    /**
     * Read and written through ArgumentDelegate under the key PROMO_TYPE_ITEM; newInstance sets it
     * and onInitialize resets it to None after use.
     */
    private var promoTypeToOpen by ArgumentDelegate<PromoTypeToOpen>("PROMO_TYPE_ITEM")
    /**
     * LazyThreadSafetyMode.NONE skips locking, so the first read must happen on a single thread.
     * The toggle, search and flexi callbacks pass this fragment's simple class name as their
     * source, and showAllPromoClick always passes 0L.
     */
    private val contentAdapter: PromoContentAdapter by lazy(LazyThreadSafetyMode.NONE) {
        PromoContentAdapter(
            onToggleClick = { viewModel.onToggleClicked(this::class.java.simpleName) },
            onSearchClick = { viewModel.onSearchClicked(this::class.java.simpleName) },
            showAllPromoClick = { viewModel.onShowAllPromoClicked(0L) },
            onTabClick = viewModel::onTournamentClicked,
            onAllClick = { viewModel.openGifts(GiftsChipType.ALL) },
            onButtonClickFlexi = { viewModel.onFlexiButtonClicked(this::class.java.simpleName) },
            onCopyNamePrize = viewModel::onSocialClicked,
            keeper = nestedRecyclerViewScrollKeeper,
        )
    }

    /**
     * All five callbacks ignore their arguments and call setAppbarScrollable, so every event the
     * observer reports leads to the same toolbar re-check.
     */
    private val appBarObserver by lazy(LazyThreadSafetyMode.NONE) {
        AppBarObserver(contentAdapter,
            ::setAppbarScrollable,
            { _, _ -> setAppbarScrollable() },
            { _, _ -> setAppbarScrollable() },
            { _, _ -> setAppbarScrollable() },
            { _, _, _ -> setAppbarScrollable() })
    }

    override val searchScreenType: SearchScreenType
        get() = SearchScreenType.CASINO_PROMO

    override val depositCallScreenType: DepositCallScreenType
        get() = DepositCallScreenType.CasinoPromo

    private fun setupBinding() {
        // flowWithLifecycle pauses collection below STARTED and resumes it above STARTED, and
        // launchIn on the view's lifecycleScope cancels collection when the view is destroyed.
        viewModel.getContentItems()
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .onEach { contentAdapter.setItems(it) }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.getHideAccountSelectionState()
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .onEach { viewBinding.accountSelection.isVisible = !it }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.getUiActions()
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .onEach(::observeActions)
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Only OpenTelegram is handled here, and other actions are ignored. If the app is missing, the
     * URL goes back to the view model instead of being launched.
     */
    private fun observeActions(action: CasinoPromoViewModel.UiActions) {
        if (action is CasinoPromoViewModel.UiActions.OpenTelegram) {
            if (isTelegramInstalled()) {
                activity?.launchSocialNetwork(
                    snackbarManager,
                    getString(ResourcesR.string.social_telegram),
                    "org.telegram.messenger",
                    action.url
                )
            } else {
                viewModel.onTelegramNotInstalled(action.url)
            }
        }
    }

    private fun setupRecyclerView() {
        viewBinding.rvContent.adapter = contentAdapter
        viewBinding.rvContent.layoutManager = LinearLayoutManager(activity)
    }

    // Lets the collapsing toolbar collapse only when the content list can still scroll down.
    private fun setAppbarScrollable() {
        // The listener removes itself on the first layout change, so each call checks once.
        // canScrollVertically(1) is read after layout, so it reflects the new content. For
        // example, if every item fits on screen, the result is false and the toolbar is made
        // non-collapsible.
        viewBinding.rvContent.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                view: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int,
            ) {
                view.removeOnLayoutChangeListener(this)
                val canScrollVertically = viewBinding.rvContent.canScrollVertically(1)
                setCollapsingToolbarScrollable(
                    viewBinding.collapsingToolBar, canScrollVertically
                )
            }
        })
    }

    override fun onInitialize(savedInstanceState: Bundle?) {
        super.onInitialize(savedInstanceState)
        // A null state means a fresh start, so the promo type is opened only then and is not
        // reopened after a restore.
        if (savedInstanceState == null) {
            viewModel.onInitialStart()
            if(promoTypeToOpen != PromoTypeToOpen.None) {
                viewModel.openPromoType(CasinoPromoFragment::class.java.simpleName, promoTypeToOpen)
                promoTypeToOpen = PromoTypeToOpen.None
            }
        } else {
            viewModel.onRestored()
        }
        // The adapter is attached before the items flow starts delivering data to it.
        setupRecyclerView()
        setupBinding()
    }

    /** Takes the component of the casino host above (a CasinoComponentProvider), else a new one. */
    override fun onAttachParent() {
        super.onAttachParent()
        getCasinoComponent(this).inject(this)
    }

    override val accountSelection: AccountSelection
        get() = viewBinding.accountSelection

    override val toolbar: Toolbar
        get() = viewBinding.toolbarCasino

    override fun onDestroyView() {
        viewModel.onViewDestroyed()
        // The adapter lives in a fragment field that outlives the view, so the RecyclerView's
        // reference to it is cleared here.
        viewBinding.rvContent.adapter = null
        super.onDestroyView()
    }

    override fun onPause() {
        // Detaching here and attaching in onResume keeps the observer active only while the
        // fragment is resumed.
        appBarObserver.detach()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        appBarObserver.attach()
    }

    companion object {

        fun newInstance(promoTypeToOpen: PromoTypeToOpen): CasinoPromoFragment {
            return CasinoPromoFragment().apply {
                this.promoTypeToOpen = promoTypeToOpen
            }
        }
    }

    private fun isTelegramInstalled(): Boolean {
        // getPackageInfo throws when the package is not installed, and any exception is treated as
        // not installed.
        return try {
            context?.packageManager?.getPackageInfo("org.telegram.messenger", 0)
            true
        } catch (ignored: Exception) {
            false
        }
    }
}
