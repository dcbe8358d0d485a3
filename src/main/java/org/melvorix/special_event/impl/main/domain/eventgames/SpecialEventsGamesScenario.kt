/*
 * Starts and stops three background streams for one special event (live games, line games and
 * results history), and each stream writes its Success or Failure into its own local store. The
 * invoke operator reads and clears a one-shot retry flag and resolves the user's registration
 * country once. It then launches the live, line and history streams in that order. Each stream
 * keeps its Job in a field, so a repeated invoke or cancelStreams stops the previous collection
 * first. A shared retry helper decides for each error whether to retry quickly, retry slowly or
 * let the stream end, based on which of the three local stores are empty.
 */
package org.melvorix.special_event.impl.main.domain.eventgames

import coefview.CoefViewPrefsRepository
import com.melvorix.onexcore.data.model.ServerException
import com.melvorix.onexcore.utils.ext.cancelJob
import com.melvorix.onexuser.domain.usecases.GetProfileWithoutRetryUseCase as GetProfileUseCase
import com.melvorix.onexuser.domain.user.usecases.GetAuthorizationStateUseCase
import dispatchers.AppDispatchers
import gameshistory.IsLocalGamesHistoryResultEmptyUseCase
import gameshistory.UpdateLocalGamesHistoryStreamResultUseCase
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.inject.Inject
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.plus
import org.melvorix.special_event.impl.main.domain.eventgames.history.GetGamesHistoryUseCase
import org.melvorix.special_event.impl.main.domain.eventgames.line.GetGamesLineUseCase
import org.melvorix.special_event.impl.main.domain.eventgames.line.local.IsLocalGamesLineResultEmptyUseCase
import org.melvorix.special_event.impl.main.domain.eventgames.line.local.UpdateLocalGamesLineStreamResultUseCase
import org.melvorix.special_event.impl.main.domain.eventgames.live.GetGamesLiveUseCase
import org.melvorix.special_event.impl.main.domain.eventgames.live.local.IsLocalGamesLiveResultEmptyUseCase
import org.melvorix.special_event.impl.main.domain.eventgames.live.local.UpdateLocalGamesLiveStreamResultUseCase
import org.melvorix.ui_common.utils.launchCollect
import retry.HasRetry3x3EnableUseCase
import retry.UpdateRetry3x3EnableUseCase
import specialevent.SpecialEventInfoUseCase
import streamresult.StreamResult

class SpecialEventsGamesScenario @Inject constructor(
    private val coroutineDispatchers: AppDispatchers,
    private val getGamesLineUseCase: GetGamesLineUseCase,
    private val getGamesLiveUseCase: GetGamesLiveUseCase,
    private val getGamesHistoryUseCase: GetGamesHistoryUseCase,
    private val getSpecialEventInfoUseCase: SpecialEventInfoUseCase,
    private val updateLocalGamesLineStreamResultUseCase: UpdateLocalGamesLineStreamResultUseCase,
    private val updateLocalGamesLiveStreamResultUseCase: UpdateLocalGamesLiveStreamResultUseCase,
    private val updateLocalGamesHistoryStreamResultUseCase: UpdateLocalGamesHistoryStreamResultUseCase,
    private val isLocalGamesLiveResultEmptyUseCase: IsLocalGamesLiveResultEmptyUseCase,
    private val isLocalGamesLineResultEmptyUseCase: IsLocalGamesLineResultEmptyUseCase,
    private val isLocalGamesHistoryResultEmptyUseCase: IsLocalGamesHistoryResultEmptyUseCase,
    private val coefViewPrefsRepository: CoefViewPrefsRepository,
    private val getProfileUseCase: GetProfileUseCase,
    private val getAuthorizationStateUseCase: GetAuthorizationStateUseCase,
    private val hasRetry3x3EnableUseCase: HasRetry3x3EnableUseCase,
    private val updateRetry3x3EnableUseCase: UpdateRetry3x3EnableUseCase
) {

    /**
     * Jobs of the running collections; each launch cancels its own Job before replacing it, and
     * cancelStreams cancels all three.
     */
    private var lineStreamJob: Job? = null
    private var liveStreamJob: Job? = null
    private var historyStreamJob: Job? = null

    suspend operator fun invoke(
        eventId: Int,
        coroutineScope: CoroutineScope
    ) {
        // The flag is read once and then cleared, so only the streams started by this call get the
        // quick retry phase.
        val hasRetryEnabled = hasRetry3x3EnableUseCase()
        updateRetry3x3EnableUseCase(false)
        // The country id is awaited before any stream is launched; users who are not authorized
        // get 0.
        val userRegistrationCountryId = coroutineScope.async {
            if (getAuthorizationStateUseCase()) {
                val profile = getProfileUseCase(false)
                profile.countryId
            } else {
                0
            }
        }.await()
        // These launches do not suspend; each one returns after starting its collection in the
        // given scope plus the IO dispatcher.
        launchGamesLiveStream(eventId, userRegistrationCountryId, hasRetryEnabled, coroutineScope)
        launchGamesLineStream(eventId, userRegistrationCountryId, hasRetryEnabled, coroutineScope)
        launchGamesHistoryStream(eventId, userRegistrationCountryId, hasRetryEnabled, coroutineScope)
    }

    private fun launchGamesHistoryStream(
        eventId: Int,
        userRegistrationCountryId: Int,
        hasRetry3x3Enabled: Boolean,
        coroutineScope: CoroutineScope
    ) {
        // Cancelling first keeps at most one history collection alive per instance.
        historyStreamJob.cancelJob()
        // A per-launch flag that holds the retry setting until the first item arrives, which
        // allows up to three quick retries; the onEach below clears it.
        var hasFirstHistoryRequest = hasRetry3x3Enabled
        // If the event id is not in the list, both dates become empty strings and are still passed
        // to the request.
        val specialEvent = getSpecialEventInfoUseCase()
            .firstOrNull { it.id == eventId }
        val dateStart = specialEvent?.startDate?.toString().orEmpty()
        val dateEnd = specialEvent?.endDate?.toString().orEmpty()
        historyStreamJob = getGamesHistoryUseCase(eventId, userRegistrationCountryId, dateStart, dateEnd)
            .retryWithIntervalIfConditionsMatches(
                startRequest = { hasFirstHistoryRequest },
                count = 3,
                retryDelayInSec = 3,
                dataDelayInSec = 60
            ) {
                // Failure is published only while no history is stored, so an error during slow
                // retries does not replace data already shown.
                if (isLocalGamesHistoryResultEmptyUseCase()) {
                    updateLocalGamesHistoryStreamResultUseCase(
                        StreamResult.Failure(
                            throwable = it
                        )
                    )
                }
            }
            .catch {
                // Reached when the retry helper gives up, for example on a client ServerException
                // or an UnknownHostException.
                updateLocalGamesHistoryStreamResultUseCase(
                    StreamResult.Failure(
                        throwable = it
                    )
                )
            }
            .onEach {
                // After the first success, later errors skip the quick phase and go straight to
                // the 60-second interval.
                hasFirstHistoryRequest = false
                updateLocalGamesHistoryStreamResultUseCase(StreamResult.Success(it))
            }
            .launchCollect(
                scope = coroutineScope + coroutineDispatchers.io(),
                onError = { it.printStackTrace() }
            )
    }

    private fun launchGamesLineStream(
        eventId: Int,
        userRegistrationCountryId: Int,
        hasRetry3x3Enabled: Boolean,
        coroutineScope: CoroutineScope
    ) {
        lineStreamJob.cancelJob()
        // Same quick-retry flag as for history; here the slow interval after data exists is 30
        // seconds.
        var hasFirstLineRequest = hasRetry3x3Enabled
        // transformLatest restarts the line request whenever the coefficient view preference emits
        // and cancels the request made for the previous value; the flag above is shared across
        // these restarts.
        lineStreamJob = coefViewPrefsRepository.observeCoefViewPrefs()
            .transformLatest { coefView ->
                val flow = getGamesLineUseCase(eventId, userRegistrationCountryId, coefView)
                    .retryWithIntervalIfConditionsMatches(
                        startRequest = { hasFirstLineRequest },
                        count = 3,
                        retryDelayInSec = 3,
                        dataDelayInSec = 30
                    ) {
                        // Failure is written only while the local line result is empty.
                        if (isLocalGamesLineResultEmptyUseCase()) {
                            updateLocalGamesLineStreamResultUseCase(StreamResult.Failure(it))
                        }
                    }

                // catch and onEach sit inside transformLatest, so a failed request ends only that
                // inner flow, and collection of preference changes continues; a new preference
                // value starts a fresh request.
                emitAll(
                    flow
                        .catch {
                            updateLocalGamesLineStreamResultUseCase(StreamResult.Failure(it))
                        }
                        .onEach {
                            hasFirstLineRequest = false
                            updateLocalGamesLineStreamResultUseCase(StreamResult.Success(it))
                        }
                )
            }.launchCollect(
                scope = coroutineScope + coroutineDispatchers.io(),
                onError = { it.printStackTrace() }
            )
    }

    private fun launchGamesLiveStream(
        eventId: Int,
        userRegistrationCountryId: Int,
        hasRetry3x3Enabled: Boolean,
        coroutineScope: CoroutineScope
    ) {
        liveStreamJob.cancelJob()
        // Same scheme as the line stream, but live data is polled again every 8 seconds after
        // errors once the quick phase has ended.
        var hasFirstLiveRequest = hasRetry3x3Enabled
        liveStreamJob = coefViewPrefsRepository.observeCoefViewPrefs()
            .transformLatest { coefView ->
                val flow = getGamesLiveUseCase(eventId, userRegistrationCountryId, coefView)
                    .retryWithIntervalIfConditionsMatches(
                        startRequest = { hasFirstLiveRequest },
                        count = 3,
                        retryDelayInSec = 3,
                        dataDelayInSec = 8
                    ) {
                        // Failure is written only while the local live result is empty.
                        if (isLocalGamesLiveResultEmptyUseCase()) {
                            updateLocalGamesLiveStreamResultUseCase(StreamResult.Failure(it))
                        }
                    }

                emitAll(
                    flow
                        .catch {
                            // Like the line stream, a final error is stored here without stopping
                            // the preference observation.
                            updateLocalGamesLiveStreamResultUseCase(StreamResult.Failure(it))
                        }
                        .onEach {
                            hasFirstLiveRequest = false
                            updateLocalGamesLiveStreamResultUseCase(StreamResult.Success(it))
                        }
                )
            }.launchCollect(
                scope = coroutineScope + coroutineDispatchers.io(),
                onError = { it.printStackTrace() }
            )
    }

    // Client errors and connectivity failures end the stream; other errors are retried after a delay.
    private fun <T> Flow<T>.retryWithIntervalIfConditionsMatches(
        startRequest: () -> Boolean,
        count: Int,
        retryDelayInSec: Long,
        dataDelayInSec: Long,
        tryUpdateLocalResult: suspend (Throwable) -> Unit
    ): Flow<T> = this.retryWhen { error, attempt ->
        val excludeExceptions = listOf(SocketTimeoutException::class.java, UnknownHostException::class.java)
        // An error is final when it is a ServerException with clientError set or an instance of
        // SocketTimeoutException or UnknownHostException; returning false rethrows it to the
        // stream's catch.
        val shouldBeDismissed = error is ServerException && error.clientError || excludeExceptions.any { add ->
            add.isInstance(error)
        }
        if (shouldBeDismissed) return@retryWhen false
        // attempt is zero-based, so with count 3 the quick phase covers attempts 0, 1 and 2.
        val hasAttempt = attempt < count
        // Each of these three values is true when the matching local store is empty.
        val hasLiveResponse = isLocalGamesLiveResultEmptyUseCase()
        val hasLineResponse = isLocalGamesLineResultEmptyUseCase()
        val hasHistoryResponse = isLocalGamesHistoryResultEmptyUseCase()

        // For example, with retry enabled and no data yet, the errors at attempts 0, 1 and 2 each
        // wait 3 s and retry. At attempt 3 the stream ends if all stores are empty; otherwise it
        // keeps retrying at its data interval.
        return@retryWhen if (startRequest.invoke() && hasAttempt) {
            delay(retryDelayInSec.toDuration(DurationUnit.SECONDS))
            true
        } else if (hasLiveResponse && hasLineResponse && hasHistoryResponse) {
            // When no store holds anything, this returns false and the caller's catch records the
            // failure.
            false
        } else {
            // At least one store holds data here, so the callback may report the error, and
            // polling continues after the longer interval with no attempt limit.
            tryUpdateLocalResult(error)
            delay(dataDelayInSec.toDuration(DurationUnit.SECONDS))
            true
        }
    }

    /**
     * Stops all three collections; invoke must be called again to restart them.
     */
    fun cancelStreams() {
        liveStreamJob.cancelJob()
        lineStreamJob.cancelJob()
        historyStreamJob.cancelJob()
    }

}
