/*
 * Overrides getBackgroundRes from BaseImageDali to return DragonsGoldImageDaliRes.background,
 * while the open background property defaults to null.
 */
package org.melvorix.core.presentation.dali.res

import com.dali.android.processor.DaliResource
import com.dali.ksp.DragonsGoldImageDaliRes
import et0.BaseImageDali

open class DragonsGoldImageDali : BaseImageDali() {
    open val background: DaliResource? = null

    override fun getBackgroundRes(): DaliResource = DragonsGoldImageDaliRes.background
}
