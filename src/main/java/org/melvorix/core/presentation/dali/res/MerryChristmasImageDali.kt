/*
 * Gives ThreeRowSlotsImageDali its Merry Christmas values by overriding the background and slot
 * machine getters, each returning a fixed property from the matching Res object.
 */
package org.melvorix.core.presentation.dali.res

import com.dali.android.processor.b_2
import com.dali.ksp.MerryChristmasBackgroundRes
import com.dali.ksp.MerryChristmasMachineBackRes

open class MerryChristmasImageDali : ThreeRowSlotsImageDali() {

    override fun getBackgroundRes(): b_2 {
        return MerryChristmasBackgroundRes.background
    }

    override fun getViewSlotMachineRes(): b_2 {
        return MerryChristmasMachineBackRes.viewMachineBack
    }
}
