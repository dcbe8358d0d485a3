/*
 * Translates a menu item model into the analytics item type used for Fatman event reporting, with
 * one fixed target for each listed source value. Besides the receiver, the only input is the top
 * flag, which affects a single case; any value not listed falls back to the generic OTHER type.
 */
package org.melvorix.main_menu.impl.presentation.common.mappers

import com.melvorix.onexcore.configs.MenuItemModel
import org.melvorix.fatmananalytics.api.domain.models.FatmanMenuItemType

/**
 * Every branch returns a constant, so the result depends only on the receiver and, for ONE_X_GAMES
 * alone, on top; for example, RESULTS always gives RESULTS whatever top is. Because of the else
 * branch, a newly added MenuItemModel compiles without a change here and is reported as OTHER
 * until it gets its own branch.
 */
public fun MenuItemModel.toFatmanMenuItemType(top: Boolean): FatmanMenuItemType {
    return when (this) {
        MenuItemModel.LIVE -> FatmanMenuItemType.LIVE
        MenuItemModel.LINE -> FatmanMenuItemType.LINE
        MenuItemModel.CYBER_SPORT -> FatmanMenuItemType.CYBER
        MenuItemModel.SLOTS -> FatmanMenuItemType.SLOTS
        MenuItemModel.LIVE_CASINO -> FatmanMenuItemType.LIVE_CASINO
        MenuItemModel.PROMO_CODES -> FatmanMenuItemType.PROMOCODE
        MenuItemModel.SUPPORT -> FatmanMenuItemType.SUPPORT
        MenuItemModel.AUTHENTICATOR -> FatmanMenuItemType.ONE_X_AUTH
        MenuItemModel.RESPONSIBLE_GAMING -> FatmanMenuItemType.RESPONSIBLE_GAMBLING
        MenuItemModel.SWIPEX -> FatmanMenuItemType.SWIPEX
        MenuItemModel.ONE_X_GAMES_PROMO -> FatmanMenuItemType.ONE_X_GAMES_PROMO
        MenuItemModel.ONE_X_GAMES_CASHBACK -> FatmanMenuItemType.ONE_X_GAMES_CASHBACK
        MenuItemModel.ONE_X_GAMES_FAVORITES -> FatmanMenuItemType.ONE_X_GAMES_FAVORITE
        MenuItemModel.DAY_EXPRESS -> FatmanMenuItemType.DAILY_EXPRESS
        MenuItemModel.STREAM -> FatmanMenuItemType.STREAM
        MenuItemModel.RESULTS -> FatmanMenuItemType.RESULTS
        MenuItemModel.BETS_ON_YOURS -> FatmanMenuItemType.BET_FOR_LOCALS
        MenuItemModel.CASINO_MY -> FatmanMenuItemType.CASINO_MY_CASINO
        MenuItemModel.CASINO_CATEGORY -> FatmanMenuItemType.CASINO_CATEGORIES
        MenuItemModel.CASINO_TOUR -> FatmanMenuItemType.CASINO_TOURNAMENT
        MenuItemModel.CASINO_PROMO -> FatmanMenuItemType.CASINO_PROMO
        MenuItemModel.TVBET -> FatmanMenuItemType.CASINO_TV_BET
        MenuItemModel.CASINO_PROVIDERS -> FatmanMenuItemType.CASINO_PROVIDERS
        // From here on the targets carry an OTHER_ prefix, for example PROMO becomes
        // OTHER_ACTIONS, while the plain OTHER value is left for unlisted items.
        MenuItemModel.INCREASE_SECURITY -> FatmanMenuItemType.OTHER_SECUR
        MenuItemModel.PROMO -> FatmanMenuItemType.OTHER_ACTIONS
        MenuItemModel.BALANCE_MANAGEMENT -> FatmanMenuItemType.OTHER_BILL_MANAGEMENT
        MenuItemModel.PROMO_OTHER -> FatmanMenuItemType.OTHER_PROMO
        MenuItemModel.TOTO -> FatmanMenuItemType.OTHER_TOTO
        MenuItemModel.FINBETS -> FatmanMenuItemType.OTHER_FIN_BETS
        MenuItemModel.BETCONSTRUCTOR -> FatmanMenuItemType.OTHER_BET_CONSTRUCTOR
        MenuItemModel.COUPON_SCANNER -> FatmanMenuItemType.OTHER_COUPON_SCANNER
        MenuItemModel.NOTIFICATIONS -> FatmanMenuItemType.OTHER_NOTIFICATIONS
        MenuItemModel.INFO -> FatmanMenuItemType.OTHER_INFO
        // top=true yields ONE_X_GAMES and top=false yields ONE_X_GAMES_ALL_GAMES.
        MenuItemModel.ONE_X_GAMES -> {
            if (top) { FatmanMenuItemType.ONE_X_GAMES } else { FatmanMenuItemType.ONE_X_GAMES_ALL_GAMES }
        }
        else -> FatmanMenuItemType.OTHER
    }
}
