package org.melvorix.authqr.impl.qr.presentation.confirmation.mail.send

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.melvorix.onexuser.domain.models.TemporaryToken
import org.melvorix.ui_common.router.AppScreen

/** Sending the code of the QR sign-in held under [token] to the account's e-mail; success is posted under [successResultKey]. */
class QrSendConfirmationMailScreen(
    private val token: String,
    private val guid: String,
    private val successResultKey: String,
) : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment =
        QrSendConfirmationMailFragment.newInstance(TemporaryToken(token, guid), successResultKey)
}
