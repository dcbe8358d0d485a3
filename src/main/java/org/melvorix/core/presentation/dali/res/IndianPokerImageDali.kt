/*
 * Overrides getBackgroundRes from BaseImageDali to return IndianPokerImageDaliRes.background,
 * while the open background property defaults to null.
 */
package org.melvorix.core.presentation.dali.res

import com.dali.android.processor.DaliResource
import com.dali.ksp.IndianPokerImageDaliRes
import et0.BaseImageDali

open class IndianPokerImageDali : BaseImageDali() {
    open val background: DaliResource? = null

    override fun getBackgroundRes(): DaliResource = IndianPokerImageDaliRes.background
}
