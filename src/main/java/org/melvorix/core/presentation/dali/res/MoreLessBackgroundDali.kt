/*
 * Exposes win and lose values that are read from MoreLessBackgroundDaliRes on every access.
 * Alongside them are three nullable fields that start null and that only this class can assign.
 */
package org.melvorix.core.presentation.dali.res

import com.dali.android.processor.DaliResource
import com.dali.ksp.MoreLessBackgroundDaliRes
import et0.BaseImageDali

open class MoreLessBackgroundDali : BaseImageDali() {

    val backWinRes: DaliResource
        get() = MoreLessBackgroundDaliRes.backWin

    var backWin: DaliResource? = null
        private set

    val backLoseRes: DaliResource
        get() = MoreLessBackgroundDaliRes.backLose

    var backLose: DaliResource? = null
        private set

    var backDefault: DaliResource? = null
        private set
}
