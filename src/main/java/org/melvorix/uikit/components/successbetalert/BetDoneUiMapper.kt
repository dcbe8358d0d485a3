/*
 * Converts a TmpBetDoneModel's raw screen and icon style values into the enum-typed
 * TmpBetDoneUiModel through each enum's fromValue.
 */
package org.melvorix.uikit.components.successbetalert

import betdone.TmpBetDoneModel
import org.melvorix.uikit.components.successbetalert.model.BetDoneIconStyleEnum
import org.melvorix.uikit.components.successbetalert.model.BetDoneScreenStyleEnum
import org.melvorix.uikit.components.successbetalert.model.TmpBetDoneUiModel

fun TmpBetDoneModel.toUiModel() = TmpBetDoneUiModel(
    screenStyle = BetDoneScreenStyleEnum.fromValue(screenStyle),
    iconStyle = BetDoneIconStyleEnum.fromValue(iconStyle)
)
