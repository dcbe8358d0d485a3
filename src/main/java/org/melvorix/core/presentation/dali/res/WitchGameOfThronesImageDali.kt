/*
 * Extends BaseImageDali with a nullable background that is settable only here, and getBackgroundRes always
 * returns WitchGameOfThronesImageDaliRes.background.
 */
package org.melvorix.core.presentation.dali.res

import com.dali.android.processor.DaliResource
import com.dali.ksp.WitchGameOfThronesImageDaliRes
import et0.BaseImageDali

open class WitchGameOfThronesImageDali : BaseImageDali() {
    var background: DaliResource? = null
        private set

    override fun getBackgroundRes(): DaliResource {
        return WitchGameOfThronesImageDaliRes.background
    }
}
