/*
 * Lists the document types for a country and flags each one by whether it is the type already
 * chosen.
 */
package org.melvorix.personal.impl.domain.usecase

import com.melvorix.onexuser.data.models.profile.document.DocumentType
import javax.inject.Inject
import org.melvorix.registration.impl.data.RegistrationRepository

/** The document types accepted for [countryId], from the server's list. */
class GetDocumentTypeListUseCase @Inject constructor(private val repository: RegistrationRepository) {
    /**
     * Types are flagged by id. With ids 1, 2, 3 and selectedId 2 the result is (1, false), (2,
     * true), (3, false).
     */
    suspend operator fun invoke(countryId: Int, selectedId: Int): List<Pair<DocumentType, Boolean>> =
        repository.list("documents", countryId = countryId).map { DocumentType(it.id, it.title) to (it.id == selectedId) }
}
