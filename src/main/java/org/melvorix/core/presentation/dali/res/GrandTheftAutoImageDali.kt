/*
 * Supplies OneRowSlotsImageDali with its two resources: getBackgroundRes returns
 * GrandTheftAutoBackgroundRes.background and getViewSlotMachineRes returns
 * GrandTheftAutoMachineBackRes.viewMachineBack. The class keeps no state of its own.
 */
package org.melvorix.core.presentation.dali.res

import com.dali.android.processor.DaliResource
import com.dali.ksp.GrandTheftAutoBackgroundRes
import com.dali.ksp.GrandTheftAutoMachineBackRes

class GrandTheftAutoImageDali : OneRowSlotsImageDali() {
    override fun getBackgroundRes(): DaliResource {
        return GrandTheftAutoBackgroundRes.background
    }

    override fun getViewSlotMachineRes(): DaliResource {
        return GrandTheftAutoMachineBackRes.viewMachineBack
    }
}
