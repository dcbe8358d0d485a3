/*
 * Wraps PinLoginFragment.showErrorMessage as a suspending String callback that can serve as a flow
 * action.
 */
package org.melvorix.authorization.impl.login.ui.pin_login

private class ShowErrorMessageReference(private val receiver: PinLoginFragment) : suspend (String) -> Unit {
    override suspend fun invoke(p1: String) { receiver.showErrorMessage(p1) }
}
