package org.melvorix.app_start.impl.domain.usecase

import javax.inject.Inject
import org.melvorix.app_start.impl.data.AppStartRepository

/** The app's texts in the device's language. */
class GetAppStringsUseCase @Inject constructor(private val repository: AppStartRepository) {
    suspend operator fun invoke() = repository.loadStrings()
}
