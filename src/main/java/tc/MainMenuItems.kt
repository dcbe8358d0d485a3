/*
 * Defines the main menu's adapter rows and the payload types their diffs emit. Each row that
 * overrides getChangePayload returns a payload only when both items are its own type and the flag
 * it tracks has changed; in every other case it returns null. Rows without an override keep
 * AdapterItem's default behaviour.
 */
package tc

import com.melvorix.onexcore.configs.MenuItemModel
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

// Rows of the legacy main menu list. A row whose subtitle can hide reports the change as a payload:
// a list of payloads wrapped in one more list, the shape the holders unwrap.

private fun payloadOf(payload: Any): Collection<Any> = listOf(listOf(payload))

data class MainMenuAuthenticatorItem(
    val menuItem: MenuItemModel,
    val subtitleVisible: Boolean,
    val secured: Boolean,
) : AdapterItem {
    // A payload comes only from a subtitle visibility change with an unchanged secured flag; if
    // secured also flipped, the result is null. The payload holds the hidden state, the inverse of
    // subtitleVisible: going from visible to not visible yields SubtitleVisibility(true).
    override fun getChangePayload(oldItem: AdapterItem, newItem: AdapterItem): Collection<Any>? =
        if (oldItem is MainMenuAuthenticatorItem && newItem is MainMenuAuthenticatorItem &&
            oldItem.subtitleVisible != newItem.subtitleVisible && oldItem.secured == newItem.secured
        ) payloadOf(MainMenuPayload.Change.SubtitleVisibility(!newItem.subtitleVisible)) else null
}

data class MenuCustomTitleItem(
    val menuItem: MenuItemModel,
    val title: String,
    val subtitleVisible: Boolean,
) : AdapterItem {
    /**
     * The title must also match; a new title together with a visibility change returns null.
     */
    override fun getChangePayload(oldItem: AdapterItem, newItem: AdapterItem): Collection<Any>? =
        if (oldItem is MenuCustomTitleItem && newItem is MenuCustomTitleItem && oldItem.title == newItem.title &&
            oldItem.subtitleVisible != newItem.subtitleVisible
        ) payloadOf(MainMenuPayload.MenuItemPayload.SubtitleVisibilityPayload(!newItem.subtitleVisible)) else null
}

data class MenuPromoCodeItem(val menuItem: MenuItemModel, val subtitleVisible: Boolean, val extra: String) : AdapterItem

data class MainMenuItem(val model: MenuItemModel, val subtitleVisible: Boolean) : AdapterItem {
    override fun getChangePayload(oldItem: AdapterItem, newItem: AdapterItem): Collection<Any>? =
        if (oldItem is MainMenuItem && newItem is MainMenuItem && oldItem.subtitleVisible != newItem.subtitleVisible)
            /**
             * For example, an old item with a visible subtitle and a new one with it hidden yields
             * Visibility(isHidden = true).
             */
            payloadOf(MainMenuPayload.SubtitlePayload.Visibility(!newItem.subtitleVisible)) else null
}

data class MainMenuSimpleItem(val item: MenuItemModel, private val compact: Boolean) : AdapterItem {
    fun isCompact(): Boolean = compact

    override fun getChangePayload(oldItem: AdapterItem, newItem: AdapterItem): Collection<Any>? =
        if (oldItem is MainMenuSimpleItem && newItem is MainMenuSimpleItem && oldItem.compact != newItem.compact)
            /**
             * Unlike the other rows, this payload carries the new flag as it is, not inverted, and
             * its type is MainMenuUiModel.MainMenuPayload.Compact, not a member of the top-level
             * MainMenuPayload.
             */
            payloadOf(MainMenuUiModel.MainMenuPayload.Compact(newItem.compact)) else null
}

data class MainMenuSwipexItem(val item: MenuItemModel) : AdapterItem

sealed interface MainMenuPayload {
    sealed interface Change : MainMenuPayload {
        data class SubtitleVisibility(val subtitleHidden: Boolean) : Change
    }

    sealed interface MenuItemPayload : MainMenuPayload {
        data class SubtitleVisibilityPayload(val hidden: Boolean) : MenuItemPayload
    }

    sealed interface SubtitlePayload : MainMenuPayload {
        data class Visibility(val isHidden: Boolean) : SubtitlePayload
    }
}

/**
 * The nested MainMenuPayload here is a separate type from the top-level one of the same name, so a
 * when over one never matches the other's payloads.
 */
interface MainMenuUiModel {
    sealed interface MainMenuPayload {
        class Compact(private val compact: Boolean) : MainMenuPayload {
            fun isCompact(): Boolean = compact
        }
    }
}
