/*
 * Shows the games cashback and lets the user pay it out to a chosen games account.
 * injectDependencies builds DaggerCashbackComponent and fills the injected fields. onInitView then
 * wires clicks to CashbackViewModel and to the account picker dialog. onObserveData binds four of
 * the view model's state flows to the views. The account picked in ChangeBalanceDialog comes back
 * as a fragment result under SELECT_BALANCE_REQUEST_KEY and goes to onAccountChosen.
 */
package org.melvorix.games_section.feature.cashback.presentation.fragments

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.melvorix.balance.change_balance.dialog.ChangeBalanceDialog
import com.melvorix.onexcore.utils.MoneyFormatter
import com.melvorix.onexuser.domain.balance.model.Balance
import com.melvorix.onexuser.domain.balance.model.BalanceType
import di.componentDependencies
import javax.inject.Inject
import org.melvorix.client1.R
import org.melvorix.games_list.di.OneXGamesSectionDependencies
import org.melvorix.games_list.features.adapters.games.OneXGamesAdapter
import org.melvorix.games_section.feature.cashback.databinding.FragmentCashbackBinding
import org.melvorix.games_section.feature.cashback.di.CashbackComponent
import org.melvorix.games_section.feature.cashback.di.DaggerCashbackComponent
import org.melvorix.games_section.feature.cashback.presentation.viewModels.CashbackViewModel
import org.melvorix.games_section.feature.cashback.presentation.viewModels.CashbackViewModel.ViewState
import org.melvorix.games_section.feature.cashback.presentation.viewModels.CashbackViewState
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.utils.observeWithLifecycle
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieSet
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory

/** The games cashback: its share, the sum to pay out to the chosen account, and the games it counts. */
class CashbackFragment : BaseFragment(R.layout.fragment_cashback) {

    @Inject
    lateinit var viewModelFactory: CashbackComponent.ViewModelFactory

    @Inject
    lateinit var lottieConfigurator: LottieConfigurator

    /**
     * Created on first access. That access reads the lateinit viewModelFactory, so it must not
     * happen before injectDependencies has run.
     */
    private val viewModel: CashbackViewModel by viewModels { ViewModelFactory(this, viewModelFactory) }

    private val binding by viewBinding(FragmentCashbackBinding::bind)

    /**
     * Built without locking because it is read only from the view callbacks below. A game tap goes
     * straight to viewModel.onGameClicked.
     */
    private val gamesAdapter by lazy(LazyThreadSafetyMode.NONE) {
        OneXGamesAdapter(itemClick = viewModel::onGameClicked, needShowAction = false)
    }

    override fun injectDependencies() {
        DaggerCashbackComponent.factory().create(componentDependencies<OneXGamesSectionDependencies>()).inject(this)
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        with(binding) {
            toolbar.setNavigationOnClickListener { viewModel.onBackClick() }
            games.layoutManager = GridLayoutManager(requireContext(), SPAN_COUNT)
            games.adapter = gamesAdapter
            payOut.setOnClickListener { viewModel.pay() }
            accountSelection.setUpdateClickListener { viewModel.updateBalance() }
            accountSelection.setAccountClickListener {
                // The dialog lists GAMES balances and reports the pick on childFragmentManager
                // under SELECT_BALANCE_REQUEST_KEY. That is why the listener below is registered
                // on the same manager with the same key.
                ChangeBalanceDialog.show(BalanceType.GAMES, childFragmentManager, requestKey = SELECT_BALANCE_REQUEST_KEY)
            }
        }
        // Bound to this fragment's lifecycle, so results arrive only while it is started. A
        // missing result, or one that is not a Balance, is dropped by the safe cast.
        childFragmentManager.setFragmentResultListener(SELECT_BALANCE_REQUEST_KEY, this) { _, result ->
            (result.getSerializable(ChangeBalanceDialog.RESULT_ON_ITEM_SELECTED_LISTENER_KEY) as? Balance)
                ?.let(viewModel::onAccountChosen)
        }
    }

    override fun onObserveData() {
        viewModel.initState().observeWithLifecycle(viewLifecycleOwner) { state ->
            val shown = (state as CashbackViewState.InitBalanceAndRules).isShown
            binding.accountSelection.isVisible = shown
            binding.rules.isVisible = shown
            binding.payOut.isVisible = shown
        }
        viewModel.viewState().observeWithLifecycle(viewLifecycleOwner) { state ->
            binding.progress.isVisible = state is ViewState.Loading
            binding.errorView.isVisible = state is ViewState.Error
            when (state) {
                is ViewState.Content -> {
                    binding.rules.text = getString(R.string.games_cashback_rules, state.percent)
                    binding.sum.text = MoneyFormatter.format(state.sum)
                    gamesAdapter.setItems(state.games)
                }
                is ViewState.Error -> binding.errorView.setConfig(
                    lottieConfigurator.getLottieConfig(LottieSet.ERROR, R.string.games_list_error, R.string.games_cashback_retry, viewModel::updateCashback)
                )
                // Loading touches nothing beyond the visibility set above, so the last rules, sum
                // and games stay in place.
                ViewState.Loading -> Unit
            }
        }
        // The payout button stays disabled from pay() until finishLoading clears the flag.
        viewModel.loading().observeWithLifecycle(viewLifecycleOwner) { binding.payOut.isEnabled = !it }
        viewModel.balance().observeWithLifecycle(viewLifecycleOwner) { balance ->
            if (balance != null) {
                binding.accountSelection.setAccountTitle(balance.name)
                binding.accountSelection.setBalanceValue(MoneyFormatter.format(balance.money), balance.currencySymbol)
            }
        }
    }

    private companion object {
        const val SPAN_COUNT = 2
        const val SELECT_BALANCE_REQUEST_KEY = "SELECT_BALANCE_REQUEST_KEY"
    }
}
