package org.melvorix.security.api.presentation.models

/** Why a phone number is entered: a first one, or another in place of the bound one. */
enum class ChangePhoneNumberType {
    BIND,
    CHANGE,
}
