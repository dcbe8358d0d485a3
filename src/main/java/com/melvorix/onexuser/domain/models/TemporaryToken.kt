package com.melvorix.onexuser.domain.models

import java.io.Serializable

/** A short-lived session the server gives a signed-out user for one operation (a password restore). */
data class TemporaryToken(val token: String, val guid: String) : Serializable
