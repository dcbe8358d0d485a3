/*
 * Suspend function object used as a collector action: every consultant chat event emitted by the
 * flow is handed to the fragment's event handler.
 */
package org.melvorix.consultantchat.presentation.consultantchat

import org.melvorix.consultantchat.presentation.consultantchat.model.ConsultantChatEvent

/**
 * Adapts [ConsultantChatFragment.handleEvent] to a suspend collector action.
 */
internal class HandleEventReference(
    private val fragment: ConsultantChatFragment,
) : suspend (ConsultantChatEvent) -> Unit {
    override suspend fun invoke(consultantChatEvent: ConsultantChatEvent) {
        fragment.handleEvent(consultantChatEvent)
    }
}
