package org.melvorix.authenticator.util

import android.os.SystemClock
import java.io.Serializable
import models.AuthenticatorInfo
import org.melvorix.domain.authenticator.models.NotificationStatus

/**
 * One request of the authenticator's list and its countdown: the request's timeout is the seconds it
 * had left when it was loaded ([loadedAt], on the device's clock).
 */
class AuthenticatorItemWrapper(val item: AuthenticatorInfo, private val loadedAt: Long = SystemClock.elapsedRealtime()) : Serializable {

    fun secondsLeft(): Int = (item.timeout - ((SystemClock.elapsedRealtime() - loadedAt) / SECOND_MS).toInt()).coerceAtLeast(0)

    /** The request's status; an unanswered one whose time ran out is expired. */
    val status: NotificationStatus
        get() = if (item.status == NotificationStatus.ACTIVE && secondsLeft() == 0) NotificationStatus.EXPIRED else item.status

    /** The time left as minutes and seconds. */
    fun timerText(): String = secondsLeft().let { "%02d:%02d".format(it / 60, it % 60) }

    private companion object {
        const val SECOND_MS = 1_000L
    }
}
