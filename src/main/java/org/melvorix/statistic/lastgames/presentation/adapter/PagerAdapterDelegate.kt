/*
 * Builds an adapter delegate for one past game in the last-games list. It accepts only
 * ScheduleUiState items and inflates LastGamesPagerItemBinding. It attaches one click handler to
 * the root that forwards to itemClickListener. The block passed to b fills the event card with the
 * score, logos, names and date, and colors it by result.
 */
package org.melvorix.statistic.lastgames.presentation.adapter

import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.melvorix.onexcore.utils.DateUtils
import m24.LastGamesPagerItemBinding
import nr3.LastGamesItem
import nr3.ScheduleUiState
import org.melvorix.uikit.components.eventcard.container.statistics.EventCardIndication
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

fun pagerAdapterDelegate(itemClickListener: (item: ScheduleUiState) -> Unit): AdapterDelegate<List<LastGamesItem>> {
    return adapterDelegateViewBinding<ScheduleUiState, LastGamesItem, LastGamesPagerItemBinding>(
        viewBinding = { layoutInflater: LayoutInflater, parent: ViewGroup ->
            LastGamesPagerItemBinding.inflate(layoutInflater, parent, false)
        },
        on = { item: LastGamesItem, _: List<LastGamesItem>, _: Int -> item is ScheduleUiState },
        block = fun AdapterDelegateViewBindingViewHolder<ScheduleUiState, LastGamesPagerItemBinding>.() {

            // The lambda calls g() each time it runs, not once at setup, so itemClickListener
            // receives whatever g() returns at click time.
            val defaultClickListener: (View) -> Unit = {
                itemClickListener.invoke(item)
            }

            binding.root.setDebouncedOnClickListener(
                action = defaultClickListener
            )

            bind {
                with(binding) {
                    teamsEventCard.apply {
                        setScore(item.score)
                        setFirstTeamLogo(item.firstTeamLogo)
                        setSecondTeamLogo(item.secondTeamLogo)
                        setFirstTeamName(item.firstTeamName)
                        setSecondTeamName(item.secondTeamName)
                    }
                    // DateFormat.is24HourFormat takes a Context, so e() must supply one. The
                    // resulting flag tells formatDateTime whether to render the game date in
                    // 24-hour or 12-hour form.
                    dateInfoView.setFirstInfoText(
                        DateUtils.formatDateTime(
                            DateFormat.is24HourFormat(context),
                            item.date,
                            ""
                        )
                    )
                    // For finished games, indicationType picks the colors for the first and second
                    // team. 1 gives GREEN and RED, and 2 gives RED and GREEN. Any value other than
                    // 0, 1 or 2 matches no branch, so setIndication is not called.
                    if (item.isFinished) {
                        // 0: draw, 1: first team wins, 2: second team wins
                        when (item.indicationType) {
                            0 -> root.setIndication(
                                EventCardIndication.YELLOW,
                                EventCardIndication.YELLOW
                            )
                            1 -> root.setIndication(
                                EventCardIndication.GREEN,
                                EventCardIndication.RED
                            )
                            2 -> root.setIndication(
                                EventCardIndication.RED,
                                EventCardIndication.GREEN
                            )
                        }
                    } else {
                        // Unfinished games pass null for both sides, so the card shows no result
                        // colors.
                        root.setIndication(null, null)
                    }
                }
            }
        },
        layoutInflater = { parent: ViewGroup -> LayoutInflater.from(parent.context) }
    )
}
