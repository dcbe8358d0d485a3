/*
 * Overrides getBackgroundRes from BaseImageDali to return KamikazeImageDaliRes.background, while
 * the open background property defaults to null.
 */
package org.melvorix.core.presentation.dali.res

import com.dali.android.processor.DaliResource
import com.dali.ksp.KamikazeImageDaliRes
import et0.BaseImageDali

open class KamikazeImageDali : BaseImageDali() {
    open val background: DaliResource? = null

    override fun getBackgroundRes(): DaliResource = KamikazeImageDaliRes.background
}
