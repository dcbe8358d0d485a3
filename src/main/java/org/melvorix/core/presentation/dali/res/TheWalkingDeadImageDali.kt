/*
 * Gives ThreeRowSlotsImageDali its Walking Dead values by overriding the background and slot
 * machine getters, each returning a fixed property from the matching Res object.
 */
package org.melvorix.core.presentation.dali.res

import com.dali.android.processor.DaliResource
import com.dali.ksp.TheWalkingDeadBackgroundRes
import com.dali.ksp.TheWalkingDeadMachineBackRes

open class TheWalkingDeadImageDali : ThreeRowSlotsImageDali() {

    override fun getBackgroundRes(): DaliResource {
        return TheWalkingDeadBackgroundRes.background
    }

    override fun getViewSlotMachineRes(): DaliResource {
        return TheWalkingDeadMachineBackRes.viewMachineBack
    }
}
