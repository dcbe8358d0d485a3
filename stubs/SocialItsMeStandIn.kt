/* Stand-in for a social sign-in service's dialog (not the real one): see SocialSignInStandIn.kt. */
package com.melvorix.social.socials.itsme

import com.melvorix.social.core.SocialType
import com.melvorix.social.socials.StandInSocialDialog
import com.melvorix.social.socials.StandInSocialDialog.Companion.withArgs

class ItsMeLoginDialog : StandInSocialDialog() {
    companion object {
        /** [stage]: the provider's test server; the stand-in serves both alike. */
        fun newInstance(clientId: String, service: String, redirectUrl: String, stage: Boolean) =
            ItsMeLoginDialog().withArgs(SocialType.ITS_ME, clientId, service, redirectUrl)
    }
}
