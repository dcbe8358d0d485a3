/*
 * Loads the menu configuration from the server and converts it into a MenuConfig. Raw tab and
 * entry names become MenuSectionType and MenuItemModel values, and the game list becomes tiles for
 * the games tab. config makes one request on every call, with no cache. item builds each entry
 * from the already decoded answer and game list.
 */
package org.melvorix.main_menu.impl.data

import com.melvorix.onexcore.configs.MenuItemModel
import com.melvorix.onexuser.domain.entity.onexgame.GpResult
import com.melvorix.onexuser.domain.entity.onexgame.OneXGamesPreviewResponse
import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesItem
import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesTypeCommon
import com.melvorix.onexuser.domain.managers.TokenRefresher
import commonresources.StringResources
import id.ServiceGenerator
import javax.inject.Inject
import menumodels.MenuItem
import org.melvorix.main_menu.api.domain.models.MenuSectionType
import org.melvorix.remoteconfig.domain.models.MainMenuStyleConfigType
import resources.ResourceManager

/** The menu as the server configures it for the signed-in user (or a guest). */
class MenuConfig(
    val style: MainMenuStyleConfigType,
    val sections: Map<MenuSectionType, List<MenuItem>>,
    val messages: Int,
    val secured: Boolean,
    val latestVersion: String,
)

class MenuRepository @Inject constructor(
    private val serviceGenerator: ServiceGenerator,
    private val tokenRefresher: TokenRefresher,
    private val resourceManager: ResourceManager,
) {
    suspend fun config(): MenuConfig {
        val answer = tokenRefresher.runWithToken { serviceGenerator.getService(MenuApi::class).config(it) }
        // Each game becomes a preview item with only its id, name and maintenance flag filled in;
        // an absent name becomes an empty string.
        val games = answer.games.orEmpty().map { game ->
            val type = OneXGamesTypeCommon.create(game.id, false)
            val result = GpResult(type, game.name.orEmpty(), "", "", "", OneXGamesPreviewResponse.GameFlag.NONE, game.underMaintenance, true, false, false)
            OneXGamesItem(result, service = "")
        }
        // Every tab gets a key, even one the server leaves out, so sections[tab] is never missing,
        // and unknown names are skipped. Example: {"TOP": ["LINE", "X"]}, where X matches no
        // entry, gives TOP a single Standard(LINE) and every other tab an empty list.
        val sections = MenuSectionType.entries.associateWith { section ->
            answer.sections?.get(section.name).orEmpty().mapNotNull { name ->
                MenuItemModel.entries.firstOrNull { it.name == name }?.let { item(section, it, answer, games) }
            }
        }
        // A missing or unrecognised style falls back to TABS_LINE_ITEMS.
        val style = MainMenuStyleConfigType.entries.firstOrNull { it.name == answer.style } ?: MainMenuStyleConfigType.TABS_LINE_ITEMS
        return MenuConfig(style, sections, answer.messages, answer.secured, answer.latestVersion.orEmpty())
    }

    private fun item(section: MenuSectionType, model: MenuItemModel, answer: MenuConfigResponse, games: List<OneXGamesItem>): MenuItem =
        when (model) {
            // Only the games tab turns this entry into the whole game strip; in any other tab it
            // stays one row titled with the games string.
            MenuItemModel.ONE_X_GAMES -> if (section == MenuSectionType.GAMES) MenuItem.OneXGamesCollection(games)
            else MenuItem.OneXGamesOrToto(model, resourceManager.getString(StringResources.one_x_games))
            MenuItemModel.TOTO -> MenuItem.OneXGamesOrToto(model, resourceManager.getString(StringResources.toto_name))
            MenuItemModel.PROMO_CODES -> MenuItem.Promo(answer.promoPoints)
            MenuItemModel.PROMO -> MenuItem.Promotion
            MenuItemModel.SWIPEX -> MenuItem.Swipex
            MenuItemModel.AUTHENTICATOR -> MenuItem.Authenticator
            MenuItemModel.BALANCE_MANAGEMENT -> MenuItem.BalanceManagement(answer.currencyId)
            MenuItemModel.INCREASE_SECURITY -> MenuItem.Security
            MenuItemModel.VIRTUAL -> MenuItem.Virtual
            else -> MenuItem.Standard(model)
        }
}
