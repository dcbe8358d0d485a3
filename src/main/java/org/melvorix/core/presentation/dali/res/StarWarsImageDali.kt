/*
 * Gives ThreeRowSlotsImageDali its Star Wars values by overriding the background and slot machine
 * getters, each returning a fixed Res property.
 */
package org.melvorix.core.presentation.dali.res

import com.dali.android.processor.DaliResource
import com.dali.ksp.StarWarsBackgroundRes
import com.dali.ksp.StarWarsMachineBackRes

open class StarWarsImageDali : ThreeRowSlotsImageDali() {

    override fun getBackgroundRes(): DaliResource {
        return StarWarsBackgroundRes.background
    }

    override fun getViewSlotMachineRes(): DaliResource {
        return StarWarsMachineBackRes.viewMachineBack
    }
}
