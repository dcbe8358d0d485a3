/*
 * Maps each emission of the repository's coupon to the rows of the change-block picker: one row
 * per existing block id, in order, plus one row for a block not yet created. The row whose id
 * equals params.blockId is marked selected.
 */
package org.melvorix.coupon.impl.change_block.presentation

import androidx.lifecycle.ViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import org.melvorix.betting.core.coupon.data.CouponRepository
import org.melvorix.coupon.impl.di.ChangeBlockParams
import resources.ResourceManager
import xj.StringResources

/** The blocks an event of a system coupon can move to: the coupon's blocks and a new one. */
class ChangeBlockViewModel @Inject constructor(
    private val params: ChangeBlockParams,
    couponRepository: CouponRepository,
    private val resourceManager: ResourceManager,
) : ViewModel() {

    data class BlockUiModel(val blockId: Int, val title: String, val selected: Boolean)

    val blocks: Flow<List<BlockUiModel>> = couponRepository.coupon.map { coupon ->
        val ids = coupon.blockIds
        /**
         * The new block's id is one past the largest id, or 0 when the coupon has no blocks. For
         * example, ids [0, 2] give 3, and the rows are titled as blocks 1 and 2 (index + 1, not
         * the id) followed by the new-block row.
         */
        val newBlock = (ids.maxOrNull() ?: -1) + 1
        (ids + newBlock).mapIndexed { index, blockId ->
            val title = if (blockId == newBlock) resourceManager.getString(StringResources.coupon_new_block)
            else resourceManager.getString(StringResources.coupon_block_number, index + 1)
            BlockUiModel(blockId, title, blockId == params.blockId)
        }
    }
}
