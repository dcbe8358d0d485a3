package org.melvorix.coupon.impl.change_block.presentation.adapters

import org.melvorix.coupon.impl.change_block.presentation.ChangeBlockViewModel.BlockUiModel
import org.melvorix.coupon.impl.coupon.presentation.adapters.CouponCheckAdapter

/** The blocks to move an event to; a tap gives the block's id. */
class CouponChangeBlockAdapter(onClick: (Int) -> Unit) :
    CouponCheckAdapter<BlockUiModel>({ it.title }, { it.selected }, { block, _ -> onClick(block.blockId) })
