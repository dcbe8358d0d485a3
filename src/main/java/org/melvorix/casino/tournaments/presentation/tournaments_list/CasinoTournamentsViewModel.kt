/*
 * Loads the casino tournaments into a card list with a guest footer, and handles taking part, the
 * follow-up dialogs and the links to each tournament's pages. loadTournaments writes contentState
 * (empty or content) and bannersState (items, loading flag and error config). onParticipateClick
 * emits dialog events and reloads after a join. onPositiveClick reads the loginOnPositive flag
 * left by the last participate tap, so it must follow that tap's dialog. Links are built from
 * DomainStorage.baseUrl.
 */
package org.melvorix.casino.tournaments.presentation.tournaments_list

import androidx.lifecycle.viewModelScope
import auth.AuthScreenFacade
import dd.DomainStorage
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.melvorix.auth.api.presentation.AuthScreen
import org.melvorix.casino.casino_core.data.CasinoRepository
import org.melvorix.casino.casino_core.data.Tournament
import org.melvorix.casino.tournaments.presentation.models.TournamentCardUIModel
import org.melvorix.casino.tournaments.presentation.models.TournamentsFooterUIModel
import org.melvorix.registration.api.presentation.RegistrationScreen
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.utils.flows.OneExecuteActionFlow
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieErrorConfig
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieSet
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.ui_common.viewmodel.core.BaseViewModel
import resources.ResourceManager
import resources.StringResources

/**
 * The casino tournaments as cards. A guest taking part is asked to log in first (the dialog's
 * button opens the log-in screen); a user takes part on the server. Info, results and the
 * tournament itself open the tournament's site pages.
 */
class CasinoTournamentsViewModel @Inject constructor(
    private val repository: CasinoRepository,
    private val lottieConfigurator: LottieConfigurator,
    private val resourceManager: ResourceManager,
    private val authScreenFacade: AuthScreenFacade,
    private val router: Router,
) : BaseViewModel() {

    private val events = OneExecuteActionFlow<ViewState.OneTimeEvent>()
    private val accountSelectionVisible = MutableStateFlow(false)
    /**
     * Starts at content, so only a finished empty load shows the empty state.
     */
    private val contentState = MutableStateFlow<ViewState.ContentState>(ViewState.ContentState.ShowContentState)
    /**
     * Starts with no items, loading set to true and no error.
     */
    private val bannersState = MutableStateFlow(ViewState.BannersListState(emptyList(), true, null))

    /** The log-in the open dialog's button leads to (a guest tried to take part). */
    private var loginOnPositive = false

    fun getEvents(): Flow<ViewState.OneTimeEvent> = events

    fun getAccountSelectionVisibility(): Flow<Boolean> = accountSelectionVisible

    fun getContentState(): Flow<ViewState.ContentState> = contentState

    fun getBannersState(): Flow<ViewState.BannersListState> = bannersState

    fun refreshAccountState() {
        // Account selection is shown only to an authorized user.
        accountSelectionVisible.value = repository.isAuthorized()
    }

    fun loadTournaments() {
        // Keeps the current items while loading but clears any earlier error.
        bannersState.value = bannersState.value.copy(loading = true, lottieConfig = null)
        viewModelScope.launch {
            try {
                val cards = repository.tournaments().map { it.toCard() }
                // The footer, with its log-in and registration buttons, is only for guests.
                val footer = if (repository.isAuthorized()) emptyList() else listOf(TournamentsFooterUIModel)
                contentState.value = if (cards.isEmpty()) {
                    ViewState.ContentState.ShowEmptyState(
                        lottieConfigurator.getLottieConfig(LottieSet.SEARCH, StringResources.casino_tournaments_empty)
                    )
                } else {
                    ViewState.ContentState.ShowContentState
                }
                // The footer is added only when there are cards. For example, a guest with 2
                // tournaments gets [card, card, footer]. With no tournaments the list is empty and
                // contentState is ShowEmptyState.
                bannersState.value = ViewState.BannersListState(if (cards.isEmpty()) cards else cards + footer, false, null)
            } catch (e: Exception) {
                // A failure clears the items and sets an error whose retry calls loadTournaments.
                // contentState keeps its last value.
                bannersState.value = ViewState.BannersListState(
                    emptyList(),
                    false,
                    lottieConfigurator.getLottieConfig(
                        LottieSet.ERROR,
                        StringResources.data_retrieval_error,
                        StringResources.casino_try_again,
                        ::loadTournaments,
                    ),
                )
            }
        }
    }

    fun onParticipateClick(content: TournamentCardUIModel.Content) {
        viewModelScope.launch {
            if (!repository.isAuthorized()) {
                // Set before the dialog is emitted so that the dialog's button leads to log-in.
                loginOnPositive = true
                events.emit(
                    dialog(StringResources.casino_tournament_login_title, StringResources.casino_tournament_login_text, StringResources.casino_login, false)
                )
                return@launch
            }
            // Cleared so that the button on the joined or failed dialog does nothing.
            loginOnPositive = false
            try {
                repository.participate(content.id)
                events.emit(
                    dialog(StringResources.casino_tournament_joined_title, StringResources.casino_tournament_joined_text, StringResources.casino_ok, true)
                )
                // Reloads so the card picks up the new participating state and hides its
                // participate button.
                loadTournaments()
            } catch (e: Exception) {
                events.emit(dialog(StringResources.casino_tournament_failed_title, StringResources.data_retrieval_error, StringResources.casino_ok, false))
            }
        }
    }

    fun onPositiveClick() {
        if (loginOnPositive) {
            // Cleared first so that a second positive tap does not open log-in again.
            loginOnPositive = false
            onClickLogin()
        }
    }

    fun onMoreInfoClick(content: TournamentCardUIModel.Content) = router.openLink(page(content.id, "rules"))

    fun onResultClick(content: TournamentCardUIModel.Content) = router.openLink(page(content.id, "results"))

    fun openTournament(content: TournamentCardUIModel.Content) = router.openLink(page(content.id, ""))

    fun onClickLogin() = router.navigateTo(authScreenFacade.getAuthScreen(AuthScreen()))

    fun onClickRegistration() = router.navigateTo(RegistrationScreen())

    /**
     * Trailing slashes are trimmed from the base URL before the path is added. For example, id 7
     * with part rules gives the base plus /casino/tournaments/7/rules, and an empty part gives the
     * base plus /casino/tournaments/7.
     */
    private fun page(id: Long, part: String): String =
        DomainStorage.baseUrl.trimEnd('/') + "/casino/tournaments/$id" + if (part.isEmpty()) "" else "/$part"

    /**
     * Resolves the three string ids into text. success selects the success look rather than a
     * warning.
     */
    private fun dialog(title: Int, text: Int, button: Int, success: Boolean) = ViewState.OneTimeEvent.ShowDialogEvent(
        resourceManager.getString(title),
        resourceManager.getString(text),
        resourceManager.getString(button),
        success,
    )

    private fun Tournament.toCard() = TournamentCardUIModel.Content(id, kind, title, prize, participating, finished)

    sealed interface ViewState {
        sealed interface OneTimeEvent : ViewState {
            /** [successText]: the dialog tells of a success (else a warning). */
            data class ShowDialogEvent(val title: String, val text: String, val buttonText: String, val successText: Boolean) : OneTimeEvent
        }

        sealed interface ContentState : ViewState {
            data class ShowEmptyState(val lottieConfig: LottieErrorConfig) : ContentState

            data object ShowContentState : ContentState
        }

        data class BannersListState(
            val banners: List<AdapterItem>,
            val loading: Boolean,
            val lottieConfig: LottieErrorConfig?,
        ) : ViewState
    }
}
