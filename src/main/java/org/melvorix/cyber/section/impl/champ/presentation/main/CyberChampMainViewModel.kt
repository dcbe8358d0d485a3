/*
 * Drives a cyber championship screen through four state flows: the header, the tab titles, the
 * content and the selected screen type, which is kept in the SavedStateHandle. Each connection
 * emission and each segment tap runs fetchData. It loads the championship info, fills the tabs
 * once, builds the header from sport data and picks the content for the screen type. Any failure
 * goes to handleError, which empties the content and rebuilds the header from the passed title
 * with an empty image. Only one fetch runs at a time unless a segment tap forces a restart, and
 * onCleared clears a local data source.
 */
package org.melvorix.cyber.section.impl.champ.presentation.main

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import champcontent.ChampContentState
import champcontent.createChampContentState
import cyberimages.DefaultCyberImage
import dispatchers.AppDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.melvorix.cyber.section.api.champ.presentation.CyberChampParams
import org.melvorix.cyber.section.api.domain.entity.CyberGamesPage
import org.melvorix.cyber.section.api.domain.entity.toCyberGamesPage
import org.melvorix.cyber.section.api.domain.entity.toSportIds
import org.melvorix.cyber.section.impl.champ.domain.usecase.ClearLocalDataSourceUseCase
import org.melvorix.cyber.section.impl.champ.domain.usecase.GetCyberChampInfoUseCase
import org.melvorix.cyber.section.impl.champ.domain.usecase.SetMarketExpandButtonStateUseCase
import org.melvorix.cyber.section.impl.champ.presentation.main.CyberChampScreenTypeState.Description
import org.melvorix.cyber.section.impl.champ.presentation.main.CyberChampScreenTypeState.Events
import org.melvorix.cyber.section.impl.champ.presentation.main.CyberChampScreenTypeState.Results
import org.melvorix.remoteconfig.domain.usecases.GetRemoteConfigUseCase
import org.melvorix.ui_common.router.RouterHolder
import org.melvorix.ui_common.utils.ErrorHandler
import org.melvorix.ui_common.utils.internet.ConnectionObserver
import org.melvorix.ui_common.utils.launchInScope
import org.melvorix.ui_common.viewmodel.core.BaseViewModel
import resources.R
import sports.GetSportSimpleByIdUseCase
import tablet.GetTabletFlagUseCase

class CyberChampMainViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val params: CyberChampParams,
    private val getCyberChampInfoUseCase: GetCyberChampInfoUseCase,
    private val getSportSimpleByIdUseCase: GetSportSimpleByIdUseCase,
    private val setMarketExpandButtonStateUseCase: SetMarketExpandButtonStateUseCase,
    private val connectionObserver: ConnectionObserver,
    private val dispatchers: AppDispatchers,
    private val errorHandler: ErrorHandler,
    private val getTabletFlagUseCase: GetTabletFlagUseCase,
    private val routerHolder: RouterHolder,
    private val getRemoteConfigUseCase: GetRemoteConfigUseCase,
    private val clearLocalDataSourceUseCase: ClearLocalDataSourceUseCase
) : BaseViewModel() {

    /**
     * Holds the connection subscription so observeConnection never subscribes twice while it is
     * active.
     */
    private var connectionJob: Job? = null
    /**
     * Holds the running fetch; a non-forced fetchData is dropped while this is active.
     */
    private var fetchJob: Job? = null

    /**
     * Markets start expanded only when the page id equals the Virtual page id.
     */
    private val expandMarket = MutableStateFlow(params.pageId == CyberGamesPage.Virtual.id)

    /**
     * Read once at construction; it decides the tab count and the flag passed to Description.
     */
    private val champIds = getRemoteConfigUseCase().cyberGamesVirtualChampIds

    private val isTablet = getTabletFlagUseCase()

    /**
     * Header shown before any fetch: the passed game title with the default image.
     */
    private val _champState =
        MutableStateFlow(
            ChampState.createEmpty(
                title = params.gameTitle,
                isWeb = getTabletFlagUseCase(),
                imageId = DefaultCyberImage
            )
        )
    fun getChampState(): StateFlow<ChampState> = _champState

    private val _tabTitles = MutableStateFlow<List<Int>>(emptyList())
    fun getTabTitles(): StateFlow<List<Int>> = _tabTitles

    private val _contentState = MutableStateFlow(
        createChampContentState(
            params.pageId,
            expandMarket.value
        )
    )
    fun getContentState(): StateFlow<ChampContentState> = _contentState

    /**
     * Lives in the SavedStateHandle, so the selected segment survives recreation; it defaults to
     * Events.
     */
    private val _screenTypeState = savedStateHandle.getStateFlow<CyberChampScreenTypeState>(
        key = SELECTED_SEGMENT_KEY,
        initialValue = Events
    )
    fun getScreenTypeState(): StateFlow<CyberChampScreenTypeState> = _screenTypeState

    init {
        observeConnection()
        // Pushes the initial expand state, so it is stored before any toggle.
        viewModelScope.launch { setMarketExpandButtonStateUseCase(expandMarket.value) }
    }

    private fun observeConnection() {
        if (connectionJob?.isActive == true) return

        // Each emission starts a non-forced fetch for the current screen type. An upstream error
        // is only printed, and the collection then completes. Work runs on the io dispatcher, but
        // under viewModelScope's job, so it is cancelled with the view model.
        connectionJob = connectionObserver
            .observeConnection()
            .catch { throwable -> throwable.printStackTrace() }
            .onEach { fetchData(_screenTypeState.value, false) }
            .launchIn(CoroutineScope(viewModelScope.coroutineContext + dispatchers.io))
    }

    /**
     * Flips the flag and stores the new value in a separate coroutine. The refetch is non-forced,
     * so it is skipped while another fetch is active.
     */
    fun onExpandMarketClick() {
        expandMarket.value = !expandMarket.value
        viewModelScope.launch { setMarketExpandButtonStateUseCase(expandMarket.value) }
        fetchData(_screenTypeState.value, false)
    }

    @Synchronized
    private fun fetchData(champScreenTypeState: CyberChampScreenTypeState, forceFetch: Boolean) {
        // For example, forceFetch false with an active job returns here, while forceFetch true
        // cancels the job and starts over.
        if (fetchJob?.isActive == true && !forceFetch) return
        fetchJob?.cancel()
        fetchJob = viewModelScope.launchInScope(
            onError = ::handleError,
            block = {
                val champInfo = getCyberChampInfoUseCase(params.champId)

                if (_tabTitles.value.isEmpty()) {
                    // Tabs are set only on the first successful fetch, so later description
                    // changes do not reshape them.
                    _tabTitles.value = tabs(champInfo.hasDescription)
                }

                // handle sport data
                val sportIds = params.pageId.toCyberGamesPage().toSportIds(params.subSportId)
                val sportData = getSportSimpleByIdUseCase(sportIds.first, sportIds.second)

                _champState.value = sportData.toChampState(
                    imageId = DefaultCyberImage,
                    isWeb = isTablet,
                    title = champInfo.shortName,
                    image = if (isTablet) champInfo.represent else champInfo.logo
                )

                _contentState.value = screenState(champScreenTypeState)
            }
        )
    }

    /**
     * Only Events gets real content, built from the page id and the current expand flag. Results
     * and Description both get Empty.
     */
    private fun screenState(
        champScreenTypeState: CyberChampScreenTypeState
    ): ChampContentState =
        if (champScreenTypeState is Events)
            createChampContentState(
                params.pageId,
                expandMarket.value
            )
        else
            ChampContentState.Empty

    /**
     * For example, a champ missing from champIds and without a description gets two tabs. A champ
     * found in champIds gets three tabs even without a description.
     */
    private fun tabs(hasDescription: Boolean): List<Int> =
        if (params.champId !in champIds && hasDescription.not()) {
            listOf(R.string.champ_events, R.string.champ_results)
        } else {
            listOf(
                R.string.champ_events,
                R.string.champ_results,
                R.string.casino_tournaments_descriptions
            )
        }

    /**
     * Runs as its own coroutine. If the fallback itself fails, the original throwable, not the new
     * one, goes to errorHandler.
     */
    fun handleError(throwable: Throwable) {
        viewModelScope.launchInScope(
            onError = { errorHandler.handle(throwable) },
            block = {
                _contentState.value = ChampContentState.Empty
                if (_tabTitles.value.isEmpty()) _tabTitles.value = tabs(false)
                val sportIds = params.pageId.toCyberGamesPage().toSportIds(params.subSportId)
                val sportData = getSportSimpleByIdUseCase(sportIds.first, sportIds.second)
                _champState.value = sportData.toChampState(
                    imageId = DefaultCyberImage,
                    isWeb = isTablet,
                    title = params.gameTitle,
                    image = ""
                )
            }
        )
    }

    fun onSegmentSelected(position: Int) {
        // Positions follow the tab order; any unknown position falls back to Events.
        val state = when (position) {
            0 -> Events
            1 -> Results
            2 -> Description(params.champId in champIds)
            else -> Events
        }
        // The fetch uses the passed state, because the saved flow is only updated on the next
        // line.
        fetchData(state, true)
        savedStateHandle[SELECTED_SEGMENT_KEY] = state
    }

    fun onBackClick() {
        // Does nothing when no router is attached.
        routerHolder.router?.back()
    }

    override fun onCleared() {
        // Clears the local data source before the base class clears its own state.
        clearLocalDataSourceUseCase()
        super.onCleared()
    }

    companion object {
        private const val SELECTED_SEGMENT_KEY = "SELECTED_SEGMENT_KEY"
    }
}
