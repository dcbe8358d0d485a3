/* Stand-in for a social sign-in service's dialog (not the real one): see SocialSignInStandIn.kt. */
package com.melvorix.social.socials.firebase_auth

import com.melvorix.social.core.SocialType
import com.melvorix.social.socials.StandInSocialDialog
import com.melvorix.social.socials.StandInSocialDialog.Companion.withArgs

class FirebaseLoginDialog : StandInSocialDialog() {
    companion object {
        fun newInstance(type: SocialType) = FirebaseLoginDialog().withArgs(type)
    }
}
