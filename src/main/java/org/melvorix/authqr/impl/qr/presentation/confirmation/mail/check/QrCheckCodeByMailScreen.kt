package org.melvorix.authqr.impl.qr.presentation.confirmation.mail.check

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.melvorix.onexuser.domain.models.TemporaryToken
import org.melvorix.ui_common.router.AppScreen

/** The e-mailed code confirming the QR sign-in held under [temporaryToken]; success is posted under [successResultKey]. */
class QrCheckCodeByMailScreen(
    private val temporaryToken: TemporaryToken,
    private val seconds: Long,
    private val successResultKey: String,
) : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment =
        QrCheckCodeByMailFragment.newInstance(temporaryToken, seconds, successResultKey)
}
