/*
 * Gives OneRowSlotsImageDali its Reels of Gods background and machine back values through two
 * overridden getters. The class is final, so it cannot be subclassed further.
 */
package org.melvorix.core.presentation.dali.res

import com.dali.android.processor.b_2
import com.dali.ksp.ReelsOfGodsBackgroundRes
import com.dali.ksp.ReelsOfGodsMachineBackRes

class ReelsOfGodsImageDali : OneRowSlotsImageDali() {

    override fun getBackgroundRes(): b_2 {
        return ReelsOfGodsBackgroundRes.background
    }

    override fun getViewSlotMachineRes(): b_2 {
        return ReelsOfGodsMachineBackRes.viewMachineBack
    }
}
