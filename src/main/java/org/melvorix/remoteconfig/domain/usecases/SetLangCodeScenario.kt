/*
 * Copies the device's current language into the repository's langCode. Calling it again after the
 * locale changes picks up the new language.
 */
package org.melvorix.remoteconfig.domain.usecases

import java.util.Locale
import javax.inject.Inject
import org.melvorix.remoteconfig.data.RemoteConfigRepository

/** The app's language: the device's. */
class SetLangCodeScenario @Inject constructor(private val repository: RemoteConfigRepository) {
    operator fun invoke() {
        repository.langCode = Locale.getDefault().language
    }
}
