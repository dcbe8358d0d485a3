package models

import org.melvorix.domain.authenticator.models.NotificationStatus

/** A filter of the authenticator's request list: the requests of one [status] (null: all of them), [selected] when applied. */
data class AuthenticatorFilter(val status: NotificationStatus?, val selected: Boolean)
