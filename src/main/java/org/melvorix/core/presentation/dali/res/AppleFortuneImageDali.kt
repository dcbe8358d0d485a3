/*
 * Overrides getBackgroundRes from BaseImageDali to return AppleFortuneImageDaliRes.background,
 * while the open background property defaults to null.
 */
package org.melvorix.core.presentation.dali.res

import com.dali.android.processor.DaliResource
import com.dali.ksp.AppleFortuneImageDaliRes
import et0.BaseImageDali

open class AppleFortuneImageDali : BaseImageDali() {
    open val background: DaliResource? = null

    override fun getBackgroundRes(): DaliResource = AppleFortuneImageDaliRes.background
}
