/*
 * Overrides getBackgroundRes from BaseImageDali to return IDoNotBelieveImageDaliRes.background,
 * while the open background property defaults to null.
 */
package org.melvorix.core.presentation.dali.res

import com.dali.android.processor.DaliResource
import com.dali.ksp.IDoNotBelieveImageDaliRes
import et0.BaseImageDali

open class IDoNotBelieveImageDali : BaseImageDali() {
    open val background: DaliResource? = null

    override fun getBackgroundRes(): DaliResource = IDoNotBelieveImageDaliRes.background
}
