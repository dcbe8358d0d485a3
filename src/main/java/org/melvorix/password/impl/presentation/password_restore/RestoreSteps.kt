package org.melvorix.password.impl.presentation.password_restore

import com.github.terrakok.cicerone.Screen
import com.melvorix.onexuser.domain.models.TemporaryToken
import com.melvorix.security.impl.presentation.phone.confirm.check.CheckSmsCodeScreen
import org.melvorix.password.api.model.RestoreType
import org.melvorix.password.impl.change_password.ChangePasswordScreen
import org.melvorix.password.impl.change_password.models.ChangePasswordParams
import org.melvorix.password.impl.data.RestoreSession
import org.melvorix.password.impl.presentation.empty.redesign.AccountChoiceScreen
import org.melvorix.password.impl.restore.confirm.ConfirmRestoreScreen
import com.melvorix.onexuser.presentation.NavigationEnum
import org.melvorix.security.api.presentation.phone.confirm.CheckSmsCodeOperation

/** The steps of a password restore after the address: the code, the account, the new password. */
object RestoreSteps {
    /** The code sent to [to] is typed in the code screen, for the restore session. */
    fun checkCode(session: RestoreSession, to: String, type: RestoreType): Screen =
        CheckSmsCodeScreen(
            CheckSmsCodeOperation(CheckSmsCodeOperation.RESTORE, to, restoreToken = TemporaryToken(session.token, session.guid), restoreType = type)
        )

    /** The restore by [to] is confirmed by a code sent there first (the confirmation step). */
    fun confirm(session: RestoreSession, to: String, type: RestoreType, navigation: NavigationEnum): Screen =
        ConfirmRestoreScreen(to, session.token, type, navigation)

    fun chooseAccount(type: RestoreType, token: TemporaryToken, accounts: List<Long>): Screen =
        AccountChoiceScreen(token, type, accounts.toLongArray())

    fun newPassword(token: String, userId: Long): Screen = ChangePasswordScreen(ChangePasswordParams(token, userId))
}
