/*
 * Passes strings on one OneExecuteActionFlow for a screen to show as snackbars. show and
 * handleError just call showMessage, so all three reach the same messages flow.
 */
package org.melvorix.casino_popular.impl.presentation

import javax.inject.Inject
import org.melvorix.ui_common.utils.flows.OneExecuteActionFlow

/** Messages a popular casino screen shows once, in a snackbar. */
class MessageSender @Inject constructor() {

    private val flow = OneExecuteActionFlow<String>()

    val messages: kotlinx.coroutines.flow.Flow<String> get() = flow

    suspend fun showMessage(message: String) = flow.send(message)

    suspend fun show(message: String) = showMessage(message)

    suspend fun handleError(message: String) = showMessage(message)
}
