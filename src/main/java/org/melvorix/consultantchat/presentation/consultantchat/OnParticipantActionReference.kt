/*
 * Suspend function object that forwards each participant actions state emitted by a flow to the
 * fragment, holding the fragment for as long as the collector keeps it.
 */
package org.melvorix.consultantchat.presentation.consultantchat

import org.melvorix.consultantchat.presentation.consultantchat.ConsultantChatViewModel.ParticipantActionsState

/**
 * Adapts [ConsultantChatFragment.onParticipantAction] to a suspend collector action.
 */
internal class OnParticipantActionReference(
    private val fragment: ConsultantChatFragment,
) : suspend (ParticipantActionsState) -> Unit {
    override suspend fun invoke(participantActionsState: ParticipantActionsState) {
        fragment.onParticipantAction(participantActionsState)
    }
}
