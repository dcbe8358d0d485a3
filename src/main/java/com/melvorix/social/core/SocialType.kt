package com.melvorix.social.core

/** The social networks a user may sign in with. */
enum class SocialType {
    VK,
    OK,
    YANDEX,
    MAILRU,
    GOOGLE,
    TELEGRAM,
    APPLE_ID,
    X_COM,
    ITS_ME,
    UNKNOWN,
}
