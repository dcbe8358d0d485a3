/*
 * Suspend function object that hands each Boolean a collected flow emits to the fragment's
 * mute-state handler.
 */
package org.melvorix.consultantchat.presentation.consultantchat

/**
 * Adapts [ConsultantChatFragment.handleMuteState] to a suspend collector action.
 */
internal class HandleMuteStateReference(
    private val fragment: ConsultantChatFragment,
) : suspend (Boolean) -> Unit {
    override suspend fun invoke(bool: Boolean) {
        fragment.handleMuteState(bool)
    }
}
