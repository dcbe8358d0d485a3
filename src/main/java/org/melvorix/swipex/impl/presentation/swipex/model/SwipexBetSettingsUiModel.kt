package org.melvorix.swipex.impl.presentation.swipex.model

/** The control under the cards: the balance [amount] in [currency] and the [betSum] each bet takes. */
data class SwipexBetSettingsUiModel(val amount: String, val currency: String, val betSum: String)
