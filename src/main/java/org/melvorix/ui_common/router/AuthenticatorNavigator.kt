package org.melvorix.ui_common.router

/** Opens the authenticator screens. */
interface AuthenticatorNavigator
