/*
 * Overrides getBackgroundRes from BaseImageDali to return EasternNightsImageDaliRes.background,
 * while the open background property defaults to null.
 */
package org.melvorix.core.presentation.dali.res

import com.dali.android.processor.DaliResource
import com.dali.ksp.EasternNightsImageDaliRes
import et0.BaseImageDali

open class EasternNightsImageDali : BaseImageDali() {
    open val background: DaliResource? = null

    override fun getBackgroundRes(): DaliResource = EasternNightsImageDaliRes.background
}
