/*
 * Success-screen events; both data variants carry the formatted login and password text and differ
 * only in the requested action.
 */
package org.melvorix.registration.impl.presentation.registration_success

sealed interface RegistrationSuccessEvent {
    data object Default : RegistrationSuccessEvent
    data class ShareLoginPassword(val parsedLoginPassword: String) : RegistrationSuccessEvent
    data class CopyLoginPassword(val parsedLoginPassword: String) : RegistrationSuccessEvent
}
