/*
 * Extends a_2 with a nullable background that is settable only here, and getBackgroundRes always
 * returns WitchGameOfThronesImageDaliRes.background.
 */
package org.melvorix.core.presentation.dali.res

import com.dali.android.processor.b_2
import com.dali.ksp.WitchGameOfThronesImageDaliRes
import et0.a_2

open class WitchGameOfThronesImageDali : a_2() {
    var background: b_2? = null
        private set

    override fun getBackgroundRes(): b_2 {
        return WitchGameOfThronesImageDaliRes.background
    }
}
