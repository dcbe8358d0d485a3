/*
 * Extends BaseImageDali with a nullable background that only this class sets, and getBackgroundRes returns
 * ScratchCardImageDaliRes.background.
 */
package org.melvorix.core.presentation.dali.res

import com.dali.android.processor.DaliResource
import com.dali.ksp.ScratchCardImageDaliRes
import et0.BaseImageDali

open class ScratchCardImageDali : BaseImageDali() {
    var background: DaliResource? = null
        private set

    override fun getBackgroundRes(): DaliResource {
        return ScratchCardImageDaliRes.background
    }
}
