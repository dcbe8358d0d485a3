/*
 * Shows the user agreement dialog through the dialog launcher and serves as its own dialog
 * factory. The answer comes back under the request key passed to show, while getRequestKey offers
 * a fixed key for that purpose.
 */
package org.melvorix.client1.providers

import agreementfeature.UserAgreementFeature
import android.content.Context
import androidx.fragment.app.FragmentManager
import javax.inject.Inject
import org.melvorix.client1.R
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.dialog.DialogLauncher

/** Asks the user to accept the user agreement; the answer comes back under the request key. */
class UserAgreementFeatureImpl @Inject constructor(
    private val context: Context,
    private val dialogLauncher: DialogLauncher,
) : UserAgreementFeature, UserAgreementFeature.DialogFactory {

    /**
     * Returns itself, so the feature and its dialog factory are one instance.
     */
    override fun getDialogFactory(): UserAgreementFeature.DialogFactory = this

    override fun getRequestKey(): String = REQUEST_KEY

    override fun show(fragmentManager: FragmentManager, withStatusError: Boolean, requestKey: String) {
        dialogLauncher.show(
            DialogFields(
                title = context.getString(R.string.user_agreement_title),
                message = context.getString(
                    if (withStatusError) R.string.user_agreement_error else R.string.user_agreement_message
                ),
                positiveButtonText = context.getString(R.string.user_agreement_accept),
                requestKey = requestKey,
            ),
            fragmentManager,
        )
    }

    private companion object {
        const val REQUEST_KEY = "USER_AGREEMENT_REQUEST_KEY"
    }
}
