/*
 * Drives a screen where the user picks which notifications to receive for one game, keeping the
 * settings model in SavedStateHandle as the shared state. Loading starts only from the network
 * observer: each time the connection comes up, it snapshots the settings once, marks the screen as
 * changeable and reloads. User actions change the cached settings through use cases and then
 * re-map them into a LoadCompleted list, with permission prompts raised as one-shot events. On
 * save, the current settings are compared with the snapshot, and the code either updates the
 * subscription or unsubscribes from every event. On exit it reports analytics measured against the
 * first checked list.
 */
package org.melvorix.client1.new_arch.presentation.ui.game

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import authentry.AuthScreenFacade
import com.melvorix.onexcore.data.errors.ErrorsCode
import com.melvorix.onexcore.data.model.ServerException
import com.melvorix.onexcore.utils.LogManager
import coroutinedispatchers.AppDispatchers
import gamesanalytics.GamesAnalytics
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import notificationmappers.toNotificationInfoList
import notificationsettings.SetAllEventsCheckedUseCase
import notificationsettings.SetCheckedItemsUseCase
import org.melvorix.analytics.domain.scope.NotificationAnalytics
import org.melvorix.client1.new_arch.presentation.ui.game.data.NotificationInfo
import org.melvorix.client1.new_arch.presentation.ui.game.entity.NotificationContainerScreenParams
import org.melvorix.client1.new_arch.presentation.ui.game.presentation.models.GameSubscriptionSettingsScreenUiModel
import org.melvorix.feed.subscriptions.domain.usecases.GetGameSubscriptionSettingsUseCase
import org.melvorix.feed.subscriptions.domain.usecases.SetGameSubscriptionSettingsUseCase
import org.melvorix.feed.subscriptions.domain.usecases.UnsubscribeFromGameUseCase
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.utils.ErrorHandler
import org.melvorix.ui_common.utils.flows.eventSharedFlow
import org.melvorix.ui_common.utils.internet.ConnectionObserver
import org.melvorix.ui_common.utils.launchCatching
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieErrorConfig
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieSet
import org.melvorix.ui_common.viewmodel.core.BaseViewModel
import pushsettings.PushNotificationSettingsFeature
import resourcemanager.ResourceManager
import subscriptionmappers.toAnalyticsModel
import subscriptionmappers.toDomainModel
import subscriptionmappers.toUiModel
import systemnotifications.GetSystemNotificationsEnabledUseCase
import uiresources.StringResources

/**
 * lottieConfigurator is not kept as a field; it is used only once, to build errorConfig.
 */
class GameNotificationViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val router: Router,
    private val setCheckedItemsUseCase: SetCheckedItemsUseCase,
    private val setAllEventsCheckedUseCase: SetAllEventsCheckedUseCase,
    private val container: NotificationContainerScreenParams,
    private val getGameSubscriptionSettingsUseCase: GetGameSubscriptionSettingsUseCase,
    private val setGameSubscriptionSettingsUseCase: SetGameSubscriptionSettingsUseCase,
    private val unsubscribeFromGameUseCase: UnsubscribeFromGameUseCase,
    private val getSystemNotificationsEnabledUseCase: GetSystemNotificationsEnabledUseCase,
    private val logManager: LogManager,
    private val pushNotificationSettingsFeature: PushNotificationSettingsFeature,
    private val gamesAnalytics: GamesAnalytics,
    private val notificationAnalytics: NotificationAnalytics,
    private val connectionObserver: ConnectionObserver,
    private val dispatchers: AppDispatchers,
    private val errorHandler: ErrorHandler,
    private val resourceManager: ResourceManager,
    private val authScreenFacade: AuthScreenFacade,
    lottieConfigurator: LottieConfigurator
) : BaseViewModel() {

    /**
     * Stays false until the connection first reports true; while false, onSaveInfoClick leaves
     * without saving anything.
     */
    private var hasChanges = false
    /**
     * Makes sure only the first applyGameSettings call writes the analytics baseline, so later
     * toggles never overwrite it.
     */
    private var isNotificationsBaselineSet = false
    /**
     * Built once and shared by the network-lost state and by errors that are not the
     * self-exclusion case.
     */
    private val errorConfig = lottieConfigurator.getLottieConfig(
        LottieSet.ERROR,
        StringResources.data_retrieval_error
    )

    private val _uiState = MutableStateFlow<UiState>(UiState.Loading)

    /**
     * Checked content notifications from the first load, compared with the current list in
     * sendAnalytics.
     */
    private val _notificationsState = MutableStateFlow<List<NotificationInfo>>(emptyList())

    /**
     * One-shot signals for the UI, such as permission prompts, save results and error snacks.
     */
    private val _eventFlow = eventSharedFlow<Event>()


    init {
        // Nothing is loaded until connectionStateFlow emits true, so the screen stays in Loading
        // until then.
        observeNetworkConnection()
    }

    /**
     * Runs on the io dispatcher and emits Loading before each load, so every reconnect shows
     * Loading again; failures go to LoadDataHandleThrowable.
     */
    private fun loadData() {
        viewModelScope.launchCatching(
            onError = LoadDataHandleThrowable(this),
            context = dispatchers.io,
            block = {
                _uiState.emit(UiState.Loading)
                val gameSettings = getGameSubscriptionSettings()
                applyGameSettings(gameSettings)
            }
        )
    }


    /**
     * The use cases' results are never read; callers pass the same cached settings object back
     * here, and it is re-mapped into a fresh list each time, so LoadCompleted is emitted on every
     * call.
     */
    private suspend fun applyGameSettings(subscriptionsSettings: GameSubscriptionSettingsScreenUiModel) {
        val displayList = subscriptionsSettings.toNotificationInfoList(resourceManager, container.live)
        // The first list of checked content notifications is kept as the analytics
        // baseline. If the first load has none checked, the baseline stays empty.
        if (!isNotificationsBaselineSet) {
            isNotificationsBaselineSet = true
            _notificationsState.value = filterContentNotifications(displayList)
        }
        _uiState.emit(UiState.LoadCompleted(displayList))
    }

    /**
     * Three cases: system notifications off saves the item and asks for permission; system on but
     * push tracking off saves the item and asks for a tracking check; both on emits nothing. The
     * saved item is replayed after the user answers.
     */
    private suspend fun handleNotificationCheck(
        checkedItem: NotificationInfo,
        systemNotificationEnabled: Boolean
    ) {
        if (!systemNotificationEnabled) {
            saveSelectedItem(checkedItem)
            _eventFlow.emit(Event.PushPermissionRequired)
        } else {
            if (!pushNotificationSettingsFeature.isPushTrackingEnabledUseCase().invoke()) {
                saveSelectedItem(checkedItem)
                _eventFlow.emit(Event.PushPermissionCheck)
            }
        }
    }


    /**
     * Picks the first checked item of the loaded list; if the state is still Loading or Error, or
     * nothing is checked, it returns without prompting.
     */
    private fun checkPermissions() {
        viewModelScope.launch {
            val state = _uiState.value
            val selectedItem =
                (state as? UiState.LoadCompleted)?.items?.firstOrNull { it.checked } ?: return@launch
            val systemNotificationEnabled = getSystemNotificationsEnabledUseCase()
            handleNotificationCheck(selectedItem, systemNotificationEnabled)
        }
    }

    /**
     * Unsubscribes the main game together with all of its sub-games, for example game 10 with
     * sub-games 11 and 12 gives [10, 11, 12]. A false result or a thrown error both end in
     * SettingsSaveError.
     */
    private suspend fun deleteGameSettings(subscriptionsSettings: GameSubscriptionSettingsScreenUiModel) {
        try {
            val topIds = subscriptionsSettings.subGames.map { it.id }
            val eventIds = buildList {
                add(subscriptionsSettings.game.id)
                addAll(topIds)
            }
            val result = unsubscribeFromGameUseCase(eventIds)
            if (result) {
                _eventFlow.emit(Event.SettingsSaved)
            } else {
                _eventFlow.emit(Event.SettingsSaveError)
            }
        } catch (throwable: Throwable) {
            errorHandler.handleError(throwable)
            _eventFlow.emit(Event.SettingsSaveError)
            logManager.log(throwable)
        }
    }

    /**
     * Keeps only checked items of the two content types, in their original order; an empty input
     * gives an empty list.
     */
    private fun filterContentNotifications(items: List<NotificationInfo>) =
        items
            .filter { item ->
                item.type == NotificationInfo.NotificationInfoType.CONTENT_ALL_NOTIFICATIONS || item.type == NotificationInfo.NotificationInfoType.CONTENT_NOTIFICATION
            }
            .filter { item ->
                item.checked
            }

    /**
     * Cache-first: once fetched, the model is read back from SavedStateHandle, so reconnects and
     * clicks do not call the use case again.
     */
    private suspend fun getGameSubscriptionSettings(): GameSubscriptionSettingsScreenUiModel {
        savedStateHandle.get<GameSubscriptionSettingsScreenUiModel>(GAME_SUBSCRIPTION_SETTINGS_CACHED_KEY)
            ?.let { return it }
        val settings = getGameSubscriptionSettingsUseCase(
            container.gameId,
            container.sportId,
            container.live
        ).toUiModel()
        savedStateHandle[GAME_SUBSCRIPTION_SETTINGS_CACHED_KEY] = settings
        return settings
    }

    /**
     * For sport 1 and game 42 this gives "selected_item_key__1_42"; the key holds the initial
     * settings snapshot, not the selected item.
     */
    private fun getSettingsKey() =
        SELECTED_ITEM_KEY + "__" + container.sportId + "_" + container.gameId

    fun getEvents(): Flow<Event> =
        _eventFlow


    /**
     * Every new collector triggers checkPermissions before it gets the current state.
     */
    fun getUiState() =
        _uiState.onStart {
            checkPermissions()
        }

    internal fun handleErrorState(throwable: Throwable) {
        viewModelScope.launch {
            handleThrowable(throwable)
        }
    }


    /**
     * Returns true and emits SelfExclusionProhibited only for a ServerException with that error
     * code; any other throwable switches the screen to the Error state and returns false.
     */
    private fun handleSelfExclusionError(throwable: Throwable): Boolean {
        val selfExclusion = throwable as? ServerException
        if (selfExclusion?.errorCode == ErrorsCode.SelfExclusionChangesProhibited) {
            _eventFlow.tryEmit(
                Event.SelfExclusionProhibited
            )
            return true
        }
        _uiState.value = UiState.Error(errorConfig)

        return false
    }

    internal fun handleThrowable(throwable: Throwable) =
        errorHandler.handleErrorMessage(throwable) { _, _ -> handleSelfExclusionError(throwable) }

    /**
     * Does nothing unless the list is loaded. Changes are the union of baseline and current
     * checked items: baseline {A, B} and current {B, C} give {A, B, C}. first throws if no
     * CONTENT_ALL_PERIOD_NOTIFICATIONS item exists.
     */
    fun sendAnalytics() {
        val items = (_uiState.value as? UiState.LoadCompleted)?.items ?: return

        val originalChecked = filterContentNotifications(_notificationsState.value)
        val currentChecked = filterContentNotifications(items)

        val changedNotifications = (originalChecked.toSet() + currentChecked.toSet())
            .map {
                it.toAnalyticsModel()
            }
        val isLive = container.live
        val isSubscribe =
            items.first { it.type == NotificationInfo.NotificationInfoType.CONTENT_ALL_PERIOD_NOTIFICATIONS }
                .checked

        notificationAnalytics.trackNotificationSettings(
            isLive,
            isSubscribe,
            filterContentNotifications(items).map { it.toAnalyticsModel() }
        )

        // The second argument is true when no content notification is left checked.
        notificationAnalytics.trackNotificationChanges(
            container.live,
            items.none { item ->
                (item.type == NotificationInfo.NotificationInfoType.CONTENT_ALL_NOTIFICATIONS || item.type == NotificationInfo.NotificationInfoType.CONTENT_NOTIFICATION) && item.checked
            },
            changedNotifications
        )
    }

    /**
     * The snapshot is taken before loadData, so it reflects the settings as first fetched; a lost
     * connection only shows the Error state.
     */
    private fun observeNetworkConnection() {
        viewModelScope.launchCatching(onError = ObserveNetworkConnectionHandleError(this), block = {
            connectionObserver.connectionStateFlow().collect { isConnected ->
                if (isConnected) {
                    saveInitialGameSettings()
                    hasChanges = true
                    loadData()
                } else {
                    showDisableNetwork()
                }
            }
        })
    }

    fun onBackPressed() {
        // Analytics run before router.exit, while the loaded state is still available.
        sendAnalytics()
        router.exit()
    }

    /**
     * Needs an item saved by an earlier permission prompt; without one it shows the error snack
     * and changes nothing.
     */
    fun onEnablePushTracking() {
        val selectedItem = getSelectedItem()
        if (selectedItem == null) {
            showErrorSnack()
            return
        }

        viewModelScope.launchCatching(onError = {
            showErrorSnack()
        }, block = {
            pushNotificationSettingsFeature.setPushTrackingEnabledUseCase().invoke(true)
            val gameSubscriptionSettings = getGameSubscriptionSettings()
            setCheckedItemsUseCase(
                gameSubscriptionSettings,
                selectedItem,
                true
            )
            applyGameSettings(gameSubscriptionSettings)
        })
    }

    /**
     * The permission check runs after the re-render for every click, including unchecking, using
     * the caller's system-notification flag.
     */
    fun onNotificationClick(
        checkedItem: NotificationInfo,
        isChecked: Boolean,
        systemNotificationEnabled: Boolean
    ) {
        viewModelScope.launchCatching(onError = {
            showErrorSnack()
        }, block = {
            val gameSubscriptionSettings = getGameSubscriptionSettings()
            setCheckedItemsUseCase(
                gameSubscriptionSettings,
                checkedItem,
                isChecked
            )

            applyGameSettings(gameSubscriptionSettings)
            handleNotificationCheck(checkedItem, systemNotificationEnabled)
        })
    }

    /**
     * Replays the stored item as checked with system notifications treated as enabled, so only the
     * push-tracking prompt can follow.
     */
    fun onEnableNotificationClick() {
        val item = getSelectedItem()
        if (item == null) {
            showErrorSnack()
            return
        }
        onNotificationClick(item, true, true)
    }

    /**
     * A denial clears every event instead of only the stored item.
     */
    fun onPermissionResult(granted: Boolean) {
        if (granted) {
            onEnableNotificationClick()
        } else {
            unselectAllEvents()
        }
    }

    /**
     * The stored snapshot is compared with the current settings by equality; if they match,
     * analytics report false and the screen closes. Otherwise settings with subscriptions are
     * updated, and settings without any are removed by unsubscribing. On success only
     * SettingsSaved is emitted; closing the screen is left to the UI.
     */
    fun onSaveInfoClick() {
        if (!hasChanges || _uiState.value is UiState.Error) {
            onBackPressed()
            return
        }

        viewModelScope.launchCatching(onError = {
            showErrorSnack()
        }, block = {
            val key = getSettingsKey()
            val gameSettings = getGameSubscriptionSettings()
            val isGameSettingsChanged = savedStateHandle.get<GameSubscriptionSettingsScreenUiModel>(
                key
            ) != gameSettings
            gamesAnalytics.trackSubscriptionSettingsChanged(isGameSettingsChanged)
            if (!isGameSettingsChanged) {
                onBackPressed()
                return@launchCatching
            }
            if (gameSettings.hasSubscriptions) {
                val isLive = container.live
                updateGameSettings(gameSettings, isLive)
            } else {
                deleteGameSettings(gameSettings)
            }
        })
    }

    // Keeps a copy of the settings as first loaded, to tell on save whether anything changed.
    private suspend fun saveInitialGameSettings() {
        val key = getSettingsKey()
        // The null check keeps the first snapshot across reconnects, so the comparison on save is
        // always made against the settings as first loaded.
        if (savedStateHandle.get<GameSubscriptionSettingsScreenUiModel>(key) != null) return
        val gameSettings = getGameSubscriptionSettings()
        savedStateHandle[key] = gameSettings.deepCopy()
    }

    /**
     * Overwrites any earlier item; only the most recent prompt's item is replayed.
     */
    private fun saveSelectedItem(item: NotificationInfo) {
        savedStateHandle[SELECTED_ITEM_KEY] = item
    }

    private fun showDisableNetwork() {
        viewModelScope.launch {
            _uiState.emit(UiState.Error(errorConfig))
        }
    }

    /**
     * Public so the UI can raise the same snack; it emits from a new coroutine so callers need not
     * suspend.
     */
    fun showErrorSnack() {
        viewModelScope.launch {
            _eventFlow.emit(Event.ShowErrorSnack)
        }
    }


    /**
     * Null until handleNotificationCheck has saved an item for a permission prompt.
     */
    private fun getSelectedItem(): NotificationInfo? {
        return savedStateHandle[SELECTED_ITEM_KEY]
    }

    /**
     * Sets every event to unchecked in the cached settings and re-renders; failures show the error
     * snack.
     */
    private fun unselectAllEvents() {
        viewModelScope.launchCatching(onError = {
            showErrorSnack()
        }, block = {
            val settings = getGameSubscriptionSettings()
            setAllEventsCheckedUseCase(settings, false)
            applyGameSettings(settings)
        })
    }

    /**
     * A false result emits SettingsUpdateError. A thrown error takes the same self-exclusion path
     * as handleThrowable, so a non-self-exclusion failure replaces the list with the Error state.
     */
    private suspend fun updateGameSettings(
        gameSettings: GameSubscriptionSettingsScreenUiModel,
        isLive: Boolean
    ) {
        try {
            setGameSubscriptionSettingsUseCase(
                gameSettings.toDomainModel(),
                isLive
            ).let { success ->
                if (success) {
                    _eventFlow.emit(Event.SettingsSaved)
                } else {
                    _eventFlow.emit(Event.SettingsUpdateError)
                }
            }
        } catch (throwable: Throwable) {
            errorHandler.handleErrorMessage(throwable) { _, _ -> handleSelfExclusionError(throwable) }
            logManager.log(throwable)
        }
    }

    /**
     * One-shot events sent through _eventFlow; each is a singleton with no payload.
     */
    sealed interface Event {

        object PushPermissionRequired : Event

        object PushPermissionCheck : Event

        object SettingsSaved : Event

        object SettingsSaveError : Event

        object SettingsUpdateError : Event

        object ShowErrorSnack : Event

        object ShowNotificationsDisabled : Event

        object NavigateBack : Event

        object SelfExclusionProhibited : Event
    }

    /**
     * Loading is the first state; LoadCompleted carries the mapped list, and Error carries the
     * prebuilt lottie config.
     */
    sealed interface UiState {
        data object Loading : UiState

        data class LoadCompleted(val items: List<NotificationInfo>) : UiState

        data class Error(val config: LottieErrorConfig) : UiState
    }

    /**
     * Keys in SavedStateHandle for the replayed item and the cached settings model; the snapshot
     * key is built from SELECTED_ITEM_KEY with the ids added.
     */
    companion object {
        private const val SELECTED_ITEM_KEY = "selected_item_key"
        private const val GAME_SUBSCRIPTION_SETTINGS_CACHED_KEY = "game_subscription_settings_key"
    }
}
