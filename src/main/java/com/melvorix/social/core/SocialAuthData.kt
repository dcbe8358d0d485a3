/*
 * Holds login parameters for each network as a sealed hierarchy, each subclass carrying only the
 * fields its dialog needs. showLoginDialog matches on socialType first, then on the subclass.
 */
package com.melvorix.social.core

/**
 * Each subclass constructor takes socialType separately, so nothing ties the type to the subclass.
 * FirebaseAuthData accepts any type.
 */
sealed class SocialAuthData(val socialType: SocialType) {
    class FirebaseAuthData(socialType: SocialType) : SocialAuthData(socialType)
    class GoogleAuthData(socialType: SocialType, val defaultWebClientId: String) : SocialAuthData(socialType)
    class VkAuthData(socialType: SocialType) : SocialAuthData(socialType)
    class OkAuthData(socialType: SocialType, val okId: String, val okKey: String) : SocialAuthData(socialType)
    class YandexAuthData(socialType: SocialType) : SocialAuthData(socialType)
    
    class TelegramAuthData(
        socialType: SocialType,
        val appGuid: String,
        val tmpSnackbarStyle: String,
    ) : SocialAuthData(socialType)
    
    class MailruAuthData(
        socialType: SocialType,
        val mailruId: String,
        val mailruCallbackUrl: String,
    ) : SocialAuthData(socialType)

    class ItsMeAuthData(
        socialType: SocialType,
        val itsMeClientId: String,
        val itsMeService: String,
        val itsMeRedirectUrl: String,
        val stageServerEnabled: Boolean,
    ) : SocialAuthData(socialType)
}
