/*
 * Pairs each of five skull states (default, green, red, win and lose) with two members. One is a
 * getter that reads the matching MoreLessDaliRes property on every access. The other is a nullable
 * field that starts null and that only this class can assign.
 */
package org.melvorix.core.presentation.dali.res

import com.dali.android.processor.b_2
import com.dali.ksp.MoreLessDaliRes
import et0.a_2

open class MoreLessDali : a_2() {
    val skullDefaultRes: b_2
        get() = MoreLessDaliRes.skullDefault

    var skullDefault: b_2? = null
        private set

    val skullGreenRes: b_2
        get() = MoreLessDaliRes.skullGreen

    var skullGreen: b_2? = null
        private set

    val skullRedRes: b_2
        get() = MoreLessDaliRes.skullRed

    var skullRed: b_2? = null
        private set

    val skullWinRes: b_2
        get() = MoreLessDaliRes.skullWin

    var skullWin: b_2? = null
        private set

    val skullLoseRes: b_2
        get() = MoreLessDaliRes.skullLose

    var skullLose: b_2? = null
        private set
}
