/*
 * Adapter for host-versus-guest rows, built with HostVsGuestUiItem.diffCallback and the row
 * delegate.
 */
package org.melvorix.sportgame.impl.game_screen.presentation.adapters.gameinfo.hostvsguest

import u5.e_2

class HostVsGuestAdapter : e_2<HostVsGuestUiItem>(HostVsGuestUiItem.diffCallback) {

    init {
        a.b(hostVsGuestItemDelegate())
    }
}
