/*
 * Overrides getBackgroundRes from BaseImageDali to return LuckyWheelImageDaliRes.background, while
 * the open background property defaults to null.
 */
package org.melvorix.core.presentation.dali.res

import com.dali.android.processor.DaliResource
import com.dali.ksp.LuckyWheelImageDaliRes
import et0.BaseImageDali

open class LuckyWheelImageDali : BaseImageDali() {
    open val background: DaliResource? = null

    override fun getBackgroundRes(): DaliResource = LuckyWheelImageDaliRes.background
}
