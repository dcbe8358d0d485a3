package org.melvorix.casino.casino_core.presentation

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import com.melvorix.onexuser.domain.managers.TokenRefresher
import injection.fragmentRouter
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.melvorix.analytics.domain.scope.DepositCallScreenType
import org.melvorix.analytics.domain.scope.search.SearchScreenType
import org.melvorix.casino.casino_core.presentation.views.CasinoCollapsingToolbarLayout
import org.melvorix.casino.impl.R
import org.melvorix.casino.model.Game
import org.melvorix.core.domain.GamesInteractor
import org.melvorix.ui_common.casinoguard.ChangeBalanceDialogHelper
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.uikit.components.accountselection.AccountSelection
import org.melvorix.uikit.components.dialog.DialogLauncher
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import org.melvorix.uikit.components.toolbar.Toolbar

/**
 * A casino screen: its toolbar goes back, its account row shows the user's chosen account. The screen
 * injects itself (with these members) from [getCasinoComponent].
 */
abstract class BaseCasinoFragment<VM : ViewModel>(@LayoutRes fragmentContentId: Int) : BaseFragment(fragmentContentId) {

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
        onInitialize(savedInstanceState)
    }

    /** The screen's own start, once the toolbar and the account row are set up. */
    open fun onInitialize(savedInstanceState: Bundle?) = Unit

    /** Lets [collapsingToolbar] collapse with the list only while [scrollable]. */
    fun setCollapsingToolbarScrollable(collapsingToolbar: CasinoCollapsingToolbarLayout, scrollable: Boolean) =
        collapsingToolbar.setScrollable(scrollable)

    /** The launcher the screen's balance alerts are shown with. */
    fun getDialogStyle(): DialogLauncher = dialogLauncher

    /** Opens [game]'s page (it passed the balance checks). */
    fun openGame(game: Game) = fragmentRouter(this).openLink(OpenGameDelegate.gameLink(game))

    /** Answers the balance checks of a tapped game: an alert, the login ([onAuthorization]) or the game's page. */
    protected fun showOpenGameEvent(event: OpenGameDelegate.Event, onAuthorization: () -> Unit) {
        when (event) {
            is OpenGameDelegate.Event.LoadBalanceError -> showWarning(R.string.get_balance_list_error)
            is OpenGameDelegate.Event.ChangeBalanceRequired -> ChangeBalanceDialogHelper.showChangeBalanceDialog(this, dialogLauncher)
            is OpenGameDelegate.Event.NotAllowedBalance ->
                ChangeBalanceDialogHelper.showNotAllowBalanceDialog(this, event.runFunction, dialogLauncher)
            is OpenGameDelegate.Event.UpdateBalance -> Unit
            is OpenGameDelegate.Event.OpenGame -> openGame(event.game)
            is OpenGameDelegate.Event.Authorization -> onAuthorization()
        }
    }

    protected fun showWarning(@StringRes text: Int) = snackbarManager.show(SnackbarModel(SnackBarType.Warning, getString(text)), this)

    private fun showAccount() {
        if (tokenRefresher.token.isEmpty()) return
        viewLifecycleOwner.lifecycleScope.launch {
            runCatching { gamesInteractor.loadBalance() }.getOrNull()?.let {
                accountSelection.setAccount(it.name, it.money, it.currencySymbol)
            }
        }
    }
}
