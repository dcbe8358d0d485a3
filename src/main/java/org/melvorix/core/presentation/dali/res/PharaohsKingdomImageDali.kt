/*
 * Extends BaseImageDali with a nullable background that is settable only here, and getBackgroundRes always
 * returns PharaohsKingdomImageDaliRes.background.
 */
package org.melvorix.core.presentation.dali.res

import com.dali.android.processor.DaliResource
import com.dali.ksp.PharaohsKingdomImageDaliRes
import et0.BaseImageDali

open class PharaohsKingdomImageDali : BaseImageDali() {
    var background: DaliResource? = null
        private set

    override fun getBackgroundRes(): DaliResource {
        return PharaohsKingdomImageDaliRes.background
    }
}
