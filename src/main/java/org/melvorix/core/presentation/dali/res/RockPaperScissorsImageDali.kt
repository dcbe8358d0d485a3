/*
 * Extends BaseImageDali with a nullable background that is settable only here, and getBackgroundRes always
 * returns RockPaperScissorsImageDaliRes.background.
 */
package org.melvorix.core.presentation.dali.res

import com.dali.android.processor.DaliResource
import com.dali.ksp.RockPaperScissorsImageDaliRes
import et0.BaseImageDali

open class RockPaperScissorsImageDali : BaseImageDali() {
    var background: DaliResource? = null
        private set

    override fun getBackgroundRes(): DaliResource {
        return RockPaperScissorsImageDaliRes.background
    }
}
