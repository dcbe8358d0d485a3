package org.melvorix.login.impl.presentation.models

import android.os.Parcelable
import com.melvorix.onexuser.domain.models.TemporaryToken
import kotlinx.parcelize.Parcelize

/**
 * A sign-in from a new place waiting for its confirmation under [temporaryToken]; the result is
 * posted under [requestKey] with the token's value.
 */
@Parcelize
data class ConfirmationNewPlaceScreenType(
    val temporaryToken: TemporaryToken,
    private val resultKey: String = REQUEST_KEY,
) : Parcelable {
    fun value(): String = temporaryToken.token

    fun requestKey(): String = resultKey

    companion object {
        const val REQUEST_KEY = "CONFIRMATION_NEW_PLACE_REQUEST_KEY"
    }
}
