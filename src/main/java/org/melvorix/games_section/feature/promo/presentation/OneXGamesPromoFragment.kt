/*
 * Shows a list of games promotions with an optional balance selector, forwarding every user action
 * to OneXGamesPromoViewModel and rendering the flows it exposes. The promo type travels in the
 * fragment arguments and feeds PromoModule when onInitDagger builds the component, which must
 * inject viewModelFactory before viewModel is first read. onInitView wires the list and toolbar,
 * onObserveData subscribes to view model flows bound to the view lifecycle, and the balance
 * selector is wired only when the view model reports it visible. A picked balance comes back from
 * ChangeBalanceDialog as a child fragment result under a shared request key.
 */
package org.melvorix.games_section.feature.promo.presentation

import adapters.PromoAdapter
import android.os.Build
import android.os.Bundle
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.melvorix.balance.change_balance.dialog.ChangeBalanceDialog
import com.melvorix.onexuser.domain.balance.model.Balance
import com.melvorix.onexuser.domain.balance.model.BalanceType
import arguments.BundleArgument
import di.ComponentProvider as DependenciesProvider
import utils.FragmentUtils.savedStateOwner
import injection.DaggerPromoComponent
import injection.PromoComponent
import injection.PromoModule
import javax.inject.Inject
import models.PromoType
import org.melvorix.core.di.dependencies.OneXGamesPromoDependencies
import org.melvorix.games_section.api.models.OneXGamesPromoType
import org.melvorix.games_section.feature.promo.R
import org.melvorix.games_section.feature.promo.databinding.FragmentPromoFgBinding
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.utils.observeWithLifecycle
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieErrorConfig
import org.melvorix.ui_common.viewcomponents.recycler.decorators.SpaceItemDecoration
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.AssistedViewModelFactory
import resources.R as CommonR

/**
 * The empty primary constructor is what Android uses to recreate the fragment, so all input has to
 * come from the arguments bundle rather than constructor fields.
 */
class OneXGamesPromoFragment() : BaseFragment(R.layout.fragment_promo_fg) {

    /**
     * Writes the type through the BundleArgument delegate under OPEN_PROMO_KEY, and onInitDagger
     * reads it back from there.
     */
    constructor(promoScreenToOpen: OneXGamesPromoType) : this() {
        promoScreenBundle = promoScreenToOpen
    }

    @Inject
    lateinit var viewModelFactory: PromoComponent.ViewModelFactory

    /**
     * The factory lambda reads the lateinit viewModelFactory, so touching viewModel before
     * inject(this) throws UninitializedPropertyAccessException.
     */
    private val viewModel by viewModels<OneXGamesPromoViewModel> {
        AssistedViewModelFactory(savedStateOwner(this), viewModelFactory)
    }

    private val binding by viewBinding(FragmentPromoFgBinding::bind)

    private var promoScreenBundle: OneXGamesPromoType by BundleArgument("OPEN_PROMO_KEY")

    /**
     * Here this is the fragment, so the click reports the fragment's class name together with the
     * clicked promo.
     */
    private val promoAdapter: PromoAdapter by lazy {
        PromoAdapter(
            clickListener = { viewModel.onPromoClick(this.javaClass.simpleName ,it) }
        )
    }

    /**
     * Runs on every accountSelectionState emission; registering a result listener again for the
     * same key replaces the earlier one, so repeated calls do not stack listeners.
     */
    private fun initBalance(isShown: Boolean) {
        with(binding) {
            accountSelection.isVisible = isShown

            if (isShown) {
                childFragmentManager.setFragmentResultListener(
                    "SELECT_BALANCE_REQUEST_KEY",
                    this@OneXGamesPromoFragment,
                ) { requestKey, result ->
                    if (requestKey != "SELECT_BALANCE_REQUEST_KEY") return@setFragmentResultListener
                    // A result without the item key, or with a value that is not a Balance, ends
                    // the callback without reaching the view model.
                    if (result.containsKey("RESULT_ON_ITEM_SELECTED_LISTENER_KEY")) {
                        // From API 33 the typed getSerializable is used; older versions fall back
                        // to the deprecated untyped call with a safe cast.
                        val newBalance: Balance = (if (Build.VERSION.SDK_INT >= 33) {
                            result.getSerializable("RESULT_ON_ITEM_SELECTED_LISTENER_KEY", Balance::class.java)
                        } else {
                            @Suppress("DEPRECATION")
                            result.getSerializable("RESULT_ON_ITEM_SELECTED_LISTENER_KEY") as? Balance
                        }) ?: return@setFragmentResultListener

                        viewModel.onBalanceSelected(newBalance)
                    }
                }
                // These listeners are set only while the selector is shown; hiding it later leaves
                // them attached.
                with(accountSelection) {
                    setUpdateClickListener { viewModel.onUpdateBalanceClick() }
                    setAccountClickListener { viewModel.onAccountClick()}
                    setTopUpAccountClickListener { viewModel.onTopUpClick(this@OneXGamesPromoFragment.javaClass.simpleName) }
                }
            }
        }
    }

    /**
     * The dialog posts its choice to childFragmentManager under the same key initBalance listens
     * on, so a selection is only delivered after initBalance ran with isShown true.
     */
    private fun showChangeBalanceDialog() {
        ChangeBalanceDialog.show(
            balanceType = BalanceType.GAMES,
            requestKey = "SELECT_BALANCE_REQUEST_KEY",
            fragmentManager = childFragmentManager,
        )
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        viewModel.onViewInit()

        with(binding) {
            with(recyclerView) {
                layoutManager = LinearLayoutManager(context)
                adapter = promoAdapter
                addItemDecoration(SpaceItemDecoration(CommonR.dimen.space_8))
            }
            toolbar.setNavigationOnClickListener { viewModel.onBackClick() }
        }
    }

    override fun onInitDagger() {
        val componentFactory = DaggerPromoComponent.factory()
        val application = requireActivity().application
        // The application must provide the dependencies of this screen
        if (application !is DependenciesProvider) {
            throw IllegalStateException("Can not find dependencies provider for $this")
        }
        if (application.dependencies() !is OneXGamesPromoDependencies) {
            throw IllegalStateException("Can not find dependencies provider for $this")
        }
        componentFactory
            .create(application.dependencies() as OneXGamesPromoDependencies, PromoModule(promoScreenBundle))
            .inject(this)
    }

    override fun onObserveData() {
        super.onObserveData()
        with(viewModel) {
            accountSelectionStyle().observeWithLifecycle(viewLifecycleOwner) { style ->
                binding.accountSelection.setStyle(style)
            }

            showBalanceDialogEvents().observeWithLifecycle(viewLifecycleOwner) { showChangeBalanceDialog() }

            // PromoListState hides the error view before filling the adapter, EmptyState shows it,
            // and Idle leaves the screen unchanged.
            viewState().observeWithLifecycle(viewLifecycleOwner) { state ->
                when (state) {
                    is OneXGamesPromoViewModel.ViewState.PromoListState -> showPromoList(state.promoList)
                    is OneXGamesPromoViewModel.ViewState.BalanceState -> {
                        binding.accountSelection.setAccountTitle(state.accountTitle)
                        binding.accountSelection.setBalanceValue(state.balanceValue, state.currencySymbol)
                    }
                    is OneXGamesPromoViewModel.ViewState.EmptyState -> showEmptyView(true, state.config)
                    is OneXGamesPromoViewModel.ViewState.Idle -> Unit
                }
            }

            accountSelectionState().observeWithLifecycle(viewLifecycleOwner) { state ->
                initBalance(state.accountSelectionVisible)
            }
        }
    }

    /**
     * A null config keeps whatever the error view was configured with before, while visibility is
     * always updated.
     */
    private fun showEmptyView(show: Boolean, config: LottieErrorConfig?) {
        if (config != null) {
            binding.emptyViewError.configure(config)
        }
        binding.emptyViewError.isVisible = show
    }

    private fun showPromoList(promoList: List<PromoType>) {
        showEmptyView(false, null)
        promoAdapter.setItems(promoList)
    }

    /**
     * Pause and resume are forwarded so the view model can act on the screen's foreground state.
     */
    override fun onPause() {
        super.onPause()
        viewModel.onFragmentPause()
    }

    override fun onResume() {
        super.onResume()
        viewModel.onFragmentResume()
    }

    companion object {
        /**
         * Maps the integer through OneXGamesPromoType.fromId, so the caller must pass an id that
         * enum lookup accepts.
         */
        fun newInstance(promoTypeId: Int): OneXGamesPromoFragment =
            OneXGamesPromoFragment(OneXGamesPromoType.fromId(promoTypeId))
    }
}
