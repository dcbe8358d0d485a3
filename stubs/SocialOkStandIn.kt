/* Stand-in for a social sign-in service's dialog (not the real one): see SocialSignInStandIn.kt. */
package com.melvorix.social.socials.ok

import com.melvorix.social.core.SocialType
import com.melvorix.social.socials.StandInSocialDialog
import com.melvorix.social.socials.StandInSocialDialog.Companion.withArgs

class OkLoginDialog : StandInSocialDialog() {
    companion object {
        fun newInstance(id: String, key: String) = OkLoginDialog().withArgs(SocialType.OK, id, key)
    }
}
