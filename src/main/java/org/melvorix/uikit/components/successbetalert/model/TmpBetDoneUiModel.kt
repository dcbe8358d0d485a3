/*
 * Bundles a screen style and an icon style into one Parcelable value.
 */
package org.melvorix.uikit.components.successbetalert.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TmpBetDoneUiModel(
    val screenStyle: BetDoneScreenStyleEnum,
    val iconStyle: BetDoneIconStyleEnum,
) : Parcelable
