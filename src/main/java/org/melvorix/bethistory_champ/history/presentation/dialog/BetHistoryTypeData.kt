/*
 * Holds one bet history type and whether it is the currently selected one.
 */
package org.melvorix.bethistory_champ.history.presentation.dialog

import java.io.Serializable
import org.melvorix.bethistory_champ.domain.model.BetHistoryTypeModel

data class BetHistoryTypeData(
    val betHistoryType: BetHistoryTypeModel,
    val selected: Boolean
) : Serializable
