/*
 * Overrides getBackgroundRes from BaseImageDali to return FiveDicePokerImageDaliRes.background,
 * while the open background property defaults to null.
 */
package org.melvorix.core.presentation.dali.res

import com.dali.android.processor.DaliResource
import com.dali.ksp.FiveDicePokerImageDaliRes
import et0.BaseImageDali

open class FiveDicePokerImageDali : BaseImageDali() {
    open val background: DaliResource? = null

    override fun getBackgroundRes(): DaliResource = FiveDicePokerImageDaliRes.background
}
