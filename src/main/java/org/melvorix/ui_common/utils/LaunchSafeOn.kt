package org.melvorix.ui_common.utils

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/** As launchSafe, on [dispatcher]: a failure other than cancellation goes to [onError]. */
fun CoroutineScope.launchSafe(
    dispatcher: CoroutineContext,
    onError: (Throwable) -> Unit,
    block: suspend CoroutineScope.() -> Unit,
): Job = launchSafe(onError, {}, dispatcher, block)
