/*
 * On creation, marks a request in progress, syncs the coupon once, starts a sync every
 * SYNC_PERIOD_MS, and begins watching connectivity, sign-in state and tab reselection. User edits
 * go through request(): it sets the loading flag, runs the repository call in viewModelScope, then
 * rebuilds State from the repository's current coupon, or shows content and hands the error to a
 * handler. Syncs run in their own SupervisorJob scope on the main dispatcher, recreated once
 * cancelled. One-off UI events leave through actions, while the coupon itself is read straight
 * from the repository's StateFlow.
 */
package org.melvorix.coupon.impl.coupon.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melvorix.onexcore.utils.ext.cancelSafely
import com.melvorix.onexuser.domain.managers.TokenRefresher
import coupontype.couponTypeTitleRes
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.melvorix.authorization.impl.login.ui.LoginScreen
import org.melvorix.betting.core.coupon.data.BetServerException
import org.melvorix.betting.core.coupon.data.CouponRepository
import org.melvorix.betting.core.coupon.models.CouponEventModel
import org.melvorix.betting.core.coupon.models.CouponModel
import org.melvorix.betting.core.coupon.models.CouponTypeModel
import org.melvorix.client1.features.appactivity.GenerateCouponScreen
import org.melvorix.coupon.impl.coupon.presentation.models.CouponActionType
import org.melvorix.coupon.impl.coupon.presentation.models.CouponTypeUiModel
import org.melvorix.registration.api.domain.models.RegistrationType
import org.melvorix.registration.impl.data.RegistrationRepository
import org.melvorix.ui_common.router.AppScreensProvider
import org.melvorix.ui_common.router.NavBarRouter
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.utils.flows.OneExecuteActionFlow
import org.melvorix.ui_common.utils.internet.ConnectionObserver
import org.melvorix.ui_common.utils.launchCatching
import resources.ResourceManager
import xj.StringResources

/**
 * The coupon (bet slip) screen: the events of the user's coupon, kept in step with the server
 * (at once, periodically and again on reconnect), its type, blocks and actions.
 */
class CouponViewModel @Inject constructor(
    private val couponRepository: CouponRepository,
    val router: Router,
    val appScreens: AppScreensProvider,
    private val navBarRouter: NavBarRouter,
    private val tokenRefresher: TokenRefresher,
    private val connectionObserver: ConnectionObserver,
    private val registrationRepository: RegistrationRepository,
    private val resourceManager: ResourceManager,
) : ViewModel() {

    /**
     * isLoading starts true, so the first screen shows the spinner until updateCoupon sets it from
     * its showLoader argument.
     */
    data class State(
        val isLoading: Boolean = true,
        val isRequestInProgress: Boolean = false,
        val isPlaceholderVisible: Boolean = false,
        val description: String = "",
        val title: String = "",
        val isAuthorized: Boolean = false,
    )

    /**
     * One-shot events for the fragment, which handles each kind in onAction.
     */
    sealed interface Action {
        class ShowActions(val showGenerate: Boolean, val showUpload: Boolean) : Action
        class ShowChangeBlock(val blockId: Int, val eventId: Long, val gameId: Long) : Action
        object ShowLoadCoupon : Action
        class ShowSavedCode(val code: String) : Action
        class ShowMessage(val message: String) : Action
        class MakeBlockBet(val blockId: Int) : Action
        object ScrollToTop : Action
    }

    /** The signed-in user's coupon view; checked each [AUTH_CHECK_MS]. */
    val authFlow: Flow<Boolean> = flow {
        // Polls the token every second without end; only cancelling the collector stops it.
        // distinctUntilChanged lets through the first value and then only sign-ins and sign-outs.
        while (true) {
            emit(tokenRefresher.token.isNotEmpty())
            delay(AUTH_CHECK_MS)
        }
    }.distinctUntilChanged()

    val stateFlow = MutableStateFlow(State())
    /**
     * The block whose bet waits for a login. onMakeBlockBetClicked emits it and then clears it
     * after each attempt.
     */
    val blockIdToMakeBet = MutableStateFlow<Int?>(null)
    val actions = OneExecuteActionFlow<Action>()
    val coupon: StateFlow<CouponModel> get() = couponRepository.coupon

    /**
     * The most recent one-shot sync, cancelled by cancelSync.
     */
    var syncJob: Job? = null
    private var periodicSyncJob: Job? = null
    /**
     * Backing field for syncScope, replaced whenever the old scope is no longer active.
     */
    private var scope: CoroutineScope? = null

    /** The scope of the coupon's syncs; a new one once the last was cancelled. */
    val syncScope: CoroutineScope
        get() = scope?.takeIf { it.isActive } ?: CoroutineScope(SupervisorJob() + Dispatchers.Main).also { scope = it }

    /** The user as the registration offer sees them: a guest may register. */
    val userManager = UserManager()

    inner class UserManager {
        // Registration is offered exactly when there is no token, i.e. to a guest.
        fun getConfig() = RegistrationConfig(tokenRefresher.token.isEmpty())
    }

    /** [isEnabled]: registration is offered (to a guest). */
    class RegistrationConfig(private val enabled: Boolean) {
        fun isEnabled(): Boolean = enabled
    }

    init {
        // Runs first so the spinner's in-progress flag is set before the first sync can finish.
        loadingAction()
        launchSync(checkInCoupon = true, onSuccess = CouponViewModelOnUpdate1)
        startPeriodicSync()
        subscribeToConnectionState()
        observeLoginState()
        observeTabReselected()
    }

    fun getStateTitle(): String {
        val coupon = couponRepository.coupon.value
        return if (coupon.isEmpty()) resourceManager.getString(StringResources.coupon)
        else resourceManager.getString(couponTypeTitleRes(coupon.type))
    }

    fun loadingAction() {
        stateFlow.update { it.copy(isRequestInProgress = true) }
    }

    /** Ends a request: the placeholder shows for an empty coupon. */
    private fun showContent() = ContentVisibilityErrorLongHandler(this).invoke(couponRepository.coupon.value.events.size.toLong())

    fun launchSync(checkInCoupon: Boolean, onSuccess: () -> Unit) {
        // sync, the content check and onSuccess run in order in one coroutine, so onSuccess runs
        // only after sync returns without throwing. Each call overwrites syncJob with its own job.
        syncJob = syncScope.launchCatching(onError = { syncBetEvents(it) }) {
            couponRepository.sync()
            if (checkInCoupon) showContent()
            onSuccess()
        }
    }

    private fun syncBetEvents(throwable: Throwable) = CouponViewModelSyncBetEvents11(this).invoke(throwable, throwable.message.orEmpty())

    fun startPeriodicSync() {
        // The previous loop is cancelled first, so repeated calls leave a single periodic sync
        // running.
        periodicSyncJob?.cancel()
        periodicSyncJob = syncScope.launchCatching(CouponViewModelSetupPeriodicEventsSync1(this)) {
            while (isActive) {
                // The first periodic sync comes SYNC_PERIOD_MS after start, because init already
                // ran an immediate one. isActive stops the loop once it is cancelled.
                delay(SYNC_PERIOD_MS)
                couponRepository.sync()
            }
        }
    }

    fun cancelSync() {
        syncJob?.cancel()
        periodicSyncJob?.cancel()
    }

    /** Without the server the coupon shows what it last knew. */
    fun handleSyncError(throwable: Throwable) {
        CouponViewModelShowEventsOffline1(throwable)
        showContent()
        // Only server errors reach the user as a snackbar; other failures just leave the last
        // known coupon shown.
        if (throwable is BetServerException) showSnackBarError(throwable)
    }

    private fun subscribeToConnectionState() {
        viewModelScope.launch {
            // Starts as connected, so the first emission is handled as coming from an online
            // state. Each change passes whether the previous state was offline, plus the new state
            // as 1 or 0. For example, a switch from offline to online passes true and 1.
            var connected = true
            runCatching {
                connectionObserver.connectionStateFlow().collect { now ->
                    CouponViewModelSubscribeToConnectionState11(this@CouponViewModel, !connected).invoke(if (now) 1L else 0L)
                    connected = now
                }
            }.onFailure { CouponViewModelSubscribeToConnectionState2(it) }
        }
    }

    private fun observeLoginState() {
        viewModelScope.launchCatching(UpdateContentVisibilityStateIfErrorPrintStackTrace) {
            authFlow.collect { authorized ->
                stateFlow.update { it.copy(isAuthorized = authorized) }
                // Each sign-in, including a first value of true, syncs again without the content
                // check.
                if (authorized) launchSync(checkInCoupon = false, onSuccess = ObserveLoginStateNoOp)
            }
        }
    }

    private fun observeTabReselected() {
        viewModelScope.launch {
            runCatching {
                // Every value the reselection flow emits becomes a ScrollToTop for the fragment.
                TabReselectedCouponFlow(navBarRouter.observeCommands().map { it.screenType }).collect { actions.emit(Action.ScrollToTop) }
            }.onFailure { ObserveTabReselectedErrorHandler(it) }
        }
    }

    fun showSnackBarError(throwable: Throwable) {
        viewModelScope.launch {
            // Falls back to the generic error string when the throwable carries no message.
            actions.emit(Action.ShowMessage(throwable.message ?: resourceManager.getString(StringResources.error)))
        }
    }

    /** A refusal for a guest leads to the login screen; other errors are dropped. */
    fun showLoginOrIgnore(throwable: Throwable) {
        // Only an UNAUTHORIZED server code navigates; every other error, and any non-server
        // throwable, is ignored.
        if ((throwable as? BetServerException)?.code == BetServerException.UNAUTHORIZED) router.navigateTo(LoginScreen())
    }

    /** Rebuilds the screen state after the coupon changed. */
    fun updateCoupon(
        betSystem: CouponTypeModel,
        betResults: List<CouponEventModel>,
        events: List<CouponEventModel>,
        betInfo: CouponModel,
        showLoader: Boolean,
    ) {
        // The description counts betResults against betInfo.maxEvents and is empty when there are
        // none. request() passes the coupon's events as both lists, so after an edit the count is
        // the coupon's event count. The title falls back to the generic coupon title when events
        // is empty.
        stateFlow.update {
            it.copy(
                isLoading = showLoader,
                isRequestInProgress = false,
                isPlaceholderVisible = events.isEmpty(),
                description = if (betResults.isEmpty()) "" else resourceManager.getString(
                    StringResources.coupon_events_count, betResults.size, betInfo.maxEvents
                ),
                title = resourceManager.getString(if (events.isEmpty()) StringResources.coupon else couponTypeTitleRes(betSystem)),
            )
        }
    }

    suspend fun updateBetEventsAfterMoveUseCase(fromPosition: Int, toPosition: Int) {
        // Positions come from the adapter's drag, where only coupons without blocks can be
        // reordered.
        couponRepository.move(fromPosition, toPosition)
    }

    /**
     * These providers read the repository's current coupon value at call time, not a snapshot kept
     * here.
     */
    fun couponTypeProvider(): CouponTypeModel = couponRepository.coupon.value.type

    fun betEventsProvider(): List<CouponEventModel> = couponRepository.coupon.value.events

    fun getBetEventsUseCase(): List<CouponEventModel> = couponRepository.coupon.value.events

    fun betInfoProvider(): CouponModel = couponRepository.coupon.value

    /** The registration forms the server offers, when registration is open to the user. */
    suspend fun registrationTypeUseCase(enabled: Boolean): List<RegistrationType> =
        if (enabled) registrationRepository.fieldsConfig().types() else emptyList()

    fun onRegistrationClicked() {
        viewModelScope.launchCatching(UpdateCouponTypePrintStackTrace) { onRegistrationClicked21() }
    }

    fun onEventItemMoved(fromPosition: Int, toPosition: Int) {
        // The adapter has already moved the rows on screen; this persists the order.
        viewModelScope.launchCatching(EventItemMovedErrorHandler) {
            onEventItemMoved2(fromPosition, toPosition)
        }
    }

    fun onRemoveEvent(gameId: Long) = request(LoadCouponErrorHandler(this)) { couponRepository.removeEvent(gameId) }

    fun onClearCoupon() = request(CloseCouponErrorHandler) { couponRepository.clear() }

    /** Takes every event of the block out of the coupon. */
    fun onCloseBlock(blockId: Int) = request(CloseBlockCouponErrorHandler) {
        // The events are filtered from one snapshot taken before any removal and removed one after
        // another. If a removal throws, the remaining ones are not attempted and the error handler
        // runs.
        couponRepository.coupon.value.events.filter { it.blockId == blockId }.forEach { couponRepository.removeEvent(it.game.id) }
    }

    private fun request(onError: (Throwable) -> Unit, block: suspend () -> Unit) {
        // Called before launching, so the in-progress flag is set synchronously with the tap.
        loadingAction()
        viewModelScope.launchCatching({ showContent(); onError(it) }) {
            block()
            val coupon = couponRepository.coupon.value
            // Reads the coupon only after block() has finished and rebuilds State from it, with
            // showLoader false so the spinner clears. On failure, showContent runs before the
            // given handler.
            updateCoupon(coupon.type, coupon.events, coupon.events, coupon, false)
        }
    }

    /** The types the coupon can take, for the type picker. */
    fun couponTypes(coupon: CouponModel): List<CouponTypeUiModel> =
        coupon.types.map { CouponTypeUiModel(it, resourceManager.getString(couponTypeTitleRes(it)), it == coupon.type) }

    fun onCouponTypeSelected(type: CouponTypeModel) = request(UpdateCouponTypePrintStackTrace) {
        couponRepository.setType(type)
        UpdateCouponTypeEmptyAction()
    }

    fun onChangeBlockClicked(event: CouponEventModel) {
        // The bet id travels as eventId, and the game id is what the fragment stores for the
        // dialog's result.
        viewModelScope.launch { actions.emit(Action.ShowChangeBlock(event.blockId, event.bet.betId, event.game.id)) }
    }

    fun onBlockSelected(gameId: Long, blockId: Int) = request(LoadCouponErrorHandler(this)) {
        couponRepository.changeBlock(gameId, blockId)
    }

    /** A block is bet on by itself only by a signed-in user: the bet waits for the login. */
    fun onMakeBlockBetClicked(blockId: Int) {
        // A guest is sent to login, but the coroutine below still runs.
        if (tokenRefresher.token.isEmpty()) router.navigateTo(LoginScreen())
        viewModelScope.launch {
            // Errors of the check are swallowed. Whatever blockIdToMakeBet then holds is emitted,
            // and it is cleared either way; if it is null, nothing is emitted.
            runCatching { CheckAuthForMakeBlockBet(this@CouponViewModel, blockId).invoke(this) }
            blockIdToMakeBet.value?.let { actions.emit(Action.MakeBlockBet(it)) }
            blockIdToMakeBet.value = null
        }
    }

    fun onActionsClicked() {
        // Both generate and upload are always offered.
        viewModelScope.launch { actions.emit(Action.ShowActions(showGenerate = true, showUpload = true)) }
    }

    fun onActionSelected(action: CouponActionType) {
        when (action) {
            CouponActionType.SAVE -> viewModelScope.launchCatching(UploadCouponClickedPrintStackTrace) {
                // The saved coupon's code is shown in a dialog, and a failure becomes a snackbar.
                // The call after it runs in both cases.
                runCatching { couponRepository.save() }
                    .onSuccess { actions.emit(Action.ShowSavedCode(it)) }
                    .onFailure { showSnackBarError(it) }
                CouponViewModelSaveCoupon32()
            }
            CouponActionType.LOAD -> viewModelScope.launch { actions.emit(Action.ShowLoadCoupon) }
            // Generating opens another screen directly, without going through actions.
            CouponActionType.GENERATE -> router.navigateTo(GenerateCouponScreen())
        }
    }

    /** A coupon was loaded by code or generated: it is shown from the server. */
    fun onCouponLoaded() {
        loadingAction()
        // With the content check, so an empty loaded coupon shows the placeholder.
        launchSync(checkInCoupon = true, onSuccess = OnCouponLoadedNoOp)
    }

    override fun onCleared() {
        // Jobs are cancelled before their scope. If no active scope exists, the getter creates one
        // that is cancelled at once.
        cancelSync()
        syncScope.cancelSafely()
        super.onCleared()
    }

    private companion object {
        /**
         * Interval between background syncs: 30 seconds.
         */
        const val SYNC_PERIOD_MS = 30_000L
        /**
         * Interval of the token poll in authFlow: 1 second.
         */
        const val AUTH_CHECK_MS = 1_000L
    }
}
