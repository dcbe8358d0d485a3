/*
 * Wraps the fragment in a suspend function object, so that consultant message UI states emitted by
 * a collected flow reach its handler.
 */
package org.melvorix.consultantchat.presentation.consultantchat

import org.melvorix.consultantchat.presentation.consultantchat.ConsultantChatViewModel.ConsultantMessagesUiState

/**
 * Adapts [ConsultantChatFragment.onConsultantMessagesUiState] to a suspend collector action.
 */
internal class OnConsultantMessagesUiStateReference(
    private val fragment: ConsultantChatFragment,
) : suspend (ConsultantMessagesUiState) -> Unit {
    override suspend fun invoke(consultantMessagesUiState: ConsultantMessagesUiState) {
        // Each emitted state is passed through unchanged.
        fragment.onConsultantMessagesUiState(consultantMessagesUiState)
    }
}
