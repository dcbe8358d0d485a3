/*
 * Gives OneRowSlotsImageDali its Reels of Gods background and machine back values through two
 * overridden getters. The class is final, so it cannot be subclassed further.
 */
package org.melvorix.core.presentation.dali.res

import com.dali.android.processor.DaliResource
import com.dali.ksp.ReelsOfGodsBackgroundRes
import com.dali.ksp.ReelsOfGodsMachineBackRes

class ReelsOfGodsImageDali : OneRowSlotsImageDali() {

    override fun getBackgroundRes(): DaliResource {
        return ReelsOfGodsBackgroundRes.background
    }

    override fun getViewSlotMachineRes(): DaliResource {
        return ReelsOfGodsMachineBackRes.viewMachineBack
    }
}
