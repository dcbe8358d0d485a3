/*
 * Overrides getBackgroundRes from BaseImageDali to return FruitBlastImageDaliRes.background, while
 * the open background property defaults to null.
 */
package org.melvorix.core.presentation.dali.res

import com.dali.android.processor.DaliResource
import com.dali.ksp.FruitBlastImageDaliRes
import et0.BaseImageDali

open class FruitBlastImageDali : BaseImageDali() {
    open val background: DaliResource? = null

    override fun getBackgroundRes(): DaliResource = FruitBlastImageDaliRes.background
}
