package org.melvorix.ui_common.utils.image

import com.melvorix.onexuser.domain.user.model.OsType

/** The name a device's system is shown under; an unknown one has none. */
fun OsType.toDisplayText(): String = when (this) {
    OsType.UNKNOWN -> ""
    OsType.ANDROID -> "Android"
    OsType.IOS -> "iOS"
    OsType.WINDOWS -> "Windows"
    OsType.MAC_OS -> "macOS"
    OsType.LINUX -> "Linux"
}
