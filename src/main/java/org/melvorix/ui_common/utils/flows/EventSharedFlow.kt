package org.melvorix.ui_common.utils.flows

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

/** A view model's one-off events: sent to the collectors present, the latest kept while none can take it. */
fun <T> eventSharedFlow(): MutableSharedFlow<T> =
    MutableSharedFlow(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
