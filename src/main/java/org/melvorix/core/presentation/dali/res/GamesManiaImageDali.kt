/*
 * Overrides getBackgroundRes from BaseImageDali to return GamesManiaImageDaliRes.background, while
 * the open background property defaults to null.
 */
package org.melvorix.core.presentation.dali.res

import com.dali.android.processor.DaliResource
import com.dali.ksp.GamesManiaImageDaliRes
import et0.BaseImageDali

open class GamesManiaImageDali : BaseImageDali() {
    open val background: DaliResource? = null

    override fun getBackgroundRes(): DaliResource = GamesManiaImageDaliRes.background
}
