package adapters

import org.melvorix.bethistory.edit_coupon.presentation.adapter.OptionAdapter
import org.melvorix.bethistory.edit_coupon.presentation.model.TitleCouponUiModel

/** The coupon types; a tap picks one. */
class TitleAdapter(click: (TitleCouponUiModel) -> Unit) :
    OptionAdapter<TitleCouponUiModel>({ it.title }, { it.selected }, { _, item -> click(item) })
