/*
 * Turns an already inflated root View into a FragmentAvailablePublisherBinding by calling bind,
 * usable wherever a View-to-binding function is expected.
 */
package org.melvorix.casino.publishers.games

import android.view.View
import org.melvorix.casino.impl.databinding.FragmentAvailablePublisherBinding

internal object AggregatorPublisherGamesFragmentViewBinding :
    (View) -> FragmentAvailablePublisherBinding {
    override fun invoke(p1: View): FragmentAvailablePublisherBinding {
        return FragmentAvailablePublisherBinding.bind(p1)
    }
}
