/*
 * Holds lists of HorseMenuUiModel; at construction, a delegate built from the click callback is
 * added to the adapter's delegates.
 */
package org.melvorix.statistic.horse_menu.presentation.adapter

import horsemenu.HorseMenuItem
import horsemenu.HorseMenuUiModel
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter

class HorseMenuAdapter(onMenuItemClick: (HorseMenuItem) -> Unit) : ListDelegationAdapter<List<HorseMenuUiModel>>() {
    init {
        delegatesManager.addDelegate(horseMenuAdapterDelegate(onMenuItemClick))
    }
}
