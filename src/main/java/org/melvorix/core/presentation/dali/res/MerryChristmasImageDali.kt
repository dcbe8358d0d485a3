/*
 * Gives ThreeRowSlotsImageDali its Merry Christmas values by overriding the background and slot
 * machine getters, each returning a fixed property from the matching Res object.
 */
package org.melvorix.core.presentation.dali.res

import com.dali.android.processor.DaliResource
import com.dali.ksp.MerryChristmasBackgroundRes
import com.dali.ksp.MerryChristmasMachineBackRes

open class MerryChristmasImageDali : ThreeRowSlotsImageDali() {

    override fun getBackgroundRes(): DaliResource {
        return MerryChristmasBackgroundRes.background
    }

    override fun getViewSlotMachineRes(): DaliResource {
        return MerryChristmasMachineBackRes.viewMachineBack
    }
}
