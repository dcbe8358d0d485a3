/*
 * Gives ThreeRowSlotsImageDali its Walking Dead values by overriding the background and slot
 * machine getters, each returning a fixed property from the matching Res object.
 */
package org.melvorix.core.presentation.dali.res

import com.dali.android.processor.b_2
import com.dali.ksp.TheWalkingDeadBackgroundRes
import com.dali.ksp.TheWalkingDeadMachineBackRes

open class TheWalkingDeadImageDali : ThreeRowSlotsImageDali() {

    override fun getBackgroundRes(): b_2 {
        return TheWalkingDeadBackgroundRes.background
    }

    override fun getViewSlotMachineRes(): b_2 {
        return TheWalkingDeadMachineBackRes.viewMachineBack
    }
}
