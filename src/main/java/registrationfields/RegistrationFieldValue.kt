package registrationfields

/**
 * The checked state of a form field: no error, or the error to show under it.
 */
sealed interface RegistrationFieldValue {
    data object Empty : RegistrationFieldValue
    data class Error(val message: String) : RegistrationFieldValue
}
