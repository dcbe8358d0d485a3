/* Stand-in for a social sign-in service's dialog (not the real one): see SocialSignInStandIn.kt. */
package mailru

import com.melvorix.social.core.SocialType
import com.melvorix.social.socials.StandInSocialDialog
import com.melvorix.social.socials.StandInSocialDialog.Companion.withArgs

class MailRuLoginDialog : StandInSocialDialog() {
    companion object {
        fun newInstance(id: String, callbackUrl: String) = MailRuLoginDialog().withArgs(SocialType.MAILRU, id, callbackUrl)
    }
}
