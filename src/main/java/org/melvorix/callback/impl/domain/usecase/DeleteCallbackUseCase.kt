/*
 * Forwards deleting a callback by id to the repository and returns its CallbackResult unchanged.
 */
package org.melvorix.callback.impl.domain.usecase

import model.CallbackResult
import repository.CallbackRepository

class DeleteCallbackUseCase(
    private val repository: CallbackRepository
) {
    suspend fun deleteCallback(
        id: Long
    ): CallbackResult = repository.deleteCallback(id)
}
