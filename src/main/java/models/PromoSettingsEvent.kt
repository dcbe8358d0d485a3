package models

/** One-off events of the promo page. */
sealed interface PromoSettingsEvent {
    /** The games account in use is a bonus account, with which the promo shop is not open. */
    object AccessDenied : PromoSettingsEvent
}
