/*
 * Overrides getBackgroundRes from BaseImageDali to return LotteryImageDaliRes.background, while
 * the open background property defaults to null.
 */
package org.melvorix.core.presentation.dali.res

import com.dali.android.processor.DaliResource
import com.dali.ksp.LotteryImageDaliRes
import et0.BaseImageDali

open class LotteryImageDali : BaseImageDali() {
    open val background: DaliResource? = null

    override fun getBackgroundRes(): DaliResource = LotteryImageDaliRes.background
}
