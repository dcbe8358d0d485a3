/*
 * Builds the list-item delegate for one host-versus-guest row, which shows two team logos loaded
 * from URLs, the two team names and a centre text. The delegate gets four lambdas: one inflates
 * the row layout without attaching it to the parent, one checks the element type, one fills in the
 * views, and one takes the inflater from the parent's context. A team's logo or name tapped goes to
 * [onTeamClick] with the team's name.
 */
package org.melvorix.sportgame.impl.game_screen.presentation.adapters.gameinfo.hostvsguest

import android.text.format.DateFormat
import android.view.LayoutInflater
import com.melvorix.onexcore.utils.DateUtils
import databinding.HostVsGuestItemBinding
import org.melvorix.ui_common.utils.image.GlideUtils
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

fun hostVsGuestItemDelegate(onTeamClick: (String) -> Unit = {}): AdapterDelegate<List<HostVsGuestUiItem>> {
    // The type check accepts any HostVsGuestUiItem and ignores the list and position arguments.
    return adapterDelegateViewBinding<HostVsGuestUiItem, HostVsGuestUiItem, HostVsGuestItemBinding>(
        { layoutInflater, parent ->
            HostVsGuestItemBinding.inflate(layoutInflater, parent, false)
        },
        { item, _, _ ->
            item is HostVsGuestUiItem
        },
        { parent ->
            LayoutInflater.from(parent.context)
        },
        {
            listOf(binding.ivOneTeamLogo, binding.tvOneTeamName).forEach { it.setOnClickListener { onTeamClick(item.oneTeamName) } }
            listOf(binding.ivTwoTeamLogo, binding.tvTwoTeamName).forEach { it.setOnClickListener { onTeamClick(item.twoTeamName) } }
            bind {
                val item = item
                with(binding) {
                    GlideUtils.loadImage(
                        imageView = ivOneTeamLogo,
                        url = item.oneTeamImageUrl
                    )
                    GlideUtils.loadImage(
                        imageView = ivTwoTeamLogo,
                        url = item.twoTeamImageUrl
                    )
                    tvOneTeamName.text = item.oneTeamName
                    tvTwoTeamName.text = item.twoTeamName

                    // Score when known, otherwise the match start date
                    if (item.score.isNotEmpty()) {
                        // Any non-empty score, even "0:0", is shown exactly as given.
                        tvScoreOrDate.text = item.score
                    } else {
                        // The date uses a 12- or 24-hour clock, following the device setting that
                        // is read each time a row is filled in.
                        tvScoreOrDate.text =
                            DateUtils.formatDateTime(
                                DateFormat.is24HourFormat(context),
                                item.startMatchDate,
                                ""
                            )
                    }
                }
            }
        }
    )
}
