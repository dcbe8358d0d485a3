/*
 * Clears the stored user credentials by calling the repository's clear.
 */
package usecases

import credentials.UserPassRepository
import javax.inject.Inject

class ClearUserPassUseCase @Inject constructor(private val repository: UserPassRepository) {
    operator fun invoke() = repository.clear()
}
