/*
 * Forwards each Boolean emitted by a collected flow to the fragment's allow-invoke-operator
 * handler, one call per value.
 */
package org.melvorix.consultantchat.presentation.consultantchat

/**
 * Adapts [ConsultantChatFragment.onChangeAllowInvokeOperatorState] to a suspend collector action.
 */
internal class OnChangeAllowInvokeOperatorStateReference(
    private val fragment: ConsultantChatFragment,
) : suspend (Boolean) -> Unit {
    override suspend fun invoke(bool: Boolean) {
        fragment.onChangeAllowInvokeOperatorState(bool)
    }
}
