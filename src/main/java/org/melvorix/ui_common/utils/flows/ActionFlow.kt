package org.melvorix.ui_common.utils.flows

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/** One-off screen actions (each goes to the collectors present when it is sent). */
class ActionFlow<T>(private val flow: MutableSharedFlow<T>) : Flow<T> by flow {
    suspend fun emit(action: T) = flow.emit(action)
}

/** An [ActionFlow] for a view model's [scope], buffering [extraBufferCapacity] actions. */
@Suppress("UNUSED_PARAMETER")
fun <T> createActionFlow(
    scope: CoroutineScope,
    extraBufferCapacity: Int = 0,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND,
): ActionFlow<T> = ActionFlow(MutableSharedFlow(0, extraBufferCapacity, onBufferOverflow))
