package org.melvorix.authqr.impl.qr.presentation.confirmation.mail.check.params

import com.melvorix.onexuser.domain.models.TemporaryToken

/** The held QR sign-in and the seconds before the e-mail may be sent again. */
class QrCheckCodeByMailParams(val temporaryToken: TemporaryToken, val smsTimeSeconds: Long)
