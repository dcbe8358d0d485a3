package org.melvorix.registration.impl.domain.usecases

import javax.inject.Inject
import org.melvorix.registration.impl.data.RegistrationRepository

/** Asks the server whether a password keeps its rules, as of [epochSeconds]. */
class CheckPasswordUseCase @Inject constructor(private val repository: RegistrationRepository) {
    suspend operator fun invoke(password: String, epochSeconds: Long): Boolean = repository.checkPassword(password, epochSeconds)
}
