/*
 * Function object that forwards each file-check result emitted by a collected flow to the
 * fragment's handler, keeping a strong reference to the fragment.
 */
package org.melvorix.consultantchat.presentation.consultantchat

import org.melvorix.consultantchat.domain.models.CheckFileResultModel

/**
 * Adapts [ConsultantChatFragment.handleCheckFileResult] to a suspend collector action.
 */
internal class HandleCheckFileResultReference(
    private val fragment: ConsultantChatFragment,
) : suspend (CheckFileResultModel) -> Unit {
    override suspend fun invoke(checkFileResultModel: CheckFileResultModel) {
        fragment.handleCheckFileResult(checkFileResultModel)
    }
}
