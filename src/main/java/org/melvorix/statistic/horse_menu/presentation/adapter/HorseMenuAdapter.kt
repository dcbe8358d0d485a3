/*
 * Holds lists of HorseMenuUiModel; at construction, a delegate built from the click callback is
 * handed to a.b.
 */
package org.melvorix.statistic.horse_menu.presentation.adapter

import horsemenu.HorseMenuItem
import horsemenu.HorseMenuUiModel
import u5.f_2

class HorseMenuAdapter(onMenuItemClick: (HorseMenuItem) -> Unit) : f_2<List<HorseMenuUiModel>>() {
    init {
        a.b(horseMenuAdapterDelegate(onMenuItemClick))
    }
}
