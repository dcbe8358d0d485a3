/*
 * Fetches the call theme list from the repository as is, with no filtering or mapping.
 */
package org.melvorix.callback.impl.domain.usecase

import org.melvorix.callback.impl.domain.model.CallThemeModel
import repositories.CallbackRepository

class GetCallThemesUseCase(
    private val repository: CallbackRepository
) {
    suspend fun getCallThemes(): List<CallThemeModel> = repository.getCallThemes()
}
