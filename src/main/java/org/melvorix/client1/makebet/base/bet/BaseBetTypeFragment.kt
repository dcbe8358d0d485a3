/*
 * Base fragment for bet-type screens that forwards most view commands to a MakeBetRootController
 * found when it attaches. Errors, loading, closing and coefficient change snackbars go through
 * that controller. Throwable error snackbars use SnackbarManager directly, and dialogs use
 * DialogLauncher on the child fragment manager. The error dialog and the result listener share one
 * request key, so a result for that key calls the subclass presenter's repeatBet, but only after
 * the listener is registered.
 */
package org.melvorix.client1.makebet.base.bet

import android.content.Context
import appresources.DrawableResources
import appresources.StringResources
import dialogs.setDialogResultListener
import org.melvorix.betting.core.coupon.models.SingleBetGame
import org.melvorix.betting.core.zip.model.bet.BetInfo
import org.melvorix.client1.makebet.presentation.BetChangeType
import org.melvorix.client1.makebet.ui.MakeBetRootController
import org.melvorix.ui_common.moxy.fragments.IntellijFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.uikit.components.dialog.AlertType
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.dialog.DialogLauncher
import org.melvorix.uikit.components.snackbar.Snackbar
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import org.melvorix.uikit.components.snackbar.TypeDuration

abstract class BaseBetTypeFragment : IntellijFragment(), BaseBetTypeView {

    /**
     * Null before onAttach and when neither the parent fragment nor the context implements the
     * controller, in which case every forwarded call does nothing.
     */
    var rootController: MakeBetRootController? = null
    /**
     * Kept so that a new error snackbar dismisses the previous one rather than stacking on top of
     * it.
     */
    private var snackbar: Snackbar? = null

    /**
     * Lateinit, so it must be assigned before showErrorDialog runs; the same applies to
     * snackbarManager before showSnackbarError.
     */
    lateinit var actionDialogManager: DialogLauncher

    lateinit var snackbarManager: SnackbarManager

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment is checked first, so when both qualify the hosting context is not
        // used.
        rootController = (parentFragment as? MakeBetRootController)
            ?: context as? MakeBetRootController
    }

    /**
     * Falls back to Unit when no controller is attached, keeping the expression body non-null.
     */
    override fun onError(throwable: Throwable) = rootController?.onError(throwable) ?: Unit

    /**
     * The empty override makes requests for an options menu have no effect on this fragment.
     */
    override fun setHasOptionsMenu(hasMenu: Boolean) {}

    override fun showSnackbarError(throwable: Throwable) {
        snackbar?.dismiss()
        snackbar = snackbarManager.show(
            model = SnackbarModel(
                type = SnackBarType.Error,
                title = errorMessage(throwable)
            ),
            this
        )
    }

    override fun showError(error: String) {
        rootController?.showSnackbar(error, SnackBarType.Error)
    }

    abstract fun getPresenter(): BaseBetTypePresenter<*>

    override fun close() {
        rootController?.close()
    }

    override fun setProgressVisible(show: Boolean) {
        if (show) {
            rootController?.showLoading()
        } else {
            rootController?.hideLoading()
        }
    }

    override fun hideProgress() {
        rootController?.hideProgress()
    }

    /**
     * Only registers the result listener, and the dialog itself comes from showErrorDialog under
     * the same key.
     */
    override fun showBetHasAlreadyDialog() {
        initBetHasAlreadyDialogListener()
    }

    override fun showErrorDialog(error: String) {
        // Uses the shared request key, so a result from this dialog reaches the listener set up in
        // initBetHasAlreadyDialogListener.
        actionDialogManager.show(
            DialogFields(
                title = getString(StringResources.error),
                message = error,
                positiveButtonText = getString(StringResources.ok_new),
                negativeButtonText = getString(StringResources.cancel),
                requestKey = REQUEST_BET_HAS_ALREADY_DIALOG_KEY,
                alertType = AlertType.WARNING
            ),
            childFragmentManager
        )
    }

    // Repeats the bet once the "bet has already been placed" dialog reports its result
    fun initBetHasAlreadyDialogListener() {
        setDialogResultListener(REQUEST_BET_HAS_ALREADY_DIALOG_KEY) {
            getPresenter().repeatBet()
        }
    }

    override fun showBetChangeMessage(betChangeType: BetChangeType) {
        // Only CHANGE_UP, CHANGE_DOWN and BLOCKED produce a snackbar, and any other change type
        // shows nothing.
        when (betChangeType) {
            BetChangeType.CHANGE_UP -> rootController?.showSnackbar(
                message = resources.getString(StringResources.bet_error_coef_up),
                type = SnackBarType.Info,
                duration = TypeDuration.CustomDuration,
                icon = DrawableResources.ic_snack_up
            )
            BetChangeType.CHANGE_DOWN -> rootController?.showSnackbar(
                message = resources.getString(StringResources.bet_error_coef_down),
                type = SnackBarType.Info,
                duration = TypeDuration.CustomDuration,
                icon = DrawableResources.ic_snack_down
            )
            BetChangeType.BLOCKED -> rootController?.showSnackbar(
                message = resources.getString(StringResources.bet_error_coef_block),
                type = SnackBarType.Info,
                duration = TypeDuration.CustomDuration,
                icon = DrawableResources.ic_snack_lock
            )
            else -> {}
        }
    }

    override fun showSingleBet(
        singleBetGame: SingleBetGame,
        betInfo: BetInfo,
        betChangeType: BetChangeType
    ) {
        rootController?.showSingleBet(singleBetGame, betInfo, betChangeType)
    }

    companion object {
        /**
         * One string serves as both the dialog request key and the listener key, so changing it in
         * one place keeps the two matched.
         */
        private const val REQUEST_BET_HAS_ALREADY_DIALOG_KEY = "REQUEST_BET_HAS_ALREADY_DIALOG_KEY"
    }
}
