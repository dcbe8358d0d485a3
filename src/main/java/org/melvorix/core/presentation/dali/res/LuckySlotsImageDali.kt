/*
 * Overrides getBackgroundRes from BaseImageDali to return LuckySlotsImageDaliRes.background, while
 * the open background property defaults to null.
 */
package org.melvorix.core.presentation.dali.res

import com.dali.android.processor.DaliResource
import com.dali.ksp.LuckySlotsImageDaliRes
import et0.BaseImageDali

open class LuckySlotsImageDali : BaseImageDali() {
    open val background: DaliResource? = null

    override fun getBackgroundRes(): DaliResource = LuckySlotsImageDaliRes.background
}
