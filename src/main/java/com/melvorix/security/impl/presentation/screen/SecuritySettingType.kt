package com.melvorix.security.impl.presentation.screen

/** The account protections the security screen lists, one row each. */
enum class SecuritySettingType {
    EMAIL,
    PHONE,
    SECRET_QUESTION,
    TWO_FACTOR,
}
