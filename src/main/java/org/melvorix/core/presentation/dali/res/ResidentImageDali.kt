/*
 * Extends BaseImageDali with a nullable background that only this class sets, and getBackgroundRes returns
 * ResidentImageDaliRes.background.
 */
package org.melvorix.core.presentation.dali.res

import com.dali.android.processor.DaliResource
import com.dali.ksp.ResidentImageDaliRes
import et0.BaseImageDali

open class ResidentImageDali : BaseImageDali() {
    var background: DaliResource? = null
        private set

    override fun getBackgroundRes(): DaliResource {
        return ResidentImageDaliRes.background
    }
}
