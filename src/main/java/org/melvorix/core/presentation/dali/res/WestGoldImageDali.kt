/*
 * Extends a_2 with a nullable background that only this class sets, and getBackgroundRes returns
 * WestGoldImageDaliRes.background.
 */
package org.melvorix.core.presentation.dali.res

import com.dali.android.processor.b_2
import com.dali.ksp.WestGoldImageDaliRes
import et0.a_2

open class WestGoldImageDali : a_2() {
    var background: b_2? = null
        private set

    override fun getBackgroundRes(): b_2 {
        return WestGoldImageDaliRes.background
    }
}
