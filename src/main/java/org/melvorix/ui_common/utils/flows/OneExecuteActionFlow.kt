package org.melvorix.ui_common.utils.flows

import kotlinx.coroutines.ExperimentalForInheritanceCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow

/**
 * One-shot screen actions: each action is handed to one collector once. Actions sent while no
 * one collects wait in the buffer (of [capacity], overflowing as [onBufferOverflow] says) until a
 * collector comes.
 */
@OptIn(ExperimentalForInheritanceCoroutinesApi::class)
class OneExecuteActionFlow<T>(
    capacity: Int = Channel.BUFFERED,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND,
) : SharedFlow<T> {

    private val channel = Channel<T>(capacity, onBufferOverflow)

    override val replayCache: List<T>
        get() = emptyList()

    override suspend fun collect(collector: FlowCollector<T>): Nothing {
        while (true) collector.emit(channel.receive())
    }

    suspend fun emit(action: T) = channel.send(action)

    suspend fun send(action: T) = channel.send(action)
}
