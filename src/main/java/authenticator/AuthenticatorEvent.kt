package authenticator

import org.melvorix.domain.authenticator.models.SocketStatus

/** One message of the authenticator's socket: the operation's [status], the confirmation [code], the server's [reason]. */
class AuthenticatorEvent(val status: SocketStatus, val code: String = "", val reason: String = "")
