package org.melvorix.casino.casino_core.presentation

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import com.melvorix.onexuser.domain.managers.TokenRefresher
import injection.fragmentRouter
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.melvorix.analytics.domain.scope.DepositCallScreenType
import org.melvorix.analytics.domain.scope.search.SearchScreenType
import org.melvorix.casino.model.Game
import org.melvorix.core.domain.GamesInteractor
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.uikit.components.accountselection.AccountSelection
import org.melvorix.uikit.components.dialog.DialogLauncher
import org.melvorix.uikit.components.toolbar.Toolbar

/**
 * A casino screen: its toolbar goes back, its account row shows the user's chosen account. The screen
 * injects itself (with these members) from [getCasinoComponent].
 */
abstract class BaseCasinoFragment<VM : ViewModel>(@LayoutRes layoutRes: Int) : BaseFragment(layoutRes) {

    abstract val viewModel: VM

    abstract val accountSelection: AccountSelection

    abstract val toolbar: Toolbar

    open val searchScreenType: SearchScreenType? = null

    open val depositCallScreenType: DepositCallScreenType? = null

    @Inject
    lateinit var snackbarManager: SnackbarManager

    @Inject
    lateinit var dialogLauncher: DialogLauncher

    @Inject
    lateinit var gamesInteractor: GamesInteractor

    @Inject
    lateinit var tokenRefresher: TokenRefresher

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        toolbar.setNavigationOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        showAccount()
    }

    /** The launcher the screen's balance alerts are shown with. */
    fun getDialogStyle(): DialogLauncher = dialogLauncher

    /** Opens [game]'s page (it passed the balance checks). */
    fun openGame(game: Game) = fragmentRouter(this).openLink(OpenGameDelegate.gameLink(game))

    private fun showAccount() {
        if (tokenRefresher.token.isEmpty()) return
        viewLifecycleOwner.lifecycleScope.launch {
            runCatching { gamesInteractor.loadBalance() }.getOrNull()?.let {
                accountSelection.setAccount(it.name, it.money, it.currencySymbol)
            }
        }
    }
}
