/*
 * Function object passed as a collector action; each scroll action the flow emits goes straight to
 * the fragment's handler.
 */
package org.melvorix.consultantchat.presentation.consultantchat

import org.melvorix.consultantchat.presentation.consultantchat.ConsultantChatViewModel.ConsultantChatScrollAction

/**
 * Adapts [ConsultantChatFragment.onConsultantChatScrollAction] to a suspend collector action.
 */
internal class OnConsultantChatScrollActionReference(
    private val fragment: ConsultantChatFragment,
) : suspend (ConsultantChatScrollAction) -> Unit {
    override suspend fun invoke(consultantChatScrollAction: ConsultantChatScrollAction) {
        // No filtering or buffering happens here.
        fragment.onConsultantChatScrollAction(consultantChatScrollAction)
    }
}
