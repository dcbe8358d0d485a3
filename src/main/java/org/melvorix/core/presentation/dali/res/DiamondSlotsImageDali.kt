/*
 * Supplies OneRowSlotsImageDali with its background from DiamondSlotsBackgroundRes.background and
 * its slot-machine view from DiamondSlotsMachineBackRes.viewMachineBack, keeping no state of its
 * own.
 */
package org.melvorix.core.presentation.dali.res

import com.dali.android.processor.DaliResource
import com.dali.ksp.DiamondSlotsBackgroundRes
import com.dali.ksp.DiamondSlotsMachineBackRes

class DiamondSlotsImageDali : OneRowSlotsImageDali() {
    override fun getBackgroundRes(): DaliResource = DiamondSlotsBackgroundRes.background
    override fun getViewSlotMachineRes(): DaliResource = DiamondSlotsMachineBackRes.viewMachineBack
}
