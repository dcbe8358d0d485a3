/*
 * Overrides getBackgroundRes from BaseImageDali to return CardOddsImageDaliRes.background, while
 * the open background property defaults to null.
 */
package org.melvorix.core.presentation.dali.res

import com.dali.android.processor.DaliResource
import com.dali.ksp.CardOddsImageDaliRes
import et0.BaseImageDali

open class CardOddsImageDali : BaseImageDali() {
    open val background: DaliResource? = null

    override fun getBackgroundRes(): DaliResource = CardOddsImageDaliRes.background
}
