package org.melvorix.auth.api.presentation

/** Builds the sign-in screen to open. */
class AuthScreenBuilder {
    private var params: AuthScreenParams = AuthScreenParams.Login.Default

    fun screenParams(params: AuthScreenParams) {
        this.params = params
    }

    fun build(): AuthScreen = AuthScreen(params)
}
