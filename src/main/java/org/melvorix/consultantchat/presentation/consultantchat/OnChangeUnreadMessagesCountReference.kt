/*
 * Forwards each Int emitted by a collected flow to the fragment's unread-count handler, with no
 * range check on the value.
 */
package org.melvorix.consultantchat.presentation.consultantchat

/**
 * Adapts [ConsultantChatFragment.onChangeUnreadMessagesCount] to a suspend collector action.
 */
internal class OnChangeUnreadMessagesCountReference(
    private val fragment: ConsultantChatFragment,
) : suspend (Int) -> Unit {
    override suspend fun invoke(num: Int) {
        fragment.onChangeUnreadMessagesCount(num)
    }
}
