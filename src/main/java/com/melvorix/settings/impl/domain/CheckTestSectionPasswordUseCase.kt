package com.melvorix.settings.impl.domain

import javax.inject.Inject

/**
 * Whether a password opens the test section: it must be the app's test-section key. That key is
 * kept in the native key library, which this build does not hold, so every password is refused.
 */
class CheckTestSectionPasswordUseCase @Inject constructor() {
    operator fun invoke(password: String): Boolean = testSectionKey()?.let { it.isNotEmpty() && it == password } ?: false

    private fun testSectionKey(): String? = null
}
