package org.melvorix.promo.impl.promocodes.presentation.utils

/** A refusal shown in a warning dialog. */
data class PromoDialogData(val title: String, val message: String)
