/*
 * Loads the "Sports" dictionary into AppStartRepository; a failed request throws to the caller.
 */
package org.melvorix.app_start.impl.domain.usecase

import javax.inject.Inject
import org.melvorix.app_start.impl.data.AppStartRepository

/** The sports. */
class GetSportsUseCase @Inject constructor(private val repository: AppStartRepository) {
    suspend operator fun invoke() = repository.loadDictionary("Sports")
}
