package q20

import o20.CouponCoefSettingsModel
import org.melvorix.bethistory.edit_coupon.presentation.adapter.OptionAdapter

/** The ways of taking coefficient changes; a tap picks one. */
class CouponCoefSettingsAdapter(click: (CouponCoefSettingsModel) -> Unit) :
    OptionAdapter<CouponCoefSettingsModel>({ it.title }, { it.selected }, { _, item -> click(item) })
