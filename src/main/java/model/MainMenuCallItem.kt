package model

import com.melvorix.onexcore.configs.MenuItemModel
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

/** The legacy menu's call row; its subtitle tells the call's state. */
data class MainMenuCallItem(val menuItem: MenuItemModel, val subtitle: String) : AdapterItem {
    override fun getChangePayload(oldItem: AdapterItem, newItem: AdapterItem): Collection<Any>? =
        if (oldItem is MainMenuCallItem && newItem is MainMenuCallItem && oldItem.subtitle != newItem.subtitle)
            listOf(listOf(MainMenuCallPayload.Changed.Subtitle(newItem.subtitle))) else null
}

sealed interface MainMenuCallPayload {
    sealed interface Changed : MainMenuCallPayload {
        data class Subtitle(val subtitle: String) : Changed
    }
}

/** The legacy menu's casino banner row. */
data class MainMenuCasinoBannerItem(val menuItem: MenuItemModel) : AdapterItem
