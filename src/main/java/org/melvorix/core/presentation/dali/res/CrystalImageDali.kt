/*
 * Overrides getBackgroundRes from BaseImageDali to return CrystalImageDaliRes.background, while
 * the open background property defaults to null.
 */
package org.melvorix.core.presentation.dali.res

import com.dali.android.processor.DaliResource
import com.dali.ksp.CrystalImageDaliRes
import et0.BaseImageDali

open class CrystalImageDali : BaseImageDali() {
    open val background: DaliResource? = null

    override fun getBackgroundRes(): DaliResource = CrystalImageDaliRes.background
}
