package org.melvorix.domain.authenticator.models

/** What the authenticator's socket reports about an operation waiting for the user's answer. */
enum class SocketStatus { Created, OperationCreated, Reconnected, Confirmed, Rejected, Expired, Error }
