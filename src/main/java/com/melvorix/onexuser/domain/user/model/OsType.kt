package com.melvorix.onexuser.domain.user.model

/**
 * Operating system of a user's device.
 */
enum class OsType {
    UNKNOWN,
    ANDROID,
    IOS,
    WINDOWS,
    MAC_OS,
    LINUX,
}
