/*
 * Exposes win and lose values that are read from MoreLessBackgroundDaliRes on every access.
 * Alongside them are three nullable fields that start null and that only this class can assign.
 */
package org.melvorix.core.presentation.dali.res

import com.dali.android.processor.b_2
import com.dali.ksp.MoreLessBackgroundDaliRes
import et0.a_2

open class MoreLessBackgroundDali : a_2() {

    val backWinRes: b_2
        get() = MoreLessBackgroundDaliRes.backWin

    var backWin: b_2? = null
        private set

    val backLoseRes: b_2
        get() = MoreLessBackgroundDaliRes.backLose

    var backLose: b_2? = null
        private set

    var backDefault: b_2? = null
        private set
}
