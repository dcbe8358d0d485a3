/*
 * Loads one game's bonuses once when the view model is created and exposes them as a state flow. A
 * tap on a bonus asks the screens for that game's screen played with the bonus, and navigates only
 * when one is returned.
 */
package org.melvorix.core.presentation.bonuses

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.games.router.OneXGameScreens
import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesTypeCommon
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.melvorix.games_section.feature.bonuses.data.OneXGameBonus
import org.melvorix.games_section.feature.bonuses.data.OneXGameBonusesRepository
import org.melvorix.ui_common.router.OneXRouter

/** The bonuses the user holds in one game; a bonus opens the game played with it. */
class OneXGameBonusesViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
    private val repository: OneXGameBonusesRepository,
    private val screens: OneXGameScreens,
    private val router: OneXRouter
) : ViewModel() {

    /**
     * Without a stored type, it falls back to GAME_UNAVAILABLE and loads bonuses for that type's
     * game id.
     */
    private val gameType = savedStateHandle.get<OneXGamesType>(GAME_TYPE) ?: OneXGamesType.GAME_UNAVAILABLE

    /** Null while loading; empty when the user holds none (or they could not be loaded). */
    private val bonuses = MutableStateFlow<List<OneXGameBonus>?>(null)

    init {
        viewModelScope.launch {
            // Any exception from the repository becomes an empty list, so the view leaves its
            // loading state and shows the empty view.
            bonuses.value = runCatching { repository.bonuses(gameType.gameId) }.getOrDefault(emptyList())
        }
    }

    fun bonuses(): StateFlow<List<OneXGameBonus>?> = bonuses

    fun onBonusClick(bonus: OneXGameBonus) {
        // When screens.screen returns null, the tap does nothing.
        screens.screen(OneXGamesTypeCommon.OneXGamesTypeNative(gameType), bonus.gameName, bonus.bonus)?.let(router::navigateTo)
    }

    fun onBackClick() = router.back()

    companion object {
        const val GAME_TYPE = "GAME_TYPE"
    }
}
