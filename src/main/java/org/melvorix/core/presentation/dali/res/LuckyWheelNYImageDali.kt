/*
 * Overrides getBackgroundRes from BaseImageDali to return LuckyWheelNYImageDaliRes.background,
 * while the open background property defaults to null.
 */
package org.melvorix.core.presentation.dali.res

import com.dali.android.processor.DaliResource
import com.dali.ksp.LuckyWheelNYImageDaliRes
import et0.BaseImageDali

open class LuckyWheelNYImageDali : BaseImageDali() {
    open val background: DaliResource? = null

    override fun getBackgroundRes(): DaliResource = LuckyWheelNYImageDaliRes.background
}
