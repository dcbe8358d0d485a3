package org.melvorix.wallet.impl.presentation.dialogs.bonusaccountaction.adapter.model

import java.io.Serializable
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

/** Where a bonus account can be played: a games section by [Games.name], or the casino's slots. */
sealed interface BonusAccountUiModel : AdapterItem, Serializable {
    data class Games(val name: String) : BonusAccountUiModel

    data object Slots : BonusAccountUiModel
}
