/*
 * Maps a segment position to a localized bet type title, resolving the string resource through the
 * given fragment.
 */
package org.melvorix.coupon.impl.make_bet.presentation.fragment

import kv0.BetTypeModel

class SegmentTitleProvider(
    private val betTypes: List<BetTypeModel>,
    private val fragment: CouponMakeBetFragment
) : (Int) -> CharSequence {

    // Title of the bet type with the given id, or an empty string if there is none
    override fun invoke(position: Int): CharSequence {
        // The position is matched against ids, not list indices. With types of ids 3 and 5,
        // position 3 gives the first title and position 0 gives empty.
        return betTypes.find { it.id == position }?.nameResId?.let { fragment.getString(it) }.orEmpty()
    }
}
