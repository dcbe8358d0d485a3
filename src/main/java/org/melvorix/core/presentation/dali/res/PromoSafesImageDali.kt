/*
 * Extends BaseImageDali with a nullable background that only this class sets, and getBackgroundRes returns
 * PromoSafesImageDaliRes.background.
 */
package org.melvorix.core.presentation.dali.res

import com.dali.android.processor.DaliResource
import com.dali.ksp.PromoSafesImageDaliRes
import et0.BaseImageDali

open class PromoSafesImageDali : BaseImageDali() {
    var background: DaliResource? = null
        private set

    override fun getBackgroundRes(): DaliResource {
        return PromoSafesImageDaliRes.background
    }
}
