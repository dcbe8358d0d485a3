/*
 * Describes the authenticator destination, which opens an AuthenticatorFragment for an optional
 * operation and is flagged as needing authorization.
 */
package org.melvorix.client1.features.appactivity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.authenticator.ui.fragments.AuthenticatorFragment
import org.melvorix.authenticator.util.OperationConfirmation
import org.melvorix.ui_common.router.BaseAppScreen

/**
 * The defaults are an empty operationGuid and OperationConfirmation.None, so a bare
 * AuthenticatorScreen() opens the fragment with no pending operation.
 */
class AuthenticatorScreen(
    private val operationGuid: String = "",
    private val operationConfirmation: OperationConfirmation = OperationConfirmation.None,
) : BaseAppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment =
        AuthenticatorFragment(operationGuid, operationConfirmation)

    override fun needAuth(): Boolean = true
}
