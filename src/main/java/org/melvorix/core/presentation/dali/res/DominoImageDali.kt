/*
 * Overrides getBackgroundRes from BaseImageDali to return DominoImageDaliRes.background, while the
 * open background property defaults to null.
 */
package org.melvorix.core.presentation.dali.res

import com.dali.android.processor.DaliResource
import com.dali.ksp.DominoImageDaliRes
import et0.BaseImageDali

open class DominoImageDali : BaseImageDali() {
    open val background: DaliResource? = null

    override fun getBackgroundRes(): DaliResource = DominoImageDaliRes.background
}
