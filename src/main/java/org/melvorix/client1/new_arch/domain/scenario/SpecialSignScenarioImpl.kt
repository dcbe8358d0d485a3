/*
 * Signs outgoing OkHttp requests by handing each one, with device, app, referral and geo
 * identifiers, to the special modifying scenario. A time difference comes from a flow started at
 * construction and is cached in a field, so signing never waits for it. The identifier use cases
 * are instead called again on every signRequest.
 */
package org.melvorix.client1.new_arch.domain.scenario

import bc.SpecialModifyingScenario
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ld.GetGroupIdUseCase
import ld.SignScenario
import n62.LocalTimeDiffUseCase
import okhttp3.Request
import pp0.GetAndroidIdUseCase
import pp0.GetApplicationIdUseCase
import pp0.GetApplicationVersionUseCase
import pp0.GetGeoIpCountryIdUseCase
import pp0.GetRefIdUseCase
import pp0.GetWhenceUseCase

class SpecialSignScenarioImpl(
    private val specialModifyingScenario: SpecialModifyingScenario,
    private val localTimeDiffUseCase: LocalTimeDiffUseCase,
    private val getGeoIpCountryIdUseCase: GetGeoIpCountryIdUseCase,
    private val getApplicationIdUseCase: GetApplicationIdUseCase,
    private val getApplicationVersionUseCase: GetApplicationVersionUseCase,
    private val getGroupIdUseCase: GetGroupIdUseCase,
    private val getWhenceUseCase: GetWhenceUseCase,
    private val getAndroidIdUseCase: GetAndroidIdUseCase,
    private val getRefIdUseCase: GetRefIdUseCase,
) : SignScenario {

    /**
     * With no dispatcher given, launched work runs on Dispatchers.Default, and SupervisorJob keeps
     * a failed child from cancelling the scope.
     */
    private val scope = CoroutineScope(SupervisorJob())
    /**
     * The collecting coroutine writes this field and any signing thread reads it, hence volatile.
     * It stays 0 until the flow's first value.
     */
    @Volatile
    private var timeDiff: Long = 0

    init {
        observeTimeDiff()
    }

    override fun signRequest(request: Request): Request {
        return specialModifyingScenario(
            request = request,
            groupId = getGroupIdUseCase(),
            phoneWhence = getWhenceUseCase(),
            applicationId = getApplicationIdUseCase(),
            dateDiff = timeDiff,
            androidId = getAndroidIdUseCase(),
            refId = getRefIdUseCase(),
            geoIpCountryId = getGeoIpCountryIdUseCase(),
            applicationVersion = getApplicationVersionUseCase()
        )
    }

    private fun observeTimeDiff() {
        localTimeDiffUseCase()
            .onEach { timeDiff = it }
            .launchIn(scope)
    }
}
