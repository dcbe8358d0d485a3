package bp2

/** A status chip over the promo code list; [status] "" is "All". */
data class PromoCodeListChipUiModel(val status: String, val title: String, val selected: Boolean)
