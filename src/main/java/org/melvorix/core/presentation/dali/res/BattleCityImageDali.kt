/*
 * Overrides getBackgroundRes from BaseImageDali to return BattleCityImageDaliRes.background, while
 * the open background property defaults to null.
 */
package org.melvorix.core.presentation.dali.res

import com.dali.android.processor.DaliResource
import com.dali.ksp.BattleCityImageDaliRes
import et0.BaseImageDali

open class BattleCityImageDali : BaseImageDali() {
    open val background: DaliResource? = null

    override fun getBackgroundRes(): DaliResource = BattleCityImageDaliRes.background
}
