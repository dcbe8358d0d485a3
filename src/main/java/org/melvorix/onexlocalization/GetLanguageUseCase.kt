/*
 * Invoking it returns the default locale's language code, such as "en".
 */
package org.melvorix.onexlocalization

import java.util.Locale
import javax.inject.Inject

class GetLanguageUseCase @Inject constructor() {
    operator fun invoke(): String = Locale.getDefault().language
}
