/*
 * Rows of the markets settings list: market rows, group headings, hint rows and action rows. The
 * companion supplies one DiffUtil callback for the adapter that shows them.
 */
package uimodels

import androidx.annotation.StringRes
import androidx.recyclerview.widget.DiffUtil
import org.melvorix.client1.R
import org.melvorix.sportgame.impl.markets_settings.presentation.models.MarketSettingType
import org.melvorix.sportgame.impl.markets_settings.presentation.models.SettingActionType

/** A row of the markets settings list. */
sealed interface SettingsListItem {
    companion object {
        fun diffCallback(): DiffUtil.ItemCallback<SettingsListItem> = object : DiffUtil.ItemCallback<SettingsListItem>() {
            // Market rows match by id, so a row whose selected flag flips counts as the same item
            // with new contents and is rebound in place. Any other row matches only when it is
            // fully equal.
            override fun areItemsTheSame(oldItem: SettingsListItem, newItem: SettingsListItem): Boolean =
                if (oldItem is MarketSettingUiItem && newItem is MarketSettingUiItem) oldItem.id == newItem.id else oldItem == newItem

            override fun areContentsTheSame(oldItem: SettingsListItem, newItem: SettingsListItem): Boolean = oldItem == newItem
        }
    }
}

data class MarketSettingUiItem(val id: Long, val title: String, val type: MarketSettingType, val selected: Boolean) : SettingsListItem

data class SettingGroupUiItem(val groupType: MarketSettingType) : SettingsListItem

data class DescriptionUiItem(val description: SettingDescription) : SettingsListItem

data class SettingActionUiItem(val type: SettingActionType) : SettingsListItem

/** A hint under a group of the markets settings. */
enum class SettingDescription(@StringRes val title: Int) {
    /**
     * title holds the string resource id shown as this hint's text.
     */
    PINNED_ORDER(R.string.sportgame_markets_pinned_hint),
}
