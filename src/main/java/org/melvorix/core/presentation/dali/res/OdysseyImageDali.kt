/*
 * Extends BaseImageDali with a nullable background that only this class sets, and getBackgroundRes returns
 * OdysseyImageDaliRes.background.
 */
package org.melvorix.core.presentation.dali.res

import com.dali.android.processor.DaliResource
import com.dali.ksp.OdysseyImageDaliRes
import et0.BaseImageDali

open class OdysseyImageDali : BaseImageDali() {
    var background: DaliResource? = null
        private set

    override fun getBackgroundRes(): DaliResource {
        return OdysseyImageDaliRes.background
    }
}
