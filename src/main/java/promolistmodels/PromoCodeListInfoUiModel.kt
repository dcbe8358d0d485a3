package promolistmodels

/** A promo code row: the code (copied by its button), what it gives, its status and date. */
data class PromoCodeListInfoUiModel(val code: String, val name: String, val status: String, val date: String)
