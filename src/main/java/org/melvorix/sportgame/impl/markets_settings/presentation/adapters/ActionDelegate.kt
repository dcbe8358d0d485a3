/*
 * Builds the view-binding delegate for the markets settings list's action rows. Each row shows the
 * title of its action type.
 */
package org.melvorix.sportgame.impl.markets_settings.presentation.adapters

import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import databinding.SettingActionItemBinding
import org.melvorix.sportgame.impl.markets_settings.presentation.models.SettingActionType
import uimodels.SettingActionUiItem
import uimodels.SettingsListItem

/** An action row: a tap hands its type over. */
internal fun actionDelegate(onActionClick: (SettingActionType) -> Unit) =
    adapterDelegateViewBinding<SettingActionUiItem, SettingsListItem, SettingActionItemBinding>(
        { layoutInflater, parent -> SettingActionItemBinding.inflate(layoutInflater, parent, false) }
    ) {
        // The listener is set once per holder, but item is read when the click happens, so the
        // type of the row bound at that moment is passed on.
        binding.root.setOnClickListener { onActionClick(item.type) }
        bind { binding.tvTitle.setText(item.type.title) }
    }
