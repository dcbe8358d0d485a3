/*
 * Extends BaseImageDali with a nullable background that only this class sets, and getBackgroundRes returns
 * SolitaireImageDaliRes.background.
 */
package org.melvorix.core.presentation.dali.res

import com.dali.android.processor.DaliResource
import com.dali.ksp.SolitaireImageDaliRes
import et0.BaseImageDali

open class SolitaireImageDali : BaseImageDali() {
    var background: DaliResource? = null
        private set

    override fun getBackgroundRes(): DaliResource {
        return SolitaireImageDaliRes.background
    }
}
