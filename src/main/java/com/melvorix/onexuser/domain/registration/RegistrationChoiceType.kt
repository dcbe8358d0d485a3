package com.melvorix.onexuser.domain.registration

/** What a choice list offers. */
enum class RegistrationChoiceType {
    PHONE,
    COUNTRY,
}
