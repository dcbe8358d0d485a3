package org.melvorix.core.presentation.dali.res

import com.dali.android.processor.DaliResource
import et0.BaseImageDali

/** Art of a three-row slots game: its background and the slot machine's back. */
abstract class ThreeRowSlotsImageDali : BaseImageDali() {
    abstract fun getViewSlotMachineRes(): DaliResource
}
