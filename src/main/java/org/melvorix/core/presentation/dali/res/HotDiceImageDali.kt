/*
 * Overrides getBackgroundRes from BaseImageDali to return HotDiceImageDaliRes.background, while
 * the open background property defaults to null.
 */
package org.melvorix.core.presentation.dali.res

import com.dali.android.processor.DaliResource
import com.dali.ksp.HotDiceImageDaliRes
import et0.BaseImageDali

open class HotDiceImageDali : BaseImageDali() {
    open val background: DaliResource? = null

    override fun getBackgroundRes(): DaliResource = HotDiceImageDaliRes.background
}
