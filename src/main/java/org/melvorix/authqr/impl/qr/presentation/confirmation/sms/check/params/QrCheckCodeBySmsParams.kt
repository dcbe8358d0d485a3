package org.melvorix.authqr.impl.qr.presentation.confirmation.sms.check.params

import com.melvorix.onexuser.domain.models.TemporaryToken

/** The held QR sign-in, the seconds before a new code may be asked for (0: none sent yet) and how the code comes. */
class QrCheckCodeBySmsParams(
    val temporaryToken: TemporaryToken,
    val smsTimeSeconds: Long,
    val activationType: QrActivationType,
)
