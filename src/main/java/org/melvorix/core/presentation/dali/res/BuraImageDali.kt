/*
 * Overrides getBackgroundRes from BaseImageDali to return BuraImageDaliRes.background, while the
 * open background property defaults to null.
 */
package org.melvorix.core.presentation.dali.res

import com.dali.android.processor.DaliResource
import com.dali.ksp.BuraImageDaliRes
import et0.BaseImageDali

open class BuraImageDali : BaseImageDali() {
    open val background: DaliResource? = null

    override fun getBackgroundRes(): DaliResource = BuraImageDaliRes.background
}
