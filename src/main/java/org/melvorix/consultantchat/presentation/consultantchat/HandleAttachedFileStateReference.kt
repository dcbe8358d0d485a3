/*
 * Forwards each attached documents UI state emitted by a collected flow to the fragment; because
 * invoke suspends, the collector takes no next value until the handler returns.
 */
package org.melvorix.consultantchat.presentation.consultantchat

import org.melvorix.consultantchat.presentation.consultantchat.ConsultantChatViewModel.AttachedDocumentsUIState

/**
 * Adapts [ConsultantChatFragment.handleAttachedFileState] to a suspend collector action.
 */
internal class HandleAttachedFileStateReference(
    private val fragment: ConsultantChatFragment,
) : suspend (AttachedDocumentsUIState) -> Unit {
    override suspend fun invoke(attachedDocumentsUIState: AttachedDocumentsUIState) {
        fragment.handleAttachedFileState(attachedDocumentsUIState)
    }
}
