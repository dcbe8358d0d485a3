/*
 * Drives the promo page. onScreenResumed rebuilds the three rows into items, which the screen
 * reads through getItems. onCategoryClicked either navigates through the router or, for the shop
 * on a bonus account, sends AccessDenied on the events channel. getEvents hands that channel out
 * as a flow.
 */
package org.melvorix.promo.impl.settings.presentation.viewmodels

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import org.melvorix.bonuses.impl.presentation.BonusesScreen
import categorymodels.PromoCategoryItem
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import models.PromoSettingsEvent
import org.melvorix.core.domain.GamesInteractor
import org.melvorix.promo.impl.R
import org.melvorix.promo.impl.promocheck.presentation.PromoCheckScreen
import org.melvorix.promo.impl.promocodes.data.PromoShopRepository
import org.melvorix.promo.impl.promocodes.navigation.PromoCodesScreen
import org.melvorix.promo.impl.settings.domain.models.PromoSettingsCategory
import org.melvorix.ui_common.router.Router

/**
 * The promo page: the promo shop (its row tells the account's bonus points), the promo-code check and
 * the bonuses. The shop does not open while the games account in use is a bonus account.
 */
class PromoSettingsViewModel @Inject constructor(
    private val router: Router,
    @Named(PROMO_SETTINGS_BONUS_GAME_ID) private val bonusGameId: Long,
    private val repository: PromoShopRepository,
    private val gamesInteractor: GamesInteractor,
    private val context: Context,
) : ViewModel() {

    /**
     * Holds an empty list until the first onScreenResumed finishes, so the page shows no rows
     * before then.
     */
    private val items = MutableStateFlow<List<PromoCategoryItem>>(emptyList())
    /**
     * With a buffered channel, send does not suspend while the buffer has room. receiveAsFlow
     * gives each event to one collector only.
     */
    private val events = Channel<PromoSettingsEvent>(Channel.BUFFERED)

    fun getItems(): Flow<List<PromoCategoryItem>> = items

    fun getEvents(): Flow<PromoSettingsEvent> = events.receiveAsFlow()

    /**
     * Asks the repository for the points on every resume, so the shop row is refreshed after
     * returning from another screen. Any failure other than cancellation leaves the row with an
     * empty subtitle rather than leaving the list empty.
     */
    fun onScreenResumed() {
        viewModelScope.launch {
            val points = try {
                context.getString(R.string.promo_points_left, repository.points())
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that a cleared view model stops here instead of
                // writing a list.
                throw e
            } catch (e: Exception) {
                ""
            }
            // The rows appear in this order: shop, promo check, bonuses. Only the shop row has a
            // subtitle.
            items.value = listOf(
                PromoCategoryItem(PromoSettingsCategory.PROMO_SHOP, R.drawable.ic_glyph_cart, context.getString(R.string.promo_codes_title), points),
                PromoCategoryItem(PromoSettingsCategory.PROMO_CHECK, R.drawable.circle_background, context.getString(R.string.promo_check_title), ""),
                PromoCategoryItem(PromoSettingsCategory.BONUSES, R.drawable.circle_background, context.getString(R.string.bonuses_title), ""),
            )
        }
    }

    fun onCategoryClicked(screenName: String, category: PromoSettingsCategory) {
        when (category) {
            PromoSettingsCategory.PROMO_SHOP -> viewModelScope.launch {
                // If the balance cannot be loaded, the account counts as not a bonus account, so
                // the shop opens.
                val bonusAccount = try {
                    gamesInteractor.loadBalance().bonus
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    false
                }
                if (bonusAccount) events.send(PromoSettingsEvent.AccessDenied) else router.navigateTo(PromoCodesScreen())
            }
            // The promo check and bonuses rows navigate at once, with no balance check.
            PromoSettingsCategory.PROMO_CHECK -> router.navigateTo(PromoCheckScreen())
            PromoSettingsCategory.BONUSES -> router.navigateTo(BonusesScreen())
        }
    }

    fun onBackClicked() = router.exit()
}

/** The name the promo page's component binds the bonus game id under. */
const val PROMO_SETTINGS_BONUS_GAME_ID = "PROMO_SETTINGS_BONUS_GAME_ID"
