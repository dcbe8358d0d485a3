/*
 * Shows warning dialogs about the active balance through a DialogLauncher, in the fragment's child
 * fragment manager. Every public method ends in the private show. It fills a fixed title, the
 * chosen message and positive button, a Cancel text unless that button is casino_ok, and a request
 * key. Only the not-allowed path registers a one-time listener for its key before showing, so its
 * callback runs on that dialog's result. The two other names only forward to the main variants.
 */
package org.melvorix.ui_common.casinoguard

import androidx.fragment.app.Fragment
import dialogs.FragmentResults
import org.melvorix.client1.R
import org.melvorix.uikit.components.dialog.AlertType
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.dialog.DialogLauncher

/** The alerts of the casino's balance checks, shown in the screen's child fragment manager. */
object ChangeBalanceDialogHelper {

    /** Its first button is heard under REQUEST_BONUS_BALANCE_WARNING_DIALOG_KEY (the screen then offers the accounts). */
    fun showBonusBalanceWarning(fragment: Fragment, dialogLauncher: DialogLauncher) =
        show(fragment, dialogLauncher, R.string.casino_bonus_balance_warning, R.string.casino_change_balance, BONUS_BALANCE_WARNING_KEY)

    /** The chosen account may not play this game; the first button runs [onChange]. */
    fun showNotAllowedBalanceDialog(fragment: Fragment, onChange: () -> Unit, dialogLauncher: DialogLauncher) {
        // The listener is registered before show, so it is in place when the dialog posts its
        // result under the same key.
        FragmentResults.listenOnce(fragment, NOT_ALLOWED_BALANCE_KEY, onChange)
        show(fragment, dialogLauncher, R.string.casino_balance_not_allowed, R.string.casino_change_balance, NOT_ALLOWED_BALANCE_KEY)
    }

    /**
     * Its button is casino_ok, so show adds no Cancel text, and no listener is registered here.
     */
    fun showChangeBalanceRequiredDialog(fragment: Fragment, dialogLauncher: DialogLauncher) =
        show(fragment, dialogLauncher, R.string.casino_balance_required, R.string.casino_ok, CHANGE_BALANCE_REQUIRED_KEY)

    fun showNotAllowBalanceDialog(fragment: Fragment, onChange: () -> Unit, dialogLauncher: DialogLauncher) =
        showNotAllowedBalanceDialog(fragment, onChange, dialogLauncher)

    fun showChangeBalanceDialog(fragment: Fragment, dialogLauncher: DialogLauncher) =
        showChangeBalanceRequiredDialog(fragment, dialogLauncher)

    /**
     * For example, casino_ok gives a null negativeButtonText, while casino_change_balance gets the
     * casino_cancel string.
     */
    private fun show(fragment: Fragment, dialogLauncher: DialogLauncher, message: Int, button: Int, key: String) =
        dialogLauncher.show(
            DialogFields(
                title = fragment.getString(R.string.casino_balance_title),
                message = fragment.getString(message),
                positiveButtonText = fragment.getString(button),
                negativeButtonText = fragment.getString(R.string.casino_cancel).takeIf { button != R.string.casino_ok },
                requestKey = key,
                alertType = AlertType.WARNING,
            ),
            fragment.childFragmentManager,
        )

    /**
     * Each dialog needs its own key, so one dialog's result never reaches another dialog's
     * listener.
     */
    private const val BONUS_BALANCE_WARNING_KEY = "REQUEST_BONUS_BALANCE_WARNING_DIALOG_KEY"
    private const val NOT_ALLOWED_BALANCE_KEY = "REQUEST_NOT_ALLOWED_BALANCE_DIALOG_KEY"
    private const val CHANGE_BALANCE_REQUIRED_KEY = "REQUEST_CHANGE_BALANCE_REQUIRED_DIALOG_KEY"
}
