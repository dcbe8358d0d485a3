/*
 * Overrides getBackgroundRes from BaseImageDali to return BonusChristmasImageDaliRes.background,
 * while the open background property defaults to null.
 */
package org.melvorix.core.presentation.dali.res

import com.dali.android.processor.DaliResource
import com.dali.ksp.BonusChristmasImageDaliRes
import et0.BaseImageDali

open class BonusChristmasImageDali : BaseImageDali() {
    open val background: DaliResource? = null

    override fun getBackgroundRes(): DaliResource = BonusChristmasImageDaliRes.background
}
