/* Stand-in for a social sign-in service's dialog (not the real one): see SocialSignInStandIn.kt. */
package com.melvorix.social.socials.telegram

import com.melvorix.social.core.SocialType
import com.melvorix.social.socials.StandInSocialDialog
import com.melvorix.social.socials.StandInSocialDialog.Companion.withArgs

class TelegramLoginDialog : StandInSocialDialog() {
    companion object {
        fun newInstance(appGuid: String, style: String) = TelegramLoginDialog().withArgs(SocialType.TELEGRAM, appGuid)
    }
}
