/*
 * Saves the given credentials by passing the params unchanged to the repository's save.
 */
package usecases

import credentials.SaveUserPassParams
import credentials.UserPassRepository
import javax.inject.Inject

class SaveUserPassUseCase @Inject constructor(private val repository: UserPassRepository) {
    operator fun invoke(params: SaveUserPassParams) = repository.save(params)
}
