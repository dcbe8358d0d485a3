package org.melvorix.registration.impl.presentation.registration.models

import rv2.RegistrationUiModel

/** The registration form as the screen draws it. */
sealed interface RegistrationUiState {
    /** The form's fields are still coming from the server. */
    data object Loading : RegistrationUiState

    data class Content(val uiModel: RegistrationUiModel) : RegistrationUiState
}
