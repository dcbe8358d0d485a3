/*
 * Overrides getBackgroundRes from BaseImageDali to return CrownAndAnchorImageDaliRes.background,
 * while the open background property defaults to null.
 */
package org.melvorix.core.presentation.dali.res

import com.dali.android.processor.DaliResource
import com.dali.ksp.CrownAndAnchorImageDaliRes
import et0.BaseImageDali

open class CrownAndAnchorImageDali : BaseImageDali() {
    open val background: DaliResource? = null

    override fun getBackgroundRes(): DaliResource = CrownAndAnchorImageDaliRes.background
}
