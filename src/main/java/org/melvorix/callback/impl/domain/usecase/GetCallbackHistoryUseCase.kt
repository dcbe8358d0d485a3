package org.melvorix.callback.impl.domain.usecase

import javax.inject.Inject
import models.CallbackHistoryItem
import repositories.CallbackRepository

/** The user's ordered calls, as the server lists them. */
class GetCallbackHistoryUseCase @Inject constructor(private val repository: CallbackRepository) {
    suspend operator fun invoke(): List<CallbackHistoryItem> = repository.getCallbackHistory()
}
