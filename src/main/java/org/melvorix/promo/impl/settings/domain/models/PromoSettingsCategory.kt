package org.melvorix.promo.impl.settings.domain.models

/** The rows of the promo page: the promo shop (with its own row look) and the simple ones. */
enum class PromoSettingsCategory {
    PROMO_SHOP,
    PROMO_CHECK,
    BONUSES,
}
