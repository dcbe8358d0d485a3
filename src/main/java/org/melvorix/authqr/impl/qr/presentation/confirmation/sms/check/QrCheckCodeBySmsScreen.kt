package org.melvorix.authqr.impl.qr.presentation.confirmation.sms.check

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.melvorix.onexuser.domain.models.TemporaryToken
import org.melvorix.authqr.impl.qr.presentation.confirmation.sms.check.params.QrActivationType
import org.melvorix.ui_common.router.AppScreen

/** The code confirming the QR sign-in held under [token], by SMS or a call; success is posted under [successResultKey]. */
class QrCheckCodeBySmsScreen(
    private val token: String,
    private val guid: String,
    private val smsTimeSeconds: Long,
    private val activationType: QrActivationType,
    private val successResultKey: String,
) : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment =
        QrCheckCodeBySmsFragment.newInstance(TemporaryToken(token, guid), smsTimeSeconds, activationType, successResultKey)
}
