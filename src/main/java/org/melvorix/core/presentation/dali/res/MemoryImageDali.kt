/*
 * Overrides getBackgroundRes from BaseImageDali to return MemoryImageDaliRes.background, while the
 * open background property defaults to null.
 */
package org.melvorix.core.presentation.dali.res

import com.dali.android.processor.DaliResource
import com.dali.ksp.MemoryImageDaliRes
import et0.BaseImageDali

open class MemoryImageDali : BaseImageDali() {
    open val background: DaliResource? = null

    override fun getBackgroundRes(): DaliResource = MemoryImageDaliRes.background
}
