/*
 * Adapter for host-versus-guest rows, built with HostVsGuestUiItem.diffCallback and the row
 * delegate; a team tapped goes to [onTeamClick].
 */
package org.melvorix.sportgame.impl.game_screen.presentation.adapters.gameinfo.hostvsguest

import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter

class HostVsGuestAdapter : AsyncListDifferDelegationAdapter<HostVsGuestUiItem>(HostVsGuestUiItem.diffCallback) {

    var onTeamClick: (String) -> Unit = {}

    init {
        delegatesManager.addDelegate(hostVsGuestItemDelegate { onTeamClick(it) })
    }
}
