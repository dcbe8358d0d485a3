/*
 * Wraps PinLoginFragment.showProgress as a suspending Boolean callback that passes each emitted
 * flag straight through.
 */
package org.melvorix.authorization.impl.login.ui.pin_login

private class ShowProgressReference(private val receiver: PinLoginFragment) : suspend (Boolean) -> Unit {
    override suspend fun invoke(p1: Boolean) { receiver.showProgress(p1) }
}
