package agreementfeature

import androidx.fragment.app.FragmentManager

/** The user agreement the user must accept when the server says it changed. */
interface UserAgreementFeature {
    fun getDialogFactory(): DialogFactory

    interface DialogFactory {
        fun getRequestKey(): String
        fun show(fragmentManager: FragmentManager, withStatusError: Boolean, requestKey: String)
    }
}
