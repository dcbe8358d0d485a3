package org.melvorix.authenticator.util

/** The answer an authenticator screen is opened with for its operation; None: the user answers in the dialog. */
enum class OperationConfirmation {
    None,
}
