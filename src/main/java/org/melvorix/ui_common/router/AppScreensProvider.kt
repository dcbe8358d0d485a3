package org.melvorix.ui_common.router

import androidx.fragment.app.FragmentManager
import com.melvorix.balance.change_balance.dialog.ChangeBalanceDialog
import com.melvorix.onexuser.domain.balance.model.BalanceType
import com.github.terrakok.cicerone.Screen
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.dialog.DialogLauncher

/** Screens the feature modules ask the app for. */
interface AppScreensProvider {
    /** The main screen (bottom bar and its tabs), opened when the start is done. */
    fun mainScreen(): Screen

    /** The registration form, offering the ways to register of [registrationTypeIds] (none = all). */
    fun getRegistrationScreen(registrationTypeIds: List<Int>): Screen

    /** A question with two answers, shown over [fragmentManager]'s screen. */
    fun showDialog(fragmentManager: FragmentManager, title: String, message: String, positiveButtonText: String, negativeButtonText: String) =
        DialogLauncher().show(DialogFields(title, message, positiveButtonText, negativeButtonText), fragmentManager)

    fun showConfirmationDialog(fragmentManager: FragmentManager, title: String, message: String, positiveButtonText: String, negativeButtonText: String) =
        showDialog(fragmentManager, title, message, positiveButtonText, negativeButtonText)

    /** The accounts of [balanceType] to choose from; the chosen one comes back under [requestKey]. */
    fun showChangeBalance(fragmentManager: FragmentManager, balanceType: BalanceType, requestKey: String) =
        ChangeBalanceDialog.show(balanceType, fragmentManager, requestKey = requestKey)
}
