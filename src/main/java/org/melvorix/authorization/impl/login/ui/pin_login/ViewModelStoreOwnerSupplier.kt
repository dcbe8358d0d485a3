/*
 * Calls ownerProducer on each invocation, so the ViewModelStoreOwner is resolved only when asked
 * for, not when this is built.
 */
package org.melvorix.authorization.impl.login.ui.pin_login

import androidx.lifecycle.ViewModelStoreOwner

private class ViewModelStoreOwnerSupplier(
    private val ownerProducer: () -> ViewModelStoreOwner,
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner { return ownerProducer() }
}
