/*
 * Wraps PinLoginFragment.showIncorrectLoginDialog as a suspending String callback, so emitted
 * messages can open that dialog.
 */
package org.melvorix.authorization.impl.login.ui.pin_login

private class ShowIncorrectLoginDialogReference(private val receiver: PinLoginFragment) : suspend (String) -> Unit {
    override suspend fun invoke(p1: String) { receiver.showIncorrectLoginDialog(p1) }
}
