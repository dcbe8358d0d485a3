package couponmodel

/** The part of the stake beyond the account's money (an advance); 0 hides it. */
data class AdvanceUiModel(val amount: Double)
