package org.melvorix.auth.api.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** What the sign-in screen opens with. */
sealed interface AuthScreenParams : Parcelable {
    sealed interface Login : AuthScreenParams {
        @Parcelize
        data object Default : Login

        /** Just registered: the new account's number, password and login are filled in. */
        @Parcelize
        data class SuccessRegistration(
            val userId: Long,
            val password: String,
            val login: String,
            val token: String,
        ) : Login
    }
}
