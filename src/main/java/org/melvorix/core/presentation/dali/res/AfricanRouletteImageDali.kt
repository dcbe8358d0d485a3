/*
 * Overrides getBackgroundRes from BaseImageDali to return AfricanRouletteImageDaliRes.background;
 * the open background property keeps its null default unless a subclass overrides it.
 */
package org.melvorix.core.presentation.dali.res

import com.dali.android.processor.DaliResource
import com.dali.ksp.AfricanRouletteImageDaliRes
import et0.BaseImageDali

open class AfricanRouletteImageDali : BaseImageDali() {
    open val background: DaliResource? = null

    override fun getBackgroundRes(): DaliResource = AfricanRouletteImageDaliRes.background
}
