/*
 * Supplies ThreeRowSlotsImageDali with its two resources: getBackgroundRes returns
 * FootballCupBackgroundRes.background and getViewSlotMachineRes returns
 * FootballCupMachineBackRes.viewMachineBack. The class is open and keeps no state.
 */
package org.melvorix.core.presentation.dali.res

import com.dali.android.processor.DaliResource
import com.dali.ksp.FootballCupBackgroundRes
import com.dali.ksp.FootballCupMachineBackRes

open class FootballCupImageDali : ThreeRowSlotsImageDali() {
    override fun getBackgroundRes(): DaliResource {
        return FootballCupBackgroundRes.background
    }

    override fun getViewSlotMachineRes(): DaliResource {
        return FootballCupMachineBackRes.viewMachineBack
    }
}
