/*
 * Extends BaseImageDali with a nullable background that only this class sets, and getBackgroundRes returns
 * PirateChestsImageDaliRes.background.
 */
package org.melvorix.core.presentation.dali.res

import com.dali.android.processor.DaliResource
import com.dali.ksp.PirateChestsImageDaliRes
import et0.BaseImageDali

open class PirateChestsImageDali : BaseImageDali() {
    var background: DaliResource? = null
        private set

    override fun getBackgroundRes(): DaliResource {
        return PirateChestsImageDaliRes.background
    }
}
