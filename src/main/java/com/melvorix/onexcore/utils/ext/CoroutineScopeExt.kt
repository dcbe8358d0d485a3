package com.melvorix.onexcore.utils.ext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive

/** Cancels the scope unless it already was. */
fun CoroutineScope.cancelSafely() {
    if (isActive) cancel()
}
