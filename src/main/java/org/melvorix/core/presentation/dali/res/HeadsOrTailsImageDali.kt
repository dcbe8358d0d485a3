/*
 * Overrides getBackgroundRes from BaseImageDali to return HeadsOrTailsImageDaliRes.background,
 * while the open background property defaults to null.
 */
package org.melvorix.core.presentation.dali.res

import com.dali.android.processor.DaliResource
import com.dali.ksp.HeadsOrTailsImageDaliRes
import et0.BaseImageDali

open class HeadsOrTailsImageDali : BaseImageDali() {
    open val background: DaliResource? = null

    override fun getBackgroundRes(): DaliResource = HeadsOrTailsImageDaliRes.background
}
