/*
 * Extends BaseImageDali with a nullable background that only this class sets, and getBackgroundRes returns
 * RedDogImageDaliRes.background.
 */
package org.melvorix.core.presentation.dali.res

import com.dali.android.processor.DaliResource
import com.dali.ksp.RedDogImageDaliRes
import et0.BaseImageDali

open class RedDogImageDali : BaseImageDali() {
    var background: DaliResource? = null
        private set

    override fun getBackgroundRes(): DaliResource {
        return RedDogImageDaliRes.background
    }
}
