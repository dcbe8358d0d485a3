/*
 * Overrides getBackgroundRes from BaseImageDali to return CardWarImageDaliRes.background, while
 * the open background property defaults to null.
 */
package org.melvorix.core.presentation.dali.res

import com.dali.android.processor.DaliResource
import com.dali.ksp.CardWarImageDaliRes
import et0.BaseImageDali

open class CardWarImageDali : BaseImageDali() {
    open val background: DaliResource? = null

    override fun getBackgroundRes(): DaliResource = CardWarImageDaliRes.background
}
