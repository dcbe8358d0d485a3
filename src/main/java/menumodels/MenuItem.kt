package menumodels

import com.melvorix.onexcore.configs.MenuItemModel
import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesItem

/** One entry of a menu section as the menu configuration gives it, before it is drawn. */
sealed class MenuItem(val model: MenuItemModel) {
    class Standard(model: MenuItemModel) : MenuItem(model)
    class OneXGamesOrToto(model: MenuItemModel, val title: String) : MenuItem(model)
    class Promo(val points: Int) : MenuItem(MenuItemModel.PROMO_CODES)
    object Promotion : MenuItem(MenuItemModel.PROMO)
    object Swipex : MenuItem(MenuItemModel.SWIPEX)
    class OneXGamesCollection(val games: List<OneXGamesItem>) : MenuItem(MenuItemModel.ONE_X_GAMES)
    class TopChamps(val champ: MenuChamp) : MenuItem(MenuItemModel.LINE)
    object Authenticator : MenuItem(MenuItemModel.AUTHENTICATOR)
    class BalanceManagement(val currencyId: Long) : MenuItem(MenuItemModel.BALANCE_MANAGEMENT)
    object Security : MenuItem(MenuItemModel.INCREASE_SECURITY)
    class Category(val category: MenuCategory) : MenuItem(MenuItemModel.CASINO_CATEGORY)
    object Virtual : MenuItem(MenuItemModel.VIRTUAL)
}

/** A top championship shown in the menu. */
class MenuChamp(val id: Long, val sportId: Long, val name: String)

/** A casino category shown in the menu. */
class MenuCategory(val id: Long, val partitionId: Long, val title: String, val parentId: Long)
