package org.melvorix.bethistory.edit_coupon.presentation.model

/** A coupon type the edited coupon may take (SINGLE, EXPRESS), with its title. */
data class TitleCouponUiModel(val type: String, val title: String, val selected: Boolean)
