/*
 * Binds one item of each tournament result type through a delegation adapter that holds the three
 * result delegates, then reads each row's subtitle. The adapter picks a delegate for each item by
 * its view type, so every position gets a holder of its own type before binding. The expected list
 * matches, in order: a banner with three numbers, a banner with a text, and the not-available item
 * with an empty subtitle.
 */
package org.melvorix.casino.tournaments.presentation.adapters.result

import android.view.ContextThemeWrapper
import android.widget.FrameLayout
import android.widget.TextView
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import models.TournamentResultBanner
import models.TournamentResultBannerAndNotAvailable
import models.TournamentResultNotAvailable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.client1.R
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TournamentResultDelegatesTest {

    @Test
    fun eachResultRowShowsItsItem() {
        val adapter = ListDelegationAdapter<List<AdapterItem>>(
            tournamentResultBannerDelegate(),
            tournamentResultBannerAndNotAvailableDelegate(),
            tournamentResultNotAvailableDelegate(),
        )
        adapter.items = listOf(
            TournamentResultBanner(R.drawable.kernel_ic_snack_info, R.string.casino_results, 3, 120, 4500),
            TournamentResultBannerAndNotAvailable(R.drawable.kernel_ic_snack_info, R.string.casino_results, "After the final"),
            TournamentResultNotAvailable,
        )
        // The parent's context is wrapped in the app theme so the inflated rows can resolve their
        // theme attributes.
        val parent = FrameLayout(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
        val subtitles = (0 until adapter.itemCount).map { position ->
            val holder = adapter.createViewHolder(parent, adapter.getItemViewType(position))
            adapter.bindViewHolder(holder, position)
            holder.itemView.findViewById<TextView>(R.id.tvSubtitle).text.toString()
        }
        // The first subtitle joins the banner's 3, 120 and 4500 as "3 / 120 · 4500".
        assertEquals(listOf("3 / 120 · 4500", "After the final", ""), subtitles)
    }
}
