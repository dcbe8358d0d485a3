package org.melvorix.bethistory.edit_coupon.presentation.model

/** A market of the event being edited, and whether the coupon bets on it. */
data class SingleItemUiModel(val text: String, val selected: Boolean)
