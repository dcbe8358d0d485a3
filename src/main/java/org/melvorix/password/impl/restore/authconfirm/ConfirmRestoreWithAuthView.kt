/*
 * Declares what the screen for confirming a restore through an authenticated device can be told to
 * do: fill a push code, show expiry, rejection and exit-error dialogs, and show a device-name
 * message. Commands run once by default, but fillPushCode and the device-name message are replayed
 * to a view that attaches again.
 */
package org.melvorix.password.impl.restore.authconfirm

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import org.melvorix.security_core.BaseSecurityView

@StateStrategyType(OneExecutionStateStrategy::class)
interface ConfirmRestoreWithAuthView : BaseSecurityView {
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun fillPushCode(code: String)
    fun showTokenExpiredDialog()
    fun showOperationRejectedDialog()
    fun showErrorWithExit(errorMessage: String)
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showMessageWithDeviceName(deviceName: String)
}
