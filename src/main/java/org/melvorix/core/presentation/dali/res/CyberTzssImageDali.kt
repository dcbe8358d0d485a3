/*
 * Overrides getBackgroundRes from BaseImageDali to return CyberTzssImageDaliRes.background, while
 * the open background property defaults to null.
 */
package org.melvorix.core.presentation.dali.res

import com.dali.android.processor.DaliResource
import com.dali.ksp.CyberTzssImageDaliRes
import et0.BaseImageDali

open class CyberTzssImageDali : BaseImageDali() {
    open val background: DaliResource? = null

    override fun getBackgroundRes(): DaliResource = CyberTzssImageDaliRes.background
}
