package org.melvorix.authqr.impl.qr.presentation.confirmation.mail.send.params

import com.melvorix.onexuser.domain.models.TemporaryToken

/** The held QR sign-in and the key its confirmation is posted under. */
class QrSendConfirmationMailParams(val temporaryToken: TemporaryToken, val successResultKey: String)
