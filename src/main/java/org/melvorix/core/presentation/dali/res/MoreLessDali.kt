/*
 * Pairs each of five skull states (default, green, red, win and lose) with two members. One is a
 * getter that reads the matching MoreLessDaliRes property on every access. The other is a nullable
 * field that starts null and that only this class can assign.
 */
package org.melvorix.core.presentation.dali.res

import com.dali.android.processor.DaliResource
import com.dali.ksp.MoreLessDaliRes
import et0.BaseImageDali

open class MoreLessDali : BaseImageDali() {
    val skullDefaultRes: DaliResource
        get() = MoreLessDaliRes.skullDefault

    var skullDefault: DaliResource? = null
        private set

    val skullGreenRes: DaliResource
        get() = MoreLessDaliRes.skullGreen

    var skullGreen: DaliResource? = null
        private set

    val skullRedRes: DaliResource
        get() = MoreLessDaliRes.skullRed

    var skullRed: DaliResource? = null
        private set

    val skullWinRes: DaliResource
        get() = MoreLessDaliRes.skullWin

    var skullWin: DaliResource? = null
        private set

    val skullLoseRes: DaliResource
        get() = MoreLessDaliRes.skullLose

    var skullLose: DaliResource? = null
        private set
}
