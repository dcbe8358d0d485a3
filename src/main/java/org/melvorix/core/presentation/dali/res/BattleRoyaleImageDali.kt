/*
 * Supplies OneRowSlotsImageDali with its two resources: getBackgroundRes returns
 * BattleRoyaleBackgroundRes.background and getViewSlotMachineRes returns
 * BattleRoyaleMachineBackRes.viewMachineBack. The class keeps no state of its own.
 */
package org.melvorix.core.presentation.dali.res

import com.dali.android.processor.DaliResource
import com.dali.ksp.BattleRoyaleBackgroundRes
import com.dali.ksp.BattleRoyaleMachineBackRes

class BattleRoyaleImageDali : OneRowSlotsImageDali() {
    override fun getBackgroundRes(): DaliResource {
        return BattleRoyaleBackgroundRes.background
    }

    override fun getViewSlotMachineRes(): DaliResource {
        return BattleRoyaleMachineBackRes.viewMachineBack
    }
}
