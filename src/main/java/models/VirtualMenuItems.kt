/*
 * Gives each kind of main-menu row its own data class under one sealed interface that extends
 * AdapterItem, so code can branch over every kind with an exhaustive when. Every kind except
 * TopChamps carries a MenuItemModel, under the name menuItemModel, menuItem or id. TopChamps
 * carries a plain Long id instead. Only Call overrides getChangePayload; the other kinds keep
 * whatever AdapterItem does by default.
 */
package models

import com.melvorix.onexcore.configs.MenuItemModel
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.uikit.components.gamecollection.GameCollectionItemModel

/** The rows of the main menu's sections, each drawn by its own delegate. */
sealed interface VirtualMenuItems : AdapterItem {

    data class Call(
        val menuItemModel: MenuItemModel,
        val iconTint: Int,
        val icon: Int,
        val title: String,
        val subtitle: String,
    ) : VirtualMenuItems {
        /** The call row changes only its subtitle (the call's state). */
        object Payload

        /**
         * Returns the Payload marker whenever the subtitle differs, even if other fields changed
         * as well. It returns null for any other change, and also when either item is not a Call.
         */
        override fun getChangePayload(oldItem: AdapterItem, newItem: AdapterItem): kotlin.collections.Collection<Any>? =
            if (oldItem is Call && newItem is Call && oldItem.subtitle != newItem.subtitle) listOf(Payload) else null
    }

    /**
     * Unlike Call, it takes icon before iconTint. Both are plain Int, so swapping them in a
     * positional call still compiles.
     */
    data class DecoratedLine(
        val menuItemModel: MenuItemModel,
        val icon: Int,
        val iconTint: Int,
        val iconBackgroundTint: Int,
        val title: String,
        val subtitle: String,
        val imageResource: Int,
        val backgroundResource: Int,
    ) : VirtualMenuItems

    data class EndIconLineItem(
        val menuItem: MenuItemModel,
        val icon: Int,
        val title: String,
        val subtitle: String,
        val imageRes: Int,
    ) : VirtualMenuItems

    data class TabbedCasinoItem(
        val menuItem: MenuItemModel,
        val icon: Int,
        val title: String,
        val subtitle: String,
    ) : VirtualMenuItems

    data class VirtualMenuItem(val menuItem: MenuItemModel, val image: String, val title: String) : VirtualMenuItems

    data class Simple(
        val id: MenuItemModel,
        val title: String,
        val description: String,
        val icon: Int,
    ) : VirtualMenuItems

    data class Styled(
        val id: MenuItemModel,
        val title: String,
        val description: String,
        val background: Int,
        val backgroundTint: Int,
        val icon: Int,
        val iconTint: Int,
        val iconBackgroundTint: Int,
    ) : VirtualMenuItems

    data class Category(
        val id: MenuItemModel,
        val categoryId: Long,
        val partitionId: Long,
        val imageUrl: String,
        val title: String,
        val parentId: Long,
    ) : VirtualMenuItems

    data class BalanceManagement(
        val id: MenuItemModel,
        val currencyImageUrl: String,
        val currencyIcon: Int,
        val title: String,
        val description: String,
    ) : VirtualMenuItems

    /**
     * Promo holds the same eight fields as Styled but in another order (icon and its tints first,
     * then background and its tint). Positional constructor calls must follow each class's own
     * order.
     */
    data class Promo(
        val id: MenuItemModel,
        val title: String,
        val description: String,
        val icon: Int,
        val iconTint: Int,
        val iconBackgroundTint: Int,
        val background: Int,
        val backgroundTint: Int,
    ) : VirtualMenuItems

    data class Swipex(
        val id: MenuItemModel,
        val title: String,
        val description: String,
        val logo: Int,
        val background: Int,
    ) : VirtualMenuItems

    /**
     * Named Collection, this class hides kotlin.collections.Collection everywhere inside
     * VirtualMenuItems. That is why Call's getChangePayload writes the return type out in full.
     */
    data class Collection(
        val id: MenuItemModel,
        val title: String,
        val description: String,
        val logo: Int,
        val items: List<GameCollectionItemModel>,
    ) : VirtualMenuItems

    /**
     * The only row kind without a MenuItemModel: its id is a Long. Its background and logo come
     * both as URLs and as Int values beside the colours.
     */
    data class TopChamps(
        val id: Long,
        val title: String,
        val description: String,
        val backgroundImageUrl: String,
        val logoUrl: String,
        val backgroundTint: Int,
        val titleColor: Int,
        val logo: Int,
        val subtitle: String,
    ) : VirtualMenuItems
}
