/*
 * Forwards each Boolean from a collected flow to the fragment's send-button enable handler, one
 * call per emitted value.
 */
package org.melvorix.consultantchat.presentation.consultantchat

/**
 * Adapts [ConsultantChatFragment.handleEnableSendButtonState] to a suspend collector action.
 */
internal class HandleEnableSendButtonStateReference(
    private val fragment: ConsultantChatFragment,
) : suspend (Boolean) -> Unit {
    override suspend fun invoke(bool: Boolean) {
        fragment.handleEnableSendButtonState(bool)
    }
}
