/*
 * Overrides getBackgroundRes from BaseImageDali to return FruitCocktailImageDaliRes.background,
 * while the open background property defaults to null.
 */
package org.melvorix.core.presentation.dali.res

import com.dali.android.processor.DaliResource
import com.dali.ksp.FruitCocktailImageDaliRes
import et0.BaseImageDali

open class FruitCocktailImageDali : BaseImageDali() {
    open val background: DaliResource? = null

    override fun getBackgroundRes(): DaliResource = FruitCocktailImageDaliRes.background
}
