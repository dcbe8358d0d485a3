/*
 * Injectable authenticator navigator that adds no members of its own.
 */
package org.melvorix.client1.providers

import org.melvorix.ui_common.router.AuthenticatorNavigator
import javax.inject.Inject

class AuthenticatorNavigatorImpl @Inject constructor() : AuthenticatorNavigator
