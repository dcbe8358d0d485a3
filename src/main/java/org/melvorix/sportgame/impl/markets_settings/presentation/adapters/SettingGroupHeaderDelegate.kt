/*
 * Creates the delegate for group header rows, inflating the header binding unattached and, on
 * every bind, setting the title from the text resource that the item's group type refers to.
 */
package org.melvorix.sportgame.impl.markets_settings.presentation.adapters

import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import databinding.SettingGroupHeaderBinding
import uimodels.SettingsListItem as DownloadVideoBackgroundEvent
import uimodels.SettingGroupUiItem as ScheduleUiState

internal fun settingGroupHeaderDelegate() =
    adapterDelegateViewBinding<ScheduleUiState, DownloadVideoBackgroundEvent, SettingGroupHeaderBinding>(
        viewBinding = {
            layoutInflater,
            parent -> SettingGroupHeaderBinding.inflate(layoutInflater, parent, false) },
    ) {
        bind {
            binding.title.text = context.getText(item.groupType.title)
        }
    }
