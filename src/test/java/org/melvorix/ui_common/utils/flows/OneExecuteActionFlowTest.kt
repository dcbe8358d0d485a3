/*
 * Checks that OneExecuteActionFlow keeps actions sent before anyone collects and hands each one
 * out only once. send and emit both queue an action, first() consumes the oldest one, and a later
 * collector starts after the consumed action.
 */
package org.melvorix.ui_common.utils.flows

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OneExecuteActionFlowTest {

    @Test
    fun actionsSentBeforeAnyCollectorArriveOnceEach() = runBlocking {
        val actions = OneExecuteActionFlow<String>()
        actions.send("show error")
        actions.emit("close")

        assertEquals("show error", actions.first())
        // A second collector gets what is left, not the action already handled.
        assertEquals(listOf("close"), actions.take(1).toList())
    }
}
