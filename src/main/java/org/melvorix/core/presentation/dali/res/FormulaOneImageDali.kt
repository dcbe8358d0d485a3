/*
 * Supplies ThreeRowSlotsImageDali with its two resources: getBackgroundRes returns
 * FormulaOneBackgroundRes.background and getViewSlotMachineRes returns
 * FormulaOneMachineBackRes.viewMachineBack, with no state kept.
 */
package org.melvorix.core.presentation.dali.res

import com.dali.android.processor.DaliResource
import com.dali.ksp.FormulaOneBackgroundRes
import com.dali.ksp.FormulaOneMachineBackRes

open class FormulaOneImageDali : ThreeRowSlotsImageDali() {
    override fun getBackgroundRes(): DaliResource {
        return FormulaOneBackgroundRes.background
    }

    override fun getViewSlotMachineRes(): DaliResource {
        return FormulaOneMachineBackRes.viewMachineBack
    }
}
