/*
 * Forwards deleting a callback by id to the repository and returns its CallbackResult unchanged.
 */
package org.melvorix.callback.impl.domain.usecase

import models.CallbackResult
import repositories.CallbackRepository

class DeleteCallbackUseCase(
    private val repository: CallbackRepository
) {
    suspend fun deleteCallback(
        id: Long
    ): CallbackResult = repository.deleteRequestedCallback(id)
}
