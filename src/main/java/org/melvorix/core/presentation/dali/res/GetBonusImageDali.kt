/*
 * Overrides getBackgroundRes from BaseImageDali to return GetBonusImageDaliRes.background, while
 * the open background property defaults to null.
 */
package org.melvorix.core.presentation.dali.res

import com.dali.android.processor.DaliResource
import com.dali.ksp.GetBonusImageDaliRes
import et0.BaseImageDali

open class GetBonusImageDali: BaseImageDali() {
    open val background: DaliResource? = null

    override fun getBackgroundRes(): DaliResource = GetBonusImageDaliRes.background
}
