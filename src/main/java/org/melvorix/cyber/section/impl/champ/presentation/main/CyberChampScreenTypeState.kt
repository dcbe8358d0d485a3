/*
 * Each tab is Parcelable through @Parcelize, so it can be kept in a Bundle or SavedStateHandle;
 * Description carries its flag with it.
 */
package org.melvorix.cyber.section.impl.champ.presentation.main

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A championship page's tab; [Description.isVirtual]: a virtual sports championship's. */
sealed interface CyberChampScreenTypeState : Parcelable {
    @Parcelize
    data object Events : CyberChampScreenTypeState

    @Parcelize
    data object Results : CyberChampScreenTypeState

    @Parcelize
    data class Description(val isVirtual: Boolean) : CyberChampScreenTypeState
}
