/*
 * Writes one log line through OnexLogger naming the applied domain and the language.
 */
package ps

import com.melvorix.onexcore.OnexLogger
import javax.inject.Inject

class LogApplyDomainUseCase @Inject constructor(private val logger: OnexLogger) {
    operator fun invoke(language: String, domain: String) {
        logger.log("domain $domain applied, language $language")
    }
}
