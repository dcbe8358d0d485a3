package org.melvorix.security.api.presentation.models

import java.io.Serializable

/** How the new-place confirmation ended; [Success] carries the value of the confirmed sign-in. */
sealed interface ConfirmationNewPlaceResultType : Serializable {
    data class Success(val value: String) : ConfirmationNewPlaceResultType
    data object Canceled : ConfirmationNewPlaceResultType
    data object Error : ConfirmationNewPlaceResultType
}
