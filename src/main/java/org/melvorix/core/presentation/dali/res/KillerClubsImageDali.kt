/*
 * Overrides getBackgroundRes from BaseImageDali to return KillerClubsImageDaliRes.background,
 * while the open background property defaults to null.
 */
package org.melvorix.core.presentation.dali.res

import com.dali.android.processor.DaliResource
import com.dali.ksp.KillerClubsImageDaliRes
import et0.BaseImageDali

open class KillerClubsImageDali : BaseImageDali() {
    open val background: DaliResource? = null

    override fun getBackgroundRes(): DaliResource = KillerClubsImageDaliRes.background
}
