package com.melvorix.onexuser.data.models.sms

/** Where the user's identification by the payments registry stands after a phone check. */
enum class CupisVerificationState {
    VERIFIED,
    FAST_IDENTIFICATION,
    UNKNOWN,
}
