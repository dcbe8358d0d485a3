/* Stand-in for a social sign-in service's dialog (not the real one): see SocialSignInStandIn.kt. */
package com.melvorix.social.socials.yandex

import com.melvorix.social.core.SocialType
import com.melvorix.social.socials.StandInSocialDialog
import com.melvorix.social.socials.StandInSocialDialog.Companion.withArgs

class YandexLoginDialog : StandInSocialDialog() {
    companion object {
        fun newInstance() = YandexLoginDialog().withArgs(SocialType.YANDEX)
    }
}
