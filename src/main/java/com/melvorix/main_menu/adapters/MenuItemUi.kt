/*
 * Maps each legacy menu entry to the string and drawable resource ids its row shows, and wraps the
 * lookups that need a context in MenuText so the text is read only once a view supplies one. Every
 * public member goes through the private row table, so title, subtitle and icon always agree for
 * one entry. The tab-aware title and subtitleText build on the plain id lookups: they fix the id
 * at call time and read the string later. subtitleText drops empty parts before joining them with
 * a space, so an empty extra leaves the bare subtitle with no trailing space.
 */
package com.melvorix.main_menu.adapters

import com.melvorix.onexcore.configs.MenuItemModel
import commonresources.DrawableResources
import commonresources.StringResources
import android.content.Context
import uikitresources.DrawableRes

/** A row text read with the context. */
fun interface MenuText {
    /**
     * Called whenever the text is needed, so the string comes from the resources of the context
     * passed at that moment, not from when the MenuText was made.
     */
    fun getString(context: Context): String
}

/** Title, subtitle and icon of each legacy menu row, by its menu entry. */
object MenuItemUi {

    /**
     * Holds only resource ids: title and subtitle from StringResources, and an icon from either
     * DrawableResources or DrawableRes, both of which are mixed across the rows.
     */
    private class Row(val title: Int, val subtitle: Int, val icon: Int)

    /**
     * As a when expression over the enum with no else branch, it must list every MenuItemModel
     * entry, so a new entry fails to compile until it gets a row here. A new Row is built on each
     * call, and nothing is cached.
     */
    private fun row(model: MenuItemModel): Row = when (model) {
        /**
         * Each branch gives the title id, the subtitle id and the icon id, in the order of the Row
         * constructor.
         */
        MenuItemModel.LIVE -> Row(StringResources.live_new, StringResources.menu_live_description, DrawableResources.ic_nav_live)
        MenuItemModel.LINE -> Row(StringResources.line, StringResources.menu_line_description, DrawableResources.ic_nav_line)
        MenuItemModel.STREAM -> Row(StringResources.stream_title, StringResources.menu_stream_description, DrawableResources.ic_nav_stream)
        MenuItemModel.RESULTS -> Row(StringResources.results, StringResources.menu_results_description, DrawableResources.ic_nav_results)
        MenuItemModel.CYBER_SPORT -> Row(StringResources.cyber_sport, StringResources.menu_cyber_description, DrawableResources.ic_nav_1xgames)
        MenuItemModel.BETS_ON_YOURS -> Row(StringResources.bets_on_yours, StringResources.menu_bet_on_favorites_description, DrawableResources.ic_nav_bets_on_yours)
        MenuItemModel.DAY_EXPRESS -> Row(StringResources.day_express, StringResources.menu_day_express_description, DrawableResources.ic_nav_day_express)
        MenuItemModel.NOTIFICATIONS -> Row(StringResources.notifications_title, StringResources.menu_notifications_description, DrawableRes.ic_glyph_notification_active)
        MenuItemModel.COUPON_SCANNER -> Row(StringResources.scanner, StringResources.menu_coupon_scanner_description, DrawableRes.ic_glyph_qr_scanning)
        MenuItemModel.BETCONSTRUCTOR -> Row(StringResources.betconstructor, StringResources.menu_betconstructor_description, DrawableRes.ic_glyph_betconstructor)
        MenuItemModel.FINBETS -> Row(StringResources.finance_bets, StringResources.menu_finbets_description, DrawableRes.ic_glyph_financial)
        MenuItemModel.TOTO -> Row(StringResources.toto_name, StringResources.menu_toto_description, DrawableRes.ic_glyph_toto)
        MenuItemModel.SLOTS -> Row(StringResources.cases_slots, StringResources.menu_slots_description, DrawableResources.ic_slots_new)
        MenuItemModel.LIVE_CASINO -> Row(StringResources.live_casino_title, StringResources.menu_live_casino_description, DrawableResources.ic_nav_drawer_icon_live_casino)
        MenuItemModel.CASINO_MY -> Row(StringResources.my_casino, StringResources.casino_my_description, DrawableRes.ic_glyph_cards)
        MenuItemModel.CASINO_CATEGORY -> Row(StringResources.casino_category_title, StringResources.casino_category_description, DrawableRes.ic_glyph_categories)
        MenuItemModel.CASINO_PROMO -> Row(StringResources.casino_promo_title, StringResources.casino_promo_description, DrawableRes.ic_glyph_promo_aggregator)
        MenuItemModel.CASINO_PROVIDERS -> Row(StringResources.providers, StringResources.casino_providers_menu_desription, DrawableRes.ic_glyph_providers)
        MenuItemModel.CASINO_TOUR -> Row(StringResources.casino_tour_title, StringResources.casino_tour_description, DrawableRes.ic_glyph_tournaments)
        MenuItemModel.TVBET -> Row(StringResources.tv_bet_casino_title, StringResources.menu_tvbet_description_item, DrawableRes.ic_glyph_tv_bet)
        MenuItemModel.VIRTUAL -> Row(StringResources.my_virtual, StringResources.casino_my_virtual_description, DrawableRes.ic_glyph_virtual)
        MenuItemModel.ONE_X_GAMES -> Row(StringResources.one_x_games, StringResources.menu_one_x_games_description, DrawableResources.ic_one_x_games_new)
        MenuItemModel.ONE_X_GAMES_PROMO -> Row(StringResources.bonuses, StringResources.menu_one_x_games_promo_description, DrawableResources.ic_nav_promo)
        MenuItemModel.ONE_X_GAMES_CASHBACK -> Row(StringResources.cashback, StringResources.menu_one_x_games_item_cashback_description, DrawableResources.ic_nav_cashback)
        MenuItemModel.ONE_X_GAMES_FAVORITES -> Row(StringResources.favorites_name, StringResources.menu_one_x_games_favorites_description, DrawableResources.ic_nav_favorites)
        /**
         * SWIPEX reuses the ONE_X_GAMES icon and takes its subtitle from a string outside the
         * menu_ descriptions.
         */
        MenuItemModel.SWIPEX -> Row(StringResources.swipex, StringResources.bet_with_one_swipe, DrawableResources.ic_one_x_games_new)
        MenuItemModel.PROMO -> Row(StringResources.news_promo, StringResources.menu_promo_description, DrawableRes.ic_glyph_balloons)
        MenuItemModel.PROMO_CODES -> Row(StringResources.promo_codes_title, StringResources.menu_promo_subtitle, DrawableRes.ic_glyph_cart)
        MenuItemModel.PROMO_OTHER -> Row(StringResources.promo, StringResources.promo_settings_subtitle, DrawableRes.ic_glyph_shopping_bag)
        MenuItemModel.AUTHENTICATOR -> Row(StringResources.authenticator, StringResources.authenticator_description, DrawableResources.ic_nav_authenticator)
        MenuItemModel.INCREASE_SECURITY -> Row(StringResources.increase_security, StringResources.menu_increase_security_description, DrawableRes.ic_glyph_lock)
        MenuItemModel.BALANCE_MANAGEMENT -> Row(StringResources.balance_management_title, StringResources.balance_managment_description, DrawableRes.ic_currency_placeholder)
        MenuItemModel.ONLINE_CALL -> Row(StringResources.online_call, StringResources.menu_online_call_description, DrawableRes.ic_glyph_call)
        MenuItemModel.SUPPORT -> Row(StringResources.support, StringResources.menu_support_description, DrawableResources.ic_nav_support)
        MenuItemModel.INFO -> Row(StringResources.info, StringResources.menu_info_description, DrawableRes.ic_glyph_info)
        MenuItemModel.RESPONSIBLE_GAMING -> Row(StringResources.responsible_game, StringResources.menu_responsible_gaming_description, DrawableRes.ic_glyph_responsible_gambling)
        /**
         * ERROR falls back to the same other_menu string for both title and subtitle, with a
         * generic icon.
         */
        MenuItemModel.ERROR -> Row(StringResources.other_menu, StringResources.other_menu, DrawableRes.ic_glyph_other)
    }

    /**
     * Plain id lookup; the category-aware overload below calls it for every case except the
     * games-tab one.
     */
    fun title(model: MenuItemModel): Int = row(model).title

    /** In the games tab the 1x games row opens the whole list, so it is titled so. */
    fun title(model: MenuItemModel, category: MainMenuCategory): MenuText {
        // For example, ONE_X_GAMES in GAMES gives all_games, while ONE_X_GAMES in any other
        // category, or any other entry in GAMES, gives the row's own title id.
        val title = if (model == MenuItemModel.ONE_X_GAMES && category == MainMenuCategory.GAMES) StringResources.all_games else title(model)
        // The id is fixed here, but the string is read only when the returned MenuText gets a
        // context.
        return MenuText { it.getString(title) }
    }

    /**
     * The view model also uses this to fill the online-call row's subtitle with a resolved string.
     */
    fun subtitle(model: MenuItemModel): Int = row(model).subtitle

    /** The subtitle with the row's extra value (the promo points) after it, when there is one. */
    fun subtitleText(model: MenuItemModel, extra: String): MenuText =
        MenuText { listOf(it.getString(subtitle(model)), extra).filter(String::isNotEmpty).joinToString(" ") }

    /**
     * Returns the drawable id, not a drawable; the caller loads it.
     */
    fun icon(model: MenuItemModel): Int = row(model).icon
}
