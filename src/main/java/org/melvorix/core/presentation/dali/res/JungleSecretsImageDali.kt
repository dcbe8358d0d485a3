/*
 * Overrides getBackgroundRes from BaseImageDali to return JungleSecretsImageDaliRes.background,
 * while the open background property defaults to null.
 */
package org.melvorix.core.presentation.dali.res

import com.dali.android.processor.DaliResource
import com.dali.ksp.JungleSecretsImageDaliRes
import et0.BaseImageDali

open class JungleSecretsImageDali : BaseImageDali() {
    open val background: DaliResource? = null

    override fun getBackgroundRes(): DaliResource = JungleSecretsImageDaliRes.background
}
