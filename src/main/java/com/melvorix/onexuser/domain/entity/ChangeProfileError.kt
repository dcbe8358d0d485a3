package com.melvorix.onexuser.domain.entity

/** The server's refusal of one profile field: the field's [key] and the [message] shown on it. */
data class ChangeProfileError(val key: String, val message: String)
