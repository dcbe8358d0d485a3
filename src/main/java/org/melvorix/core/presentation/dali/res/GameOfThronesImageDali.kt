/*
 * Supplies ThreeRowSlotsImageDali with its two resources: getBackgroundRes returns
 * GameOfThronesBackgroundRes.background and getViewSlotMachineRes returns
 * GameOfThronesMachineBackRes.viewMachineBack. The class is open and keeps no state.
 */
package org.melvorix.core.presentation.dali.res

import com.dali.android.processor.DaliResource
import com.dali.ksp.GameOfThronesBackgroundRes
import com.dali.ksp.GameOfThronesMachineBackRes

open class GameOfThronesImageDali : ThreeRowSlotsImageDali() {
    override fun getBackgroundRes(): DaliResource {
        return GameOfThronesBackgroundRes.background
    }

    override fun getViewSlotMachineRes(): DaliResource {
        return GameOfThronesMachineBackRes.viewMachineBack
    }
}
