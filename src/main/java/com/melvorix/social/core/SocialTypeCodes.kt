/*
 * Maps each SocialType to its integer code, the inverse of SocialTypeMapper.toSocialType; UNKNOWN
 * gives -1.
 */
package com.melvorix.social.core

fun SocialType.toCode(): Int = when (this) {
    SocialType.VK -> 1
    SocialType.OK -> 5
    SocialType.YANDEX -> 7
    SocialType.MAILRU -> 9
    SocialType.GOOGLE -> 11
    SocialType.TELEGRAM -> 17
    SocialType.APPLE_ID -> 19
    SocialType.X_COM -> 13
    SocialType.ITS_ME -> 26
    SocialType.UNKNOWN -> -1
}
