package org.melvorix.authqr.impl.qr.presentation.confirmation.sms.check.params

/** How the code of a QR sign-in comes: by SMS or told by a call. */
enum class QrActivationType { SMS, VOICE_SMS }
