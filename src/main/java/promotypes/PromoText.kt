package promotypes

import xj.StringResources

/** What a promo bet was paid with. */
enum class PromoText {
    PROMO_CODE,
}

fun PromoText.toStringResId(): Int = when (this) {
    PromoText.PROMO_CODE -> StringResources.promo_code
}
