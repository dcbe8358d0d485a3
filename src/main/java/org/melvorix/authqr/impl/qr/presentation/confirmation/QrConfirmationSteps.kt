package org.melvorix.authqr.impl.qr.presentation.confirmation

import com.melvorix.onexcore.data.errors.ErrorsCode
import com.melvorix.onexcore.data.model.ServerException
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** How a QR confirmation request failed, as the screens tell it. */
internal sealed interface QrFailure {
    data class TokenExpired(val message: String) : QrFailure
    data class Refused(val message: String) : QrFailure
    data object Network : QrFailure
    data class Other(val message: String) : QrFailure
}

internal fun qrFailureOf(throwable: Throwable): QrFailure = when {
    throwable is ServerException && throwable.errorCode == ErrorsCode.TokenExpired -> QrFailure.TokenExpired(throwable.message)
    throwable is ServerException -> QrFailure.Refused(throwable.message)
    throwable is IOException -> QrFailure.Network
    else -> QrFailure.Other(throwable.message.orEmpty())
}

/** Counts [seconds] down once a second, [onTick] with the seconds left, then [onFinished]. */
internal fun CoroutineScope.launchCountdown(seconds: Long, onTick: (Long) -> Unit, onFinished: () -> Unit): Job = launch {
    for (left in seconds downTo 1) {
        onTick(left)
        delay(1000)
    }
    onFinished()
}

/** Runs a request with [onProgress] around it; its failure goes to [onFailure]. */
internal fun CoroutineScope.launchQrRequest(
    onProgress: (Boolean) -> Unit,
    onFailure: (QrFailure) -> Unit,
    block: suspend () -> Unit,
): Job = launch {
    onProgress(true)
    try {
        block()
    } catch (throwable: Throwable) {
        if (throwable is CancellationException) throw throwable
        onFailure(qrFailureOf(throwable))
    } finally {
        onProgress(false)
    }
}
