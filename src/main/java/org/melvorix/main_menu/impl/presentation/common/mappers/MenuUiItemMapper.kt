/*
 * Turns each domain MenuItem into the VirtualMenuItems model that the main menu renders. The
 * public toMenuUiItem chooses a private builder by the item's subtype and passes
 * resourceManager::getString along, so builders resolve localized text through a plain (Int) ->
 * String function rather than the manager itself. Builders for Standard and OneXGamesOrToto branch
 * again on the item's MenuItemModel, and any model or subtype without a branch ends in
 * createErrorItem. Remote images are addressed by formatting a numeric id into a path with
 * Locale.ENGLISH and passing it to ImageUrlBuilder. No state is shared between calls, so items can
 * be mapped in any order.
 */
package org.melvorix.main_menu.impl.presentation.common.mappers

import com.melvorix.onexcore.configs.MenuItemModel
import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesItem
import com.melvorix.onexuser.domain.entity.onexgame.configs.getGameId2
import com.melvorix.onexuser.domain.entity.onexgame.configs.isValidGameId
import commonresources.DrawableResources
import commonresources.StringResources
import images.ImageUrlBuilder
import java.util.Locale
import mainmenuresources.BannerResources
import menumodels.MenuItem
import models.VirtualMenuItems
import org.melvorix.uikit.components.gamecollection.GameCollectionItemModel
import org.melvorix.uikit.components.gamecollection.GameCollectionItemType
import org.melvorix.uikit.models.PictureSource
import resources.ResourceManager
import sports.SportNames
import uikitresources.AttrRes
import uikitresources.DrawableRes

/**
 * Dispatch is by runtime subtype via is-checks, and the else branch catches any MenuItem subtype
 * not listed here, returning the error item instead of throwing. TopChamps and Category builders
 * get no getString because their visible text comes from the item's own data, not from string
 * resources.
 */
fun MenuItem.toMenuUiItem(
    resourceManager: ResourceManager,
): VirtualMenuItems = when (this) {
    is MenuItem.Standard -> createStandardMenuItem(resourceManager::getString)

    is MenuItem.OneXGamesOrToto -> createOneXGamesOrTotoItem(resourceManager::getString)

    is MenuItem.Promo -> createPromoCodeItem(resourceManager::getString)

    is MenuItem.Promotion -> createPromotionItem(resourceManager::getString)

    is MenuItem.Swipex -> createSwipexItem(resourceManager::getString)

    is MenuItem.OneXGamesCollection -> createOneXGamesCollectionItem(resourceManager::getString)

    is MenuItem.TopChamps -> createTopChampsItem()

    is MenuItem.Authenticator -> createAuthenticatorItem(resourceManager::getString)

    is MenuItem.BalanceManagement -> createBalanceManagementItem(resourceManager::getString)

    is MenuItem.Security -> createSecurityItem(resourceManager::getString)

    is MenuItem.Category -> createCategoryItem()

    is MenuItem.Virtual -> createVirtualItem(resourceManager::getString)

    else -> createErrorItem()
}

/**
 * Builds a Styled card whose id is the item's model; only the title and description are localized,
 * while the banner, tints and icon are fixed resources.
 */
private fun MenuItem.Virtual.createVirtualItem(
    getString: (Int) -> String,
) = VirtualMenuItems.Styled(
    id = this.model,
    title = getString(StringResources.my_virtual),
    description = getString(StringResources.casino_my_virtual_description),
    background = DrawableResources.my_casino_banner,
    backgroundTint = AttrRes.uikitCustomMyCasino,
    icon = DrawableRes.ic_glyph_virtual,
    iconTint = AttrRes.uikitStaticWhite,
    iconBackgroundTint = AttrRes.uikitStaticWhite20,
)

/**
 * The image path embeds category.id through %d with Locale.ENGLISH, so digits stay ASCII whatever
 * the device locale; for example id 42 gives "static/img/android/agregator/category/42.svg". Title
 * and parentId are copied from the category, not from resources.
 */
private fun MenuItem.Category.createCategoryItem(
) = VirtualMenuItems.Category(
    id = this.model,
    categoryId = category.id,
    partitionId = category.partitionId,
    imageUrl = ImageUrlBuilder()
        .path(String.format(Locale.ENGLISH, "static/img/android/agregator/category/%d.svg", category.id))
        .build(),
    title = category.title,
    parentId = category.parentId,
)

/**
 * Produces a Simple item with the same title and description strings as the AUTHENTICATOR branch
 * of createStandardMenuItem, but with the DrawableRes glyph icon instead of the nav icon used
 * there.
 */
private fun MenuItem.Authenticator.createAuthenticatorItem(
    getString: (Int) -> String,
) = VirtualMenuItems.Simple(
    id = this.model,
    title = getString(StringResources.authenticator),
    description = getString(StringResources.authenticator_description),
    icon = DrawableRes.ic_glyph_authenticator
)

/**
 * The currency image URL is derived from currencyId, e.g. currencyId 1 gives
 * "static/img/android/icons_currency/v2/1.svg"; currencyIcon is passed as a local placeholder
 * drawable alongside that URL.
 */
private fun MenuItem.BalanceManagement.createBalanceManagementItem(
    getString: (Int) -> String,
) = VirtualMenuItems.BalanceManagement(
    id = this.model,
    currencyImageUrl = ImageUrlBuilder()
        .path(String.format(Locale.ENGLISH, "static/img/android/icons_currency/v2/%d.svg", currencyId))
        .build(),
    currencyIcon = DrawableRes.ic_currency_placeholder,
    title = getString(StringResources.balance_management_title),
    description = getString(StringResources.balance_managment_description)
)

/**
 * Security uses the Styled card like Virtual, with uikitPrimary for both the background and icon
 * tints and a solid white icon background.
 */
private fun MenuItem.Security.createSecurityItem(
    getString: (Int) -> String,
) = VirtualMenuItems.Styled(
    id = model,
    title = getString(StringResources.increase_security),
    description = getString(StringResources.menu_increase_security_description),
    icon = DrawableRes.ic_glyph_lock,
    background = DrawableResources.banner_security,
    backgroundTint = AttrRes.uikitPrimary,
    iconTint = AttrRes.uikitPrimary,
    iconBackgroundTint = AttrRes.uikitStaticWhite,
)

/**
 * Uses the Promo variant; unlike the Styled items, backgroundTint here receives a
 * DrawableResources value rather than an AttrRes attribute.
 */
private fun MenuItem.Promotion.createPromotionItem(
    getString: (Int) -> String,
) = VirtualMenuItems.Promo(
    id = model,
    title = getString(StringResources.news_promo),
    description = getString(StringResources.menu_promo_description),
    icon = DrawableRes.ic_glyph_balloons,
    iconTint = AttrRes.uikitStaticDarkOrange,
    iconBackgroundTint = AttrRes.uikitStaticWhite,
    background = BannerResources.banner_events,
    backgroundTint = DrawableResources.main_menu_promotion_item_background,
)

/**
 * The localized template decides where the three pieces appear, and all three are passed as
 * strings, so points shows its plain toString form, e.g. 1500 stays "1500" with no grouping
 * separators.
 */
private fun MenuItem.Promo.createPromoCodeItem(
    getString: (Int) -> String,
) = VirtualMenuItems.Promo(
    id = model,
    title = getString(StringResources.promo_codes_title),
    // Subtitle, points amount and points symbol joined by a localized template
    description = String.format(
        Locale.ENGLISH,
        getString(StringResources.placeholder_variant_5),
        getString(StringResources.menu_promo_subtitle),
        points.toString(),
        getString(StringResources.pts_symbol),
    ),
    icon = DrawableRes.ic_glyph_cart,
    iconTint = AttrRes.uikitStaticWhite,
    iconBackgroundTint = AttrRes.uikitStaticWhite20,
    background = DrawableResources.banner_promo,
    backgroundTint = DrawableResources.promo_shop_item_background,
)

/**
 * Only ONE_X_GAMES and TOTO are handled; any other model carried by this subtype maps to the error
 * item.
 */
private fun MenuItem.OneXGamesOrToto.createOneXGamesOrTotoItem(
    getString: (Int) -> String,
): VirtualMenuItems = when (this.model) {
    // The title comes from the item itself instead of a string resource, so it shows whatever text
    // the item was created with.
    MenuItemModel.ONE_X_GAMES -> {
        VirtualMenuItems.Simple(
            id = this.model,
            title = this.title,
            description = getString(StringResources.menu_one_x_games_description),
            icon = DrawableResources.ic_one_x_games_new
        )
    }

    // Kotlin's uppercase() without arguments uses the root locale, so the uppercased TOTO title
    // does not depend on the device language.
    MenuItemModel.TOTO -> {
        VirtualMenuItems.Simple(
            id = this.model,
            title = getString(StringResources.toto_name).uppercase(),
            description = getString(StringResources.menu_toto_description),
            icon = DrawableRes.ic_glyph_toto
        )
    }

    else -> createErrorItem()
}

/**
 * Not an extension on the item, so it reads nothing from it: the id is always MenuItemModel.SWIPEX
 * and every Swipex item maps to identical content.
 */
private fun createSwipexItem(
    getString: (Int) -> String,
) = VirtualMenuItems.Swipex(
    id = MenuItemModel.SWIPEX,
    title = getString(StringResources.swipex),
    description = getString(StringResources.bet_with_one_swipe),
    logo = DrawableResources.ic_one_x_games_new,
    background = DrawableResources.swipex_banner
)

/**
 * Each game is converted in list order by toGameCollectionItem with the same getString; an empty
 * games list yields a collection with an empty items list.
 */
private fun MenuItem.OneXGamesCollection.createOneXGamesCollectionItem(
    getString: (Int) -> String,
) = VirtualMenuItems.Collection(
    id = this.model,
    title = getString(StringResources.all_games),
    description = getString(StringResources.menu_one_x_games_description),
    logo = DrawableResources.ic_one_x_games_new,
    items = games.map { it.toGameCollectionItem(getString) }
)

/**
 * gameId is always taken from getGameId2, but the other fields depend on isValidGameId. With a
 * valid id the entry shows squareLogo and gameName, typed TechnicalWorks when underMaintenance is
 * true and Picture otherwise. With an invalid id it becomes an Action entry that shows logo and
 * the same all_games label as the collection title.
 */
private fun OneXGamesItem.toGameCollectionItem(
    getString: (Int) -> String,
) = GameCollectionItemModel(
    gameId = this.type.getGameId2(),
    type = if (this.type.isValidGameId()) {
        // underMaintenance is only consulted for valid game ids; an invalid id is Action even when
        // the game is under maintenance.
        if (this.underMaintenance) GameCollectionItemType.TechnicalWorks
        else GameCollectionItemType.Picture
    } else GameCollectionItemType.Action,
    picture = PictureSource.Source(if (this.type.isValidGameId()) this.squareLogo else this.logo),
    label = if (this.type.isValidGameId()) {
        this.gameName
    } else getString(StringResources.all_games)
)

/**
 * Unlike the other builders, id is champ.id rather than a MenuItemModel. Both image URLs share the
 * champ's folder, e.g. champ id 7 gives
 * "static/img/android/TopChamps/7/backgrounds/Menu_Icon.webp" for the background and
 * ".../7/backgrounds/Menu_Illustration.png" for the logo. The title is the sport name looked up by
 * sportId, and the description is the champ's name.
 */
private fun MenuItem.TopChamps.createTopChampsItem(
) = VirtualMenuItems.TopChamps(
    id = this.champ.id,
    title = SportNames.getName(this.champ.sportId),
    description = this.champ.name,
    backgroundImageUrl = ImageUrlBuilder()
        .path(
            String.format(
                Locale.ENGLISH,
                "static/img/android/TopChamps/%d/backgrounds/Menu_Icon.webp",
                this.champ.id
            )
        )
        .build(),
    logoUrl = ImageUrlBuilder()
        .path(
            String.format(
                Locale.ENGLISH,
                "static/img/android/TopChamps/%d/backgrounds/Menu_Illustration.png",
                this.champ.id
            )
        )
        .build(),
    backgroundTint = AttrRes.uikitStaticWhite,
    titleColor = AttrRes.uikitSecondary,
    logo = DrawableResources.sport_new,
    subtitle = ""
)

/**
 * Each recognized model yields a Simple item pairing one title string, one description string and
 * one icon. Models with no branch here, including ones handled by other subtypes such as SWIPEX,
 * become the error item, so a new model needs its own branch to appear.
 */
private fun MenuItem.Standard.createStandardMenuItem(
    getString: (Int) -> String,
): VirtualMenuItems = when (this.model) {
    // The sports entries LIVE, STREAM, LINE and RESULTS use DrawableResources nav icons and
    // menu_*_description strings.
    MenuItemModel.LIVE -> {
        VirtualMenuItems.Simple(
            id = this.model,
            icon = DrawableResources.ic_nav_live,
            title = getString(StringResources.live_new),
            description = getString(StringResources.menu_live_description)
        )
    }

    MenuItemModel.STREAM -> {
        VirtualMenuItems.Simple(
            id = this.model,
            icon = DrawableResources.ic_nav_stream,
            title = getString(StringResources.stream_title),
            description = getString(StringResources.menu_stream_description)
        )
    }

    MenuItemModel.LINE -> {
        VirtualMenuItems.Simple(
            id = this.model,
            icon = DrawableResources.ic_nav_line,
            title = getString(StringResources.line),
            description = getString(StringResources.menu_line_description)
        )
    }

    // SLOTS and LIVE_CASINO also take their icons from DrawableResources, unlike the casino
    // entries further down, which use DrawableRes glyphs.
    MenuItemModel.SLOTS -> {
        VirtualMenuItems.Simple(
            id = this.model,
            icon = DrawableResources.ic_slots_new,
            title = getString(StringResources.cases_slots),
            description = getString(StringResources.menu_slots_description)
        )
    }

    MenuItemModel.LIVE_CASINO -> {
        VirtualMenuItems.Simple(
            id = this.model,
            icon = DrawableResources.ic_nav_drawer_icon_live_casino,
            title = getString(StringResources.live_casino_title),
            description = getString(StringResources.menu_live_casino_description)
        )
    }

    MenuItemModel.CYBER_SPORT -> {
        VirtualMenuItems.Simple(
            id = this.model,
            icon = DrawableResources.ic_nav_1xgames,
            title = getString(StringResources.cyber_sport),
            description = getString(StringResources.menu_cyber_description)
        )
    }

    // NOTIFICATIONS and COUPON_SCANNER use DrawableRes glyph icons while keeping
    // menu_*_description strings.
    MenuItemModel.NOTIFICATIONS -> {
        VirtualMenuItems.Simple(
            id = this.model,
            icon = DrawableRes.ic_glyph_notification_active,
            title = getString(StringResources.notifications_title),
            description = getString(StringResources.menu_notifications_description)
        )
    }

    MenuItemModel.RESULTS -> {
        VirtualMenuItems.Simple(
            id = this.model,
            icon = DrawableResources.ic_nav_results,
            title = getString(StringResources.results),
            description = getString(StringResources.menu_results_description)
        )
    }

    MenuItemModel.COUPON_SCANNER -> {
        VirtualMenuItems.Simple(
            id = this.model,
            icon = DrawableRes.ic_glyph_qr_scanning,
            title = getString(StringResources.scanner),
            description = getString(StringResources.menu_coupon_scanner_description)
        )
    }

    // The casino entries CASINO_PROMO, CASINO_PROVIDERS, CASINO_TOUR, CASINO_CATEGORY and
    // CASINO_MY all use DrawableRes glyphs and casino_* description strings instead of menu_*
    // ones.
    MenuItemModel.CASINO_PROMO -> {
        VirtualMenuItems.Simple(
            id = this.model,
            icon = DrawableRes.ic_glyph_promo_aggregator,
            title = getString(StringResources.casino_promo_title),
            description = getString(StringResources.casino_promo_description)
        )
    }

    MenuItemModel.CASINO_PROVIDERS -> {
        VirtualMenuItems.Simple(
            id = this.model,
            icon = DrawableRes.ic_glyph_providers,
            title = getString(StringResources.providers),
            description = getString(StringResources.casino_providers_menu_desription)
        )
    }

    MenuItemModel.CASINO_TOUR -> {
        VirtualMenuItems.Simple(
            id = this.model,
            icon = DrawableRes.ic_glyph_tournaments,
            title = getString(StringResources.casino_tour_title),
            description = getString(StringResources.casino_tour_description)
        )
    }

    // BETS_ON_YOURS and DAY_EXPRESS use DrawableResources nav icons like the other sports entries.
    MenuItemModel.BETS_ON_YOURS -> {
        VirtualMenuItems.Simple(
            id = this.model,
            icon = DrawableResources.ic_nav_bets_on_yours,
            title = getString(StringResources.bets_on_yours),
            description = getString(StringResources.menu_bet_on_favorites_description)
        )
    }

    MenuItemModel.DAY_EXPRESS -> {
        VirtualMenuItems.Simple(
            id = this.model,
            icon = DrawableResources.ic_nav_day_express,
            title = getString(StringResources.day_express),
            description = getString(StringResources.menu_day_express_description)
        )
    }

    MenuItemModel.CASINO_CATEGORY -> {
        VirtualMenuItems.Simple(
            id = this.model,
            icon = DrawableRes.ic_glyph_categories,
            title = getString(StringResources.casino_category_title),
            description = getString(StringResources.casino_category_description)
        )
    }

    MenuItemModel.CASINO_MY -> {
        VirtualMenuItems.Simple(
            id = this.model,
            icon = DrawableRes.ic_glyph_cards,
            title = getString(StringResources.my_casino),
            description = getString(StringResources.casino_my_description)
        )
    }

    // Shares its strings with createAuthenticatorItem, so changing either text resource affects
    // both paths; only the icon source differs.
    MenuItemModel.AUTHENTICATOR -> {
        VirtualMenuItems.Simple(
            id = this.model,
            icon = DrawableResources.ic_nav_authenticator,
            title = getString(StringResources.authenticator),
            description = getString(StringResources.authenticator_description)
        )
    }

    // SUPPORT uses a nav icon, while RESPONSIBLE_GAMING and INFO use DrawableRes glyphs.
    MenuItemModel.SUPPORT -> {
        VirtualMenuItems.Simple(
            id = this.model,
            icon = DrawableResources.ic_nav_support,
            title = getString(StringResources.support),
            description = getString(StringResources.menu_support_description)
        )
    }

    MenuItemModel.RESPONSIBLE_GAMING -> {
        VirtualMenuItems.Simple(
            id = this.model,
            icon = DrawableRes.ic_glyph_responsible_gambling,
            title = getString(StringResources.responsible_game),
            description = getString(StringResources.menu_responsible_gaming_description)
        )
    }

    // The three ONE_X_GAMES_* entries pair general title strings (bonuses, cashback, favorites)
    // with descriptions specific to that section, all with DrawableResources nav icons.
    MenuItemModel.ONE_X_GAMES_PROMO -> {
        VirtualMenuItems.Simple(
            id = this.model,
            icon = DrawableResources.ic_nav_promo,
            title = getString(StringResources.bonuses),
            description = getString(StringResources.menu_one_x_games_promo_description)
        )
    }

    MenuItemModel.ONE_X_GAMES_CASHBACK -> {
        VirtualMenuItems.Simple(
            id = this.model,
            icon = DrawableResources.ic_nav_cashback,
            title = getString(StringResources.cashback),
            description = getString(StringResources.menu_one_x_games_item_cashback_description)
        )
    }

    MenuItemModel.ONE_X_GAMES_FAVORITES -> {
        VirtualMenuItems.Simple(
            id = this.model,
            icon = DrawableResources.ic_nav_favorites,
            title = getString(StringResources.favorites_name),
            description = getString(StringResources.menu_one_x_games_favorites_description)
        )
    }

    MenuItemModel.INFO -> {
        VirtualMenuItems.Simple(
            id = this.model,
            icon = DrawableRes.ic_glyph_info,
            title = getString(StringResources.info),
            description = getString(StringResources.menu_info_description)
        )
    }

    // TVBET, BETCONSTRUCTOR and FINBETS are plain Simple entries with DrawableRes glyphs and
    // menu_* descriptions.
    MenuItemModel.TVBET -> {
        VirtualMenuItems.Simple(
            id = this.model,
            icon = DrawableRes.ic_glyph_tv_bet,
            title = getString(StringResources.tv_bet_casino_title),
            description = getString(StringResources.menu_tvbet_description_item)
        )
    }

    MenuItemModel.BETCONSTRUCTOR -> {
        VirtualMenuItems.Simple(
            id = this.model,
            icon = DrawableRes.ic_glyph_betconstructor,
            title = getString(StringResources.betconstructor),
            description = getString(StringResources.menu_betconstructor_description)
        )
    }

    MenuItemModel.FINBETS -> {
        VirtualMenuItems.Simple(
            id = this.model,
            icon = DrawableRes.ic_glyph_financial,
            title = getString(StringResources.finance_bets),
            description = getString(StringResources.menu_finbets_description)
        )
    }

    // PROMO_OTHER stays a Simple item even though its texts are promo ones; only the Promo and
    // Promotion subtypes get the banner-style Promo variant.
    MenuItemModel.PROMO_OTHER -> {
        VirtualMenuItems.Simple(
            id = this.model,
            icon = DrawableRes.ic_glyph_shopping_bag,
            title = getString(StringResources.promo),
            description = getString(StringResources.promo_settings_subtitle)
        )
    }

    else -> createErrorItem()
}

// Fallback for menu models without a dedicated UI item
private fun createErrorItem() = VirtualMenuItems.Simple(
    id = MenuItemModel.ERROR,
    title = "",
    description = "",
    icon = 0
)
