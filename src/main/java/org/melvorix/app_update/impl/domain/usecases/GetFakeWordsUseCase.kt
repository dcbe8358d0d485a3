/*
 * Returns the fake words held by TestRepository, read again on every call.
 */
package org.melvorix.app_update.impl.domain.usecases

import testing.TestRepository
import javax.inject.Inject

class GetFakeWordsUseCase @Inject constructor(
    private val testRepository: TestRepository
) {
    fun getFakeWords() = testRepository.getFakeWords()
}
