package org.melvorix.casino.casino_core.presentation

import androidx.fragment.app.Fragment
import com.melvorix.balance.change_balance.dialog.ChangeBalanceDialog
import com.melvorix.onexuser.domain.balance.model.Balance
import com.melvorix.onexuser.domain.managers.TokenRefresher
import di.componentDependencies
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.melvorix.casino.casino_core.di.CasinoDependencies
import org.melvorix.casino.model.Game
import org.melvorix.core.domain.GamesInteractor
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.utils.flows.OneExecuteActionFlow

/**
 * The balance checks before a casino game opens: a guest is asked to log in; the chosen account must load, exist, and be the
 * one the game is played on ([openGame]'s accountId, e.g. a bonus's account) — a bonus account is
 * not allowed for other games. A game that passes opens its page on the server's site.
 */
class OpenGameDelegate @Inject constructor(
    private val gamesInteractor: GamesInteractor,
    private val router: Router,
    private val tokenRefresher: TokenRefresher,
) {
    private val events = OneExecuteActionFlow<Event>()

    fun events(): Flow<Event> = events

    fun openGame(scope: CoroutineScope, game: Game, accountId: Long = 0L) = scope.launch {
        if (tokenRefresher.token.isEmpty()) {
            events.emit(Event.Authorization)
            return@launch
        }
        val balance = try {
            gamesInteractor.loadBalance()
        } catch (e: Exception) {
            events.emit(Event.LoadBalanceError)
            return@launch
        }
        when {
            balance.isEmpty() -> events.emit(Event.ChangeBalanceRequired)
            accountId != 0L && balance.id != accountId -> events.emit(Event.OpenGame(game))
            accountId == 0L && balance.bonus -> events.emit(Event.NotAllowedBalance { play(scope, game, Balance()) })
            else -> {
                router.openLink(gameLink(game))
                events.emit(Event.UpdateBalance)
            }
        }
    }

    /** Plays [game] on [balance] (an empty one: the first account that is not a bonus account). */
    private fun play(scope: CoroutineScope, game: Game, balance: Balance) {
        gamesInteractor.setActiveBalance(balance)
        openGame(scope, game)
    }

    companion object {
        /** The game's page on the server's site. */
        fun gameLink(game: Game): String = dd.DomainStorage.baseUrl.trimEnd('/') + "/casino/play/${game.id}"
    }

    sealed interface Event {
        data object LoadBalanceError : Event

        data object ChangeBalanceRequired : Event

        class NotAllowedBalance(val runFunction: () -> Unit) : Event

        data object UpdateBalance : Event

        data class OpenGame(val game: Game) : Event

        data object Authorization : Event
    }
}

/**
 * After the user picked an account in the change-balance dialog (request key
 * REQUEST_CHANGE_BALANCE_KEY), that account is chosen and [action] gets the game kept under
 * "OPEN_GAME_ITEM" in [fragment]'s arguments.
 */
fun setOpenGameResultListener(fragment: Fragment, action: (Game) -> Unit) {
    fragment.childFragmentManager.setFragmentResultListener(REQUEST_CHANGE_BALANCE_KEY, fragment) { _, bundle ->
        val balance = bundle.getSerializable(ChangeBalanceDialog.RESULT_ON_ITEM_SELECTED_LISTENER_KEY) as? Balance
            ?: return@setFragmentResultListener
        fragment.componentDependencies<CasinoDependencies>().gamesInteractor().setActiveBalance(balance)
        (fragment.arguments?.getSerializable(OPEN_GAME_ITEM) as? Game)?.let(action)
    }
}

private const val REQUEST_CHANGE_BALANCE_KEY = "REQUEST_CHANGE_BALANCE_KEY"
private const val OPEN_GAME_ITEM = "OPEN_GAME_ITEM"

/** [setOpenGameResultListener] on this fragment. */
fun Fragment.setOpenGameListener(action: (Game) -> Unit) = setOpenGameResultListener(this, action)
