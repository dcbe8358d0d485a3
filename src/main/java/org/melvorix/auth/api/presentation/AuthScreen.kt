package org.melvorix.auth.api.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The sign-in screen to open, named for the analytics of the screen that asked for it. */
@Parcelize
class AuthScreen(
    val params: AuthScreenParams = AuthScreenParams.Login.Default,
    private val screenName: String = "",
) : Parcelable {
    fun getScreenName(): String = screenName
}
